package com.cyvotia.app487358.activity;

import java.util.TimerTask;

final class VideoProgressTimerTask extends TimerTask {

	final VideoViewActivityNew activity;

	VideoProgressTimerTask(final VideoViewActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Timer threads must not touch views, so the update is posted to the UI thread.
		activity.runOnUiThread(new VideoProgressUpdateRunnable(this));
	}
}
