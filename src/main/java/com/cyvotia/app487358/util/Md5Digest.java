/*
 * Hex MD5 of a string, left-padded to 32 characters.
 */
package com.cyvotia.app487358.util;

import com.cyvotia.app487358.error.ErrorReporter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Digest {
	/**
	 * One instance is shared by every call, and digest() resets it for the next call.
	 */
	static MessageDigest md5Digest = null;
	
	static {
		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
	}

	public static String md5(String in) {
		try {
			if (md5Digest == null) {
				md5Digest = MessageDigest.getInstance("MD5");
			}
			// Encodes the string with the platform default charset.
			byte[] defaultBytes = in.getBytes();
			md5Digest.update(defaultBytes);
			byte messageDigest[] = md5Digest.digest();

			// Create Hex String
			BigInteger number = new BigInteger(1, messageDigest);
			String hexString = number.toString(16);
			// BigInteger drops leading zero bytes. For example, a digest starting 0x0a prints as
			// "a…", and padding restores "0a…".
			while (hexString.length() < 32) {
				hexString = "0" + hexString;
			}
			return hexString;

		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}

		// Returns the input unchanged when MD5 is unavailable.
		return in;
	}
}
