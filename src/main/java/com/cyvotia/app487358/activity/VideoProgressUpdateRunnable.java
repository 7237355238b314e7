package com.cyvotia.app487358.activity;

final class VideoProgressUpdateRunnable implements Runnable {

	final VideoProgressTimerTask task;

	VideoProgressUpdateRunnable(final VideoProgressTimerTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void run() {
		// Runs on the UI thread, posted by VideoProgressTimerTask.
		VideoViewActivityNew.hideControls(task.activity);
	}
}
