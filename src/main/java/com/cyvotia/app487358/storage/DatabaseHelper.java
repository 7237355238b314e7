/*
 * OrmLite open helper that builds the schema from the db_create.xml asset script and applies
 * db_update.xml on upgrade. A script failure is reported and swallowed, so the database still
 * opens.
 */
package com.cyvotia.app487358.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.error.SevereException;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.script.SqliteScriptRunner;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Implementation of OrmLiteSqliteOpenHelper.
 *
 */
public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private Context context;
	private String databaseName;
		
	public DatabaseHelper(Context context, String dbName, int version)
	{
		super(context, dbName, null, version);
		this.context = context;
		this.databaseName = dbName;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs)
	{
		LoggerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
		SqliteScriptRunner createRunner = new SqliteScriptRunner(db, "db_create.xml");
		
		try {
			createRunner.runAssetScript(context);
		} catch (SevereException se) {
			ErrorReporter.report(se);
		}
		
		// Old version 1 and new version 0 make newVersion > oldVersion false, so this call runs no
		// update script on a fresh database.
		onUpgrade(db, cs, 1, 0);		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion)
	{		
		LoggerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		
		// Any forward upgrade runs the one db_update.xml script once, whatever the version gap; a
		// downgrade or an equal version runs nothing.
		if( newVersion > oldVersion) {
			SqliteScriptRunner updateRunner = new SqliteScriptRunner(db, "db_update.xml");
		
			try {
				updateRunner.runAssetScript(context);
			} catch (SevereException se) {
				ErrorReporter.report(se);
			}
		}
	}		
	
}
