package com.socialize.util;

/**
 * Stand-in for the Socialize SDK's string helper.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
