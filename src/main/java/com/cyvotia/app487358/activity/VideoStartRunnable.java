/*
 * First start of the video, on the UI thread: closes the loading dialog, starts playback, shows
 * the controls, schedules their hiding and shows the pause icon.
 */
package com.cyvotia.app487358.activity;

import com.cyvotia.app487358.R;

final class VideoStartRunnable implements Runnable {

	final VideoProgressTracker tracker;

	VideoStartRunnable(final VideoProgressTracker tracker) {
		super();
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		tracker.listener.dialog.dismiss();
		tracker.listener.activity.videoView.start();
		tracker.listener.activity.showControls();
		tracker.listener.activity.scheduleHideControls();
		tracker.listener.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
