/*
 * Probes once, when the class loads, whether Context declares getExternalFilesDir(String), and
 * exposes the answer as a static flag. A missing Context class aborts class loading, while a
 * missing method just leaves the flag false.
 */
package com.cyvotia.app487358.cachedir;

import java.lang.reflect.Method;

public final class ExternalFilesSupport {

	private static boolean externalFilesAvailable = false;
	static {
		// Detect at runtime whether Context#getExternalFilesDir exists.
		try {
			Class<?> context = Class.forName("android.content.Context");
			Method getExternalFilesDir = context.getDeclaredMethod("getExternalFilesDir", new Class[]{String.class});
			externalFilesAvailable = true;
		} catch (ClassNotFoundException ex) {
			throw new RuntimeException(ex);
		} catch (java.lang.NoSuchMethodException ex) {
			// no such method
		}
	}
	public static void initialize() {
		
	}
	public static boolean isExternalFilesAvailable() {
		return externalFilesAvailable;
	}
}
