package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK's agent class: keeps the calls it gets in
 * static fields (a test can read them): session start and end, events, errors. Nothing is sent.
 */
public class FlurryAgent {

	/** The API key of the session that is open, null when none is. */
	public static String sessionKey;
	public static int sessionsStarted;
	public static int sessionsEnded;
	/** Each event as {name, params}. */
	public static final List<Object[]> events = new ArrayList<Object[]>();
	/** Each error as {error, message, class name}. */
	public static final List<String[]> errors = new ArrayList<String[]>();

	/** Starts a session. */
	public static void onStartSession(Context context, String apiKey) {
		sessionKey = apiKey;
		sessionsStarted++;
	}

	/** Ends the session. */
	public static void onEndSession(Context context) {
		sessionKey = null;
		sessionsEnded++;
	}

	/** Logs an event with its parameters. */
	public static void logEvent(String eventId, Map params) {
		events.add(new Object[] { eventId, params });
	}

	/** Logs an error. */
	public static void onError(String errorId, String message, String errorClass) {
		errors.add(new String[] { errorId, message, errorClass });
	}
}
