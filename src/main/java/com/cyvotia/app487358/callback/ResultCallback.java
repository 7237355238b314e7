package com.cyvotia.app487358.callback;

/**
 * Callback for events that produce a result
 *
 */
public interface ResultCallback extends MessageCallback {

	/**
	 * Called after an error is encountered on an event
	 *
	 * @param e
	 */
	public void onError(Exception e, Integer id);

	/**
	 * Called on a successful event
	 *
	 * @param result
	 */
	public void onSuccess(Object result, Integer id);

    /**
     * Called when an event fails
     *
     * @param result
     */
    void onFailure(Object result, Integer id);
}
