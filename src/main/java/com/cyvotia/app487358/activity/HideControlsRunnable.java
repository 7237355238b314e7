package com.cyvotia.app487358.activity;

final class HideControlsRunnable implements Runnable {

	final HideControlsTimerTask task;

	HideControlsRunnable(final HideControlsTimerTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void run() {
		// Runs on the UI thread, posted by HideControlsTimerTask.
		VideoViewActivityNew.hideControls(task.activity);
	}
}
