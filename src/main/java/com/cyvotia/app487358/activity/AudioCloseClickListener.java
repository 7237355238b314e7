/*
 * Click handler that hides the audio bar of its WebViewActivity, and ignores the click when the
 * bar is not shown.
 */
package com.cyvotia.app487358.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class AudioCloseClickListener implements OnClickListener {

	final WebViewActivity activity;

	AudioCloseClickListener(final WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.audioBarShown) {
			activity.hideAudioBar();
		}
	}
}
