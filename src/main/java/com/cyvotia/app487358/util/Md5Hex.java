/*
 * Computes a 32-character hex MD5 with a new digest per call. Returns "" when MD5 is unavailable.
 */
package com.cyvotia.app487358.util;

import com.cyvotia.app487358.error.ErrorReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hex {
	public static final String md5Hex(String url) {
		String fileName = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(url.getBytes());
			byte[] digestedBytes = messageDigest.digest();
			
			StringBuilder hexString = new StringBuilder();
			
			
			for (int i = 0; i < digestedBytes.length; i++) {
				// The mask makes the byte unsigned: -1 becomes "ff", and 0x05 becomes "5", which
				// is padded to "05".
				String intString = Integer.toHexString(0xFF & digestedBytes[i]);
				if (intString.length() == 1) {
					hexString.append("0");
				}
				hexString.append(intString);
			}
			fileName = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
		
		return fileName;
	}
}
