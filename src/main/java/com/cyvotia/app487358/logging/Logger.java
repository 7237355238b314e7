/*
 * Abstract logging interface with four severities, plus warn and error variants that carry a
 * Throwable, and an isLoggable test.
 */
package com.cyvotia.app487358.logging;

/**
 * The generic log support
 *
 */
public abstract class Logger {

    public abstract boolean isLoggable();
    
    public abstract void debug(String message);
    public abstract void info(String message);
    public abstract void warn(String message);
    public abstract void warnWithCause(String message, Throwable cause);
    
    public abstract void error(String message);
    public abstract void errorWithCause(String message, Throwable cause);
}
