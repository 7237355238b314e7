package com.cyvotia.app487358.thumbnail.callback;

import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.error.ErrorReporter;

/**
 * Initializes the BaseActivity class instance for callback
 */
public final class ActivityResultCallback implements ResultCallback {

	/**
	 * Must be non-null, since onFailure uses it without a check.
	 */
	private BaseActivity activity;

	@Override
	public void onSuccess(Object result, Integer status) {
		// Do Nothing
	}

	/**
	 * sends error message to the current active BaseActivity
	 */
	@Override
	public void onFailure(Object result, Integer status) {
			// Only the code reaches the activity's handler; the response and status are not passed
			// on.
			activity.getHandler().sendEmptyMessage(10002);
	}
	/**
	 *
	 * @param activity
	 */
	public ActivityResultCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(String message) {
		// Do Nothing
	}

	/**
	 * sends all error to the reporter
	 */
	@Override
	public void onError(Exception ex, Integer status) {
		ErrorReporter.report(ex);
	}

}
