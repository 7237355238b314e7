/*
 * Click handler that tells the activity's audio player to play, and ignores clicks while the audio
 * bar is hidden.
 */
package com.cyvotia.app487358.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class AudioPlayClickListener implements OnClickListener {

	final WebViewActivity activity;

	AudioPlayClickListener(final WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.audioBarShown) {
			activity.audioPlayer.play();
		}
	}
}
