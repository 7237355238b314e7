package com.cyvotia.app487358.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards every received message to its {@link BaseActivity}.
 */
final class ActivityMessageHandler extends Handler {

	final BaseActivity activity;

	ActivityMessageHandler(final BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the looper of the thread that created this handler, not on the sender's thread.
	 */
	@Override
	public final void handleMessage(final Message msg) {
		activity.handleMessage(msg);
	}
}
