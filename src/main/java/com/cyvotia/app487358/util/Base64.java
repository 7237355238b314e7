package com.cyvotia.app487358.util;

/**
 * Base64 text of bytes, as {@link Base64Codec} gives it.
 */
public final class Base64 {

	private Base64() {
	}

	public static String encode(byte[] data) {
		return Base64Codec.encodeToString(data);
	}
}
