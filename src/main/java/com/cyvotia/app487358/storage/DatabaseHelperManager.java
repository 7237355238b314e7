/*
 * Process-wide holder of one OrmLite open helper. The helper is created lazily from a pluggable
 * factory, and release drops it so that the next getHelper builds a fresh one.
 */
package com.cyvotia.app487358.storage;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * A manager for getting the database helper. It is mostly a singleton, but
 * allows injecting different implementations of SqliteOpenHelperFactory.
 *
 */
public final class DatabaseHelperManager {
	
	private static final DatabaseHelperManager INSTANCE = new DatabaseHelperManager();

	private OpenHelperManager.SqliteOpenHelperFactory factory;
	/**
	 * volatile so that the unsynchronized first null check in getHelper sees a fully built helper.
	 */
	private volatile OrmLiteSqliteOpenHelper helper = null;
	
	private DatabaseHelperManager() {		
	}
	
	public static final DatabaseHelperManager getInstance() {
		return INSTANCE;
	}
	
	public void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}
	
	/**
	 * Get the db_helper, creating it on first use.
	 */
	public OrmLiteSqliteOpenHelper getHelper(Context context) {
		// Double-checked creation; only the context of the creating call is used, and later
		// contexts are ignored.
		if (helper == null) {
			synchronized (DatabaseHelperManager.this) {
				if (helper == null) {
					// Without an injected factory, OrmLite's ClassNameProvidedOpenHelperFactory is
					// used; a factory set after creation takes effect only after release.
					if (factory == null) {					
						factory = new ClassNameProvidedOpenHelperFactory();
					}
					helper = factory.getHelper(context);
				}
			}
		}
		return helper;
	}
	
	public void release() {
		synchronized (DatabaseHelperManager.this) {
			if (helper != null) {
				try {
					helper.close();
				} catch (NullPointerException npe) {
				}
				helper = null;
			}
		}
	}

}
