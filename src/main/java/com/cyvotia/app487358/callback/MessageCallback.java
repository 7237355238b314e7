package com.cyvotia.app487358.callback;

/**
 * Callback to be used to notify of a message
 *
 */
public interface MessageCallback {

	/**
	 * Called with a message
	 *
	 * @param msg
	 */
	public void onMessage(String msg);
}
