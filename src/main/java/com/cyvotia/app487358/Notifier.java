/*
 * Callback with two hooks: onResult receives an int status, and onComplete takes no arguments.
 */
package com.cyvotia.app487358;

public interface Notifier {

	public void onResult(int status);
	
	public void onComplete();
}
