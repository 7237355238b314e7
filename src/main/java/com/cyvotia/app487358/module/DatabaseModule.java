/*
 * Opens the ORMLite SQLite helper through DatabaseHelperManager and, for a file-backed database,
 * starts a PurgeEntriesTask once the helper is open. The factory must be registered before
 * getHelper, since the helper is built from this module's dbName and dbVersion at that moment. The
 * module reports itself as not enabled.
 */
package com.cyvotia.app487358.module;

import android.content.Context;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.feed.PurgeEntriesTask;
import com.cyvotia.app487358.storage.DatabaseHelperManager;
import com.cyvotia.app487358.util.Base64;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

/**
 * Module for loading the {@code OrmLiteSqliteOpenHelper} and managing it's lifecycle
 */
public final class DatabaseModule extends ServiceModule {

    private OrmLiteSqliteOpenHelper helper;
    String dbName; 
    int dbVersion; 
    private PurgeEntriesTask purgeTask = null;
    private boolean inMemory = false;

    public DatabaseModule() {
        super();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    protected final boolean initialize(Context context) {
        // Defaults to schema version 1 when db.version is not set.
        dbVersion = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("db.version", 1);
        if (inMemory) {
            dbName = Base64.encode(String.valueOf(Math.random()).getBytes());
        } else {
            // Without db.name the file is cyvotia.db.
            dbName = SystemManager.getInstance().getConfigModule().getConfigManager().getPropertyOr("db.name", "cyvotia.db");
        }
        
        DbHelperFactory factory = new DbHelperFactory(this);
        DatabaseHelperManager.getInstance().setFactory(factory);
        
        helper = DatabaseHelperManager.getInstance().getHelper(context);
        
        if (helper != null && !inMemory) {
            // Cancels any earlier purge so that at most one task from this module runs.
            if (purgeTask != null) {
                purgeTask.cancel(true);
            }
            purgeTask = new PurgeEntriesTask();
            purgeTask.execute(new Context[] {context});
        }
        
        // A null helper leaves the module unstarted, so a later start tries again.
        return helper != null;
    }

    @Override
    protected final void onRelease(Context context) throws IOException {
        try {
            if (purgeTask != null) {
                purgeTask.cancel(true);
                purgeTask = null;
            }
            DatabaseHelperManager.getInstance().release();
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        } finally {
            // Sits in finally, so the DAO cache is cleared whether or not the release threw.
            DaoManager.clearCache();
        }
        super.onRelease(context);
    }
    /**
     * Gets the sqlite helper.
     */
    public final OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }

}
