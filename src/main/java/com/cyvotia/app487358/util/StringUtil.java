/*
 * Blank checks where whitespace-only text and the word "null" count as empty.
 */
package com.cyvotia.app487358.util;

public final class StringUtil {

    public static final boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
    
    public static final boolean isNullOrBlank(String value) {
        // For example, " NULL " counts as blank.
        return (isBlank(value) ? true : value.trim().equalsIgnoreCase("null"));
    }
}
