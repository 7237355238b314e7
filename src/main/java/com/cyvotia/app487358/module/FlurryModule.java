/*
 * Sets up Crittercism crash reporting with app metadata at start and runs Flurry sessions tied to
 * resume and pause, reporting errors to Flurry only inside a session. sessionStarted is set by
 * onResume and cleared by onPause, and it gates both reportError and onEndSession, so an error
 * outside a session is dropped. Whether Flurry is used is read from flurry.enabled on every call,
 * not cached.
 */
package com.cyvotia.app487358.module;

import android.content.Context;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.config.AppConfig;
import com.cyvotia.app487358.config.AppProperties;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.util.StackTraces;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Module for managing Flurry sessions and Crittercism.
 */
public final class FlurryModule extends ServiceModule {

	/** Store flurry id for the app */
	private String flurryId = null;

	/**
	 * True between a Flurry start in onResume and the matching end in onPause.
	 */
	private boolean sessionStarted = false;

	@Override
	protected final boolean initialize(Context context) {
	    // Pre-fetch the Flurry ID;
	    getFlurryId();
	    
	    String crittercism_id = SystemManager.getInstance().getConfigModule().getConfigManager().getProperty("crittercism.id");
	    String crittercism_key = SystemManager.getInstance().getConfigModule().getConfigManager().getProperty("crittercism.key");
	    String crittercism_secret = SystemManager.getInstance().getConfigModule().getConfigManager().getProperty("crittercism.secret");
	    Crittercism.init(context.getApplicationContext(), crittercism_id, crittercism_key, crittercism_secret);
	    
	    try {
	        AppConfig config = SystemManager.getInstance().getConfigModule().getConfig();
	        int applicationId = config.getAppId();
	        // Metadata is set only for a positive app id; with 0 or a negative id, Crittercism
	        // gets none.
	        if (applicationId > 0) {
	        	JSONObject metadata = new JSONObject();
	        	metadata.put("APP_ID", String.valueOf(applicationId));
	        	metadata.put("BUILD_ID", config.getBuildId());
	        	metadata.put("USER_ID", config.getUser());
	        	metadata.put("Display name", config.getDisplayName());
	        	metadata.put("Revision", config.getVersion());
	        	
	            Crittercism.setMetadata(metadata);
	        }
	    } catch (Exception ex) {
	        // Any failure while building the metadata is reported but does not fail the start,
	        // which still returns true.
	        ErrorReporter.report(ex);
	    }
		return true;
	}
	
	public final void reportError(Throwable e) {
	    if (isFlurryEnabled() && sessionStarted) {
	        String error = e.getMessage();
	        if (error == null) {
	            // An exception with no message is reported under its simple class name, such as
	            // NullPointerException.
	            error = e.getClass().getSimpleName();
	        }
	        String stack = StackTraces.stackTraceToString(e);
	        // trim to 255 chars
	        if (stack != null && stack.length() > 255) {
	            // For example, a 1,000-character trace is cut to its first 255 characters.
	            stack = stack.substring(0, 255);
	        }
			FlurryAgent.onError(error, stack, e.getClass().getSimpleName());
	    }
	}

	@Override
	public final void onResume(Context context) {
	    super.onResume(context);
		if (isFlurryEnabled()) {
		    LoggerModule.getLogger().info("Flurry start session");
			FlurryAgent.onStartSession(context, this.getFlurryId());
			AppConfig config = SystemManager.getInstance().getConfigModule().getConfig();
			int applicationId = config.getAppId();
			// The SESSION event carries the same five fields as the crash metadata, again only for
			// a positive app id.
			if (applicationId > 0) {
			    Map params = new HashMap();
			    params.put("APP_ID", String.valueOf(applicationId));
			    params.put("BUILD_ID", config.getBuildId());
			    params.put("USER_ID", config.getUser());
			    params.put("Display name", config.getDisplayName());
			    params.put("Revision", config.getVersion());
			    FlurryAgent.logEvent("SESSION", params);
			}
			sessionStarted = true;
		}
	}
	
	@Override
	public final void onPause(Context context) {
	    super.onPause(context);
        if (isFlurryEnabled() && sessionStarted) {
            LoggerModule.getLogger().info("Flurry end session");
            FlurryAgent.onEndSession(context);
            sessionStarted = false;
        }
	}
	
	/**
	 * Get flurry ID from configuration once.
	 */
	private final String getFlurryId() {
		if (flurryId == null) {
			// A missing flurry.id leaves the field null, so the property is looked up again on the
			// next call.
			flurryId = SystemManager.getInstance().getConfigModule().getConfigManager().getProperty("flurry.id");
		}
		return flurryId;
	}
	
	private static boolean isFlurryEnabled() {
        AppProperties cm = SystemManager.getInstance().getConfigModule().getConfigManager();
        // Returns false when the properties are gone, such as after the ConfigModule has been
        // released.
        return cm != null && cm.getBoolean("flurry.enabled");
	}
}
