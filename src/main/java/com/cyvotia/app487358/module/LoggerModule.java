/*
 * Holds the app's AndroidLogger, resets it on each start, and gives static access to it through
 * the LoggerModule registered in SystemManager under loggerId.
 */
package com.cyvotia.app487358.module;

import android.content.Context;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.logging.AndroidLogger;
import com.cyvotia.app487358.logging.Logger;

public final class LoggerModule extends ServiceModule {
	
	private AndroidLogger logger = new AndroidLogger();

	public LoggerModule() {
	}
	
	/**
	 * Resets the logger.
	 */
	@Override
	protected final boolean initialize(Context ctx) {
		if (logger != null) {
			logger.reset();
		}	    
		return true;
	}
	
	 /**
     * Gets a logger to handle logging errors/warnings/debugs.
     * 
     * @return {@code Logger}
     */
    public final static Logger getLogger() {
    	// Needs the module registered under loggerId to be a LoggerModule.
    	return ((LoggerModule)SystemManager.getInstance().getModule(SystemManager.loggerId)).logger;
    }
}
