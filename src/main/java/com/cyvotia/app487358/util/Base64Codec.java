package com.cyvotia.app487358.util;

/**
 * Standard Base64 without line breaks, so the output never holds a newline or a store separator.
 */
public final class Base64Codec {

	private Base64Codec() {
	}

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static String encodeToString(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
	}

	/**
	 * Decodes to bytes and reads them in the platform charset, as the stores write them.
	 */
	public static String decodeString(String data) {
		return new String(decode(data));
	}
}
