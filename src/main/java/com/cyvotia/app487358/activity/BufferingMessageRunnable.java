/*
 * Runs on the UI thread and sets the video loading dialog's text to the buffering percentage,
 * formatted with the activity's timeFormat.
 */
package com.cyvotia.app487358.activity;

final class BufferingMessageRunnable implements Runnable {

	final VideoProgressTracker tracker;
	final float percent;

	BufferingMessageRunnable(final VideoProgressTracker tracker
			, final float percent) {
		super();
		this.tracker = tracker;
		this.percent = percent;
	}

	@Override
	public final void run() {
		tracker.listener.dialog.setMessage("Buffering... "
				+ tracker.listener.activity.timeFormat.format(percent)
				+ "%");
	}
}
