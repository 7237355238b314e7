/*
 * Callback for the splash load. On success it sends message 10001 to the splash activity's
 * handler, unless the splash timer has already moved on. Errors are reported; failures and
 * messages are ignored.
 */
package com.cyvotia.app487358.activity;

import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.error.ErrorReporter;

final class SplashLoadListener implements ResultCallback {

	final SplashActivity activity;
	/**
	 * Set by SplashTimerThread when it stops waiting, so a success that arrives later sends no
	 * message.
	 */
	boolean skipped;

	SplashLoadListener(final SplashActivity activity) {
		super();
		this.activity = activity;
		this.skipped = false;
	}

	@Override
	public final void onSuccess(final Object resultObj
			, final Integer resultCode) {
		if (!skipped) {
			activity.getHandler().sendEmptyMessage(10001);
		}
	}

	@Override
	public final void onFailure(final Object resultObj
			, final Integer resultCode) {
		// nothing to do here
	}

	@Override
	public final void onMessage(final String message) {
		// nothing to do here
	}

	@Override
	public final void onError(final Exception errorObj
			, final Integer errorCode) {
	    ErrorReporter.report(errorObj);
	}
}
