/*
 * Turns integer result codes into text: a localized string resource when the code has one,
 * otherwise a fixed symbolic name, and null for codes in neither table. Two static maps built at
 * class load back the lookups, and the getMessage that takes a context tries the resource table
 * first and falls back to the plain one.
 */
package com.cyvotia.app487358.cache;

import android.content.Context;

import com.cyvotia.app487358.R;

import java.util.Map;
import java.util.TreeMap;

public final class ResultMessages {
		
	/*
	 * Result codes that have a localized message resource.
	 */
	private static final Map resourceIds = new TreeMap();
	static {
		// Only failure codes appear here, and not the bare FAIL code, so success codes and FAIL
		// get their symbolic names.
		resourceIds.put(268435457, R.string.RESULT_FAIL_NOT_FOUND);
		resourceIds.put(268435472, R.string.RESULT_FAIL_OUT_OF_MEMORY);
		resourceIds.put(268435473, R.string.RESULT_FAIL_IO_ERROR);
		resourceIds.put(268435712, R.string.RESULT_FAIL_UNKNOWN);
		resourceIds.put(268439552, R.string.RESULT_FAIL_TIMEOUT);
		resourceIds.put(268439553, R.string.RESULT_FAIL_INVALID_URL);
		resourceIds.put(268435713, R.string.RESULT_FAIL_NO_PROVIDER);
		resourceIds.put(268439568, R.string.RESULT_FAIL_DATA_TOO_LARGE);
		resourceIds.put(268439569, R.string.RESULT_FAIL_INTERNAL_ERROR);
		resourceIds.put(268435729, R.string.RESULT_FAIL_BAD_FEED);
		resourceIds.put(268439824, R.string.RESULT_FAIL_NO_CONNECTION);
	}
	
	/*
	 * Result codes mapped to their symbolic names.
	 */
	private static Map messages = new TreeMap();
	static {
		messages.put(268435456, "FAIL");
		messages.put(16777216, "SUCCESS");
		messages.put(17895697, "RESULT_NEW");
		messages.put(16777217, "RESULT_SUCCESS");
		messages.put(16777232, "RESULT_SUCCESS_CACHE");
		messages.put(16777233, "RESULT_SUCCESS_FILE");
		messages.put(268435457, "RESULT_FAIL_NOT_FOUND");
		messages.put(268435472, "RESULT_FAIL_OUT_OF_MEMORY");
		messages.put(268435473, "RESULT_FAIL_IO_ERROR");
		messages.put(268435712, "RESULT_FAIL_UNKNOWN");
		messages.put(268435713, "RESULT_FAIL_NO_PROVIDER");
		messages.put(268439568, "RESULT_FAIL_DATA_TOO_LARGE");
		messages.put(268439552, "RESULT_FAIL_TIMEOUT");
		messages.put(268439553, "RESULT_FAIL_INVALID_URL");
		messages.put(268439569, "RESULT_FAIL_INTERNAL_ERROR");
		messages.put(268435729, "RESULT_FAIL_BAD_FEED");
		messages.put(268439824, "RESULT_FAIL_NO_CONNECTION");
	}
	
	public static final String getMessage(int key) {
		// Returns null for any code absent from the map, e.g. 0.
		return (String) messages.get(key);
	}

	public static final String getMessage(Context context, int key) {
		// For example, 268439552 maps to the timeout resource and is read through the context,
		// while 16777216 falls back to "SUCCESS".
		return resourceIds.get(key) != null ? context.getString((Integer) resourceIds.get(key)) : getMessage(key);
	}
}
