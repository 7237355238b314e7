package com.cyvotia.app487358;

/**
 * Callback that receives an integer result status and, separately, a completion signal.
 */
public interface Notifier {

	public void onResult(int return_status);
	
	public void onComplete();
}
