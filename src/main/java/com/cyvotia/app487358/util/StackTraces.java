/*
 * Renders a throwable's full stack trace into a String.
 */
package com.cyvotia.app487358.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraces {

	public static final String stackTraceToString(Throwable e) {
		// The message is returned only if flushing throws.
		String text = e.getMessage();
		Writer sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		e.printStackTrace(pw);
		try {
			pw.flush();
			sw.flush();
			text = sw.toString();
		} catch (IOException e2) {
			// ignore
		}
		return text;
	}
}
