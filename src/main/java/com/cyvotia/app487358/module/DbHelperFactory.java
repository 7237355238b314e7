package com.cyvotia.app487358.module;

import android.content.Context;

import com.cyvotia.app487358.storage.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Builds a DatabaseHelper from the owning module's dbName and dbVersion, read at each getHelper
 * call rather than at construction, so those fields must be set before the helper is requested.
 */
final class DbHelperFactory implements SqliteOpenHelperFactory {
    final DatabaseModule owner;
    DbHelperFactory(DatabaseModule owner) {
        this.owner = owner;
    }
    @Override
    public final OrmLiteSqliteOpenHelper getHelper(Context context) {
        return new DatabaseHelper(context, owner.dbName, owner.dbVersion);
    }
}
