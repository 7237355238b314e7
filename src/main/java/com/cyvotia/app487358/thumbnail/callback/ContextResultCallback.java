package com.cyvotia.app487358.thumbnail.callback;

import android.content.Context;

import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.error.ErrorReporter;

/**
 * Handles Result feedback for callbacks where it can
 * send a message to the current context for a failed request
 */
public final class ContextResultCallback implements ResultCallback {

	private Context context;

	@Override
	public void onSuccess(Object result, Integer status) {
		// Do Nothing
	}

	/**
	 * When the request fails it sends a message to the context
	 */
	@Override
	public void onFailure(Object result, Integer status) {
		// Only a BaseActivity has a handler to notify; for any other context a failure is silently
		// dropped.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).getHandler().sendEmptyMessage(10005);
		}

	}
	public ContextResultCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onMessage(String message) {
		// Do Nothing

	}

	@Override
	public void onError(Exception ex, Integer status) {
		// Errors are reported whatever the context type.
		ErrorReporter.report(ex);

	}

}
