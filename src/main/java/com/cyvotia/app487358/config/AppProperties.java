/*
 * Lazily reads the bundled "app.conf" asset into a process-wide Properties object and serves typed
 * lookups from it. load must succeed before any getter sees real values; until then every lookup
 * behaves as if the key were missing.
 */
package com.cyvotia.app487358.config;

import android.content.Context;

import com.cyvotia.app487358.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppProperties {

	private static final AppProperties instance = new AppProperties();

	private final Properties properties = new Properties();
	/**
	 * Set only after properties.load returns, so if opening or reading the asset throws, the flag
	 * stays false and the next load call tries again.
	 */
	private boolean loaded = false;

	public static final AppProperties getInstance() {
		return instance;
	}

	/**
	 * Same result as getPropertyOrDefault: a value that StringUtil.isBlank rejects falls back to
	 * the default.
	 */
	public final String getPropertyOr(String name, String defVal) {
		String val = properties.getProperty(name);
		if (!StringUtil.isBlank(val)) {
			return val;
		} else {
			return defVal;
		}
	}

	public final String getProperty(String key) {
	    return properties.getProperty(key);
	}

	public final String getPropertyOrDefault(String key, String defaultValue) {
	    String value = getProperty(key);
	    return StringUtil.isBlank(value) ? defaultValue : value;
	}

	public final float getFloat(String key) {
	    String value = getProperty(key);
	    // A missing key gives 0f; a present but non-numeric value throws NumberFormatException.
	    // getInt and getLong behave the same way, untrimmed.
	    return value == null ? 0f : Float.parseFloat(value);
	}

	public final int getInt(String key, int defaultValue) {
	    String value = getProperty(key);
	    return value != null ? Integer.parseInt(value) : defaultValue;
	}

	public final long getLong(String key, long defaultValue) {
		String value = getProperty(key);
		return value != null ? Long.parseLong(value) : defaultValue;
	}

	public final boolean getBoolean(String key) {
	    String value = getProperty(key);
	    // A missing key yields true, not false; a present value is true only if it equals "true",
	    // ignoring case.
	    return value == null ? true : Boolean.parseBoolean(value);
	}

	/**
	 * Synchronized so that concurrent callers read the asset only once.
	 */
	public final synchronized void load(Context ctx) throws IOException {
	    if (!loaded) {
            InputStream is = null;

            try {
                is = ctx.getAssets().open("app.conf");
                properties.load(is);
            } finally {
                if (is != null) {
                    is.close();
                }
            }

            loaded = true;
        }
	}

}
