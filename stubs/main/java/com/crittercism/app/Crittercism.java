package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the Crittercism crash-report SDK: keeps what it was given in static fields (a test
 * can read them). Nothing is sent.
 */
public class Crittercism {

	public static Context context;
	public static String appId;
	public static String key;
	public static String secret;
	public static JSONObject metadata;

	public static void init(Context context, String appId, String key, String secret) {
		Crittercism.context = context;
		Crittercism.appId = appId;
		Crittercism.key = key;
		Crittercism.secret = secret;
	}

	public static void setMetadata(JSONObject metadata) {
		Crittercism.metadata = metadata;
	}
}
