/*
 * Lets the user seek the video. Pressing the bar stops the hide timer and pauses polling.
 * Releasing it seeks to the chosen fraction of the duration, resumes polling and schedules the
 * hide again.
 */
package com.cyvotia.app487358.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class VideoSeekBarListener implements OnSeekBarChangeListener {

	final VideoViewActivityNew activity;

	VideoSeekBarListener(final VideoViewActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar
			, final int progress, final boolean fromUser) {
		// nothing to do here
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		// Cancelled even while the controls are hidden, unlike the steps that follow.
		activity.cancelHideControls();
		if (activity.controlsVisible) {
			if (activity.videoView.isPlaying()) {
				activity.progressTracker.pause();
			}
		}
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		if (activity.controlsVisible) {
			final float percentComplete = (float) seekBar.getProgress()
					/ seekBar.getMax();
			final int duration = activity.videoView.getDuration();
			// Example: progress 250 of max 1000 with a duration of 120000 seeks to 30000.
			final int seekTime = (int) (percentComplete * duration);
			activity.videoView.seekTo(seekTime);
			if (activity.videoView.isPlaying()) {
				activity.progressTracker.resumePolling();
			}
			activity.scheduleHideControls();
		}
	}
}
