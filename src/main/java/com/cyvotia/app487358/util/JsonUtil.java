/*
 * Parses a stream into a JSONObject and reads optional string fields.
 */
package com.cyvotia.app487358.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
	public final static JSONObject parseJson(InputStream in) throws IOException, JSONException {
		// A null stream reads as "", which makes the JSONObject constructor throw JSONException.
		String jsonText = StreamUtil.readText(in, "UTF-8");
		JSONObject json = new JSONObject(jsonText);
		return json;
	}
	
	public final static String getStringOrEmpty(JSONObject json, String key) throws JSONException {
		// A missing key and an explicit JSON null both give "".
		return !json.has(key) || json.isNull(key) ? "" : json.getString(key);
	}
}
