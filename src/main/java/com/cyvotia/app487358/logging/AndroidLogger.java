/*
 * Writes to the platform log under one fixed tag and drops messages below a minimum level. The
 * level starts at debug, and reset sets it back to debug.
 */
package com.cyvotia.app487358.logging;

import android.util.Log;

public final class AndroidLogger extends Logger {
    private static final String LOG_ID = "Sparrow";
    // Minimum level to log: 1 debug, 2 info, 3 warn, 4 error
    private int level = 1;

    @Override
    public final boolean isLoggable() {
        // True only while the level is debug, so it tells whether debug output is written, not
        // whether any output is.
        return level <= 1;
    }

    @Override
    public final void debug(String message) {
        if (level <= 1) {
            Log.d(LOG_ID, message);
        }
    }

    @Override
    public final void info(String message) {
        // Each method logs when the level is at or below its own rank; with the level at 3, warn
        // and error still log but debug and info are silent.
        if (level <= 2) {
            Log.i(LOG_ID, message);
        }
    }

    @Override
    public final void warn(String message) {
        if (level <= 3) {
            Log.w(LOG_ID, message);
        }
    }

    @Override
    public final void warnWithCause(String message, Throwable cause) {
        if (level <= 3) {
            Log.w(LOG_ID, message, cause);
        }
    }

    @Override
    public final void error(String message) {
        if (level <= 4) {
            Log.e(LOG_ID, message);
        }
    }

    @Override
    public final void errorWithCause(String message, Throwable cause) {
        if (level <= 4) {
            Log.e(LOG_ID, message, cause);
        }
    }

    public final void reset() {
        this.level = 1;
    }
}
