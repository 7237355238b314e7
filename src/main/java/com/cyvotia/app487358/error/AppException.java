package com.cyvotia.app487358.error;

/**
 * Top Exception for this application
 *
 */
public class AppException extends Exception {
	/**
	 * Wraps a cause so callers can catch one application exception type.
	 */
	public AppException() {
		super();
	}
	
	public AppException(Throwable e) {
		super(e);
	}
}
