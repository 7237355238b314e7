/*
 * Closes the video activity whenever the dialog this listener is attached to is cancelled.
 */
package com.cyvotia.app487358.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {

	final VideoViewActivityNew activity;

	VideoCancelListener(final VideoViewActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		activity.finish();
	}
}
