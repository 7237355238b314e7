/*
 * Declares a single readiness check, isReady, with no arguments.
 */
package com.cyvotia.app487358.cache;

public interface Validatable {

	public abstract boolean isReady();

}
