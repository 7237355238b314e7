/*
 * Shared static date formatters. SimpleDateFormat keeps internal state, so two threads must not
 * use one instance at the same time.
 */
package com.cyvotia.app487358.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared date formatters
 */
public final class DateFormats {
	/**
	 * English locale keeps day and month names fixed. The other formatters use the default locale.
	 */
	public static final DateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	public static final DateFormat longDateTime = new SimpleDateFormat("dd MMM yyyy h:mm a");
	public static final DateFormat timeOnly = new SimpleDateFormat("h:mm a");
	public static final DateFormat shortDateTime = new SimpleDateFormat("MM/dd h:mm a"); 
}
