/*
 * Runs scripts against one SQLite database. Queries go through rawQuery and come back as a
 * CursorQueryResult, which checkDependency closes. Updates and inserts compile the SQL into a
 * statement, execute it and close it.
 */
package com.cyvotia.app487358.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptRunner extends AssetScriptRunner {
	
	private SQLiteDatabase database;
	
	public SqliteScriptRunner(SQLiteDatabase db, String assetPath) {
		super(assetPath);
		this.database = db;
	}
	
	public final QueryResult query(String sql) {
		
		Cursor c = database.rawQuery(sql, null);
		return new CursorQueryResult(c);
	}

	public final void executeUpdate(String sql) {
		// The compiled statement is closed in the finally even when execute throws, and the
		// exception still reaches runStatements.
		SQLiteStatement update = database.compileStatement(sql);
		try {
			update.execute();
		} finally {
			update.close();
		}
	}

	public final void executeInsert(String sql) {
		SQLiteStatement insert = database.compileStatement(sql);
		try {
			insert.execute();
		} finally {
			insert.close();
		}
	}
}
