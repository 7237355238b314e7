/*
 * Click handler that pauses the activity's audio player, but only while the audio bar is shown;
 * otherwise the click is ignored.
 */
package com.cyvotia.app487358.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class AudioPauseClickListener implements OnClickListener {

	final WebViewActivity activity;

	AudioPauseClickListener(final WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.audioBarShown) {
			activity.audioPlayer.pause();
		}
	}
}
