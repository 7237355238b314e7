/*
 * Callback that waits for the feed load to succeed, then starts the intent it was given and closes
 * FeedLaunchActivity without a transition animation. Errors are reported; failures and messages
 * are ignored.
 */
package com.cyvotia.app487358.activity;

import android.content.Intent;

import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.error.ErrorReporter;

final class FeedLaunchListener implements ResultCallback {

	final FeedLaunchActivity activity;
	final Intent intent;

	FeedLaunchListener(final FeedLaunchActivity activity
			, final Intent intent) {
		super();
		this.activity = activity;
		this.intent = intent;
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
	public final void onError(final Exception error, final Integer resultCode) {
		ErrorReporter.report(error);
	}

	@Override
	public final void onSuccess(final Object resultObj
			, final Integer resultCode) {
		activity.startActivity(intent);
		activity.finish();
		// Zero for both animations turns off the switch animation, and the call comes right after
		// finish so it applies to this change.
		activity.overridePendingTransition(0, 0);
	}
}
