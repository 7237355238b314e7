/*
 * Toggles video playback from the play/pause button and swaps the icon to match. Clicks do nothing
 * while the controls are hidden or before playback has first started.
 */
package com.cyvotia.app487358.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvotia.app487358.R;

final class VideoPlayPauseListener implements OnClickListener {

	final VideoViewActivityNew activity;

	VideoPlayPauseListener(final VideoViewActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (activity.controlsVisible && activity.playbackStarted) {
			// The icon shows the action that the next press will take.
			if (activity.videoView.isPlaying()) {
				activity.videoView.pause();
				activity.playButton.setImageResource(R.drawable.play_icon);
			} else {
				activity.videoView.start();
				activity.playButton.setImageResource(R.drawable.pause_icon);
			}
		}
	}
}
