/*
 * Poller that copies the video's position and buffer level onto the seek bar, and triggers the
 * first start once enough is buffered.
 */
package com.cyvotia.app487358.activity;

import android.widget.VideoView;

import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.media.video.VideoPositionPoller;

final class VideoProgressTracker extends VideoPositionPoller {

	final VideoPreparedListener listener;

	VideoProgressTracker(final VideoPreparedListener listener
			, final VideoView videoView) {
		super(videoView);
		this.listener = listener;
	}

	@Override
	public final void onProgress(final float percent) {
		final int prog = (int) (listener.seekBar.getMax() * percent);
		listener.seekBar.setProgress(prog);
	}

	@Override
	public final void onBufferUpdate(final float percent) {

		LoggerModule.getLogger().info("Video buffer at " + percent);
		// Starts once, when bufferPercent is zero or less or the buffer passes 10.
		if (!listener.activity.playbackStarted
				&& (listener.activity.bufferPercent <= 0f || percent > 10f)) {
			VideoViewActivityNew.markPlaybackStarted(listener.activity);
			listener.activity.runOnUiThread(new VideoStartRunnable(this));
		} else {
			// Maps 0 to 10 onto 0 to 100: a buffer of 4 shows as 40 percent.
			final float completedPercent = (percent / 10f) * 100;
			listener.activity.runOnUiThread(new BufferingMessageRunnable(this
					, completedPercent));
		}

		// Here percent runs from 0 to 100, unlike the fraction in onProgress: 50 on a max of 1000
		// gives 500.
		final int buffer = (int) (listener.seekBar.getMax() * (percent / 100f));
		listener.seekBar.setSecondaryProgress(buffer);
	}
}
