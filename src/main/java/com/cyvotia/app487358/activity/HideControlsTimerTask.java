/*
 * Timer task that fires on the timer's thread and posts HideControlsRunnable to the video
 * activity's UI thread.
 */
package com.cyvotia.app487358.activity;

import java.util.TimerTask;

final class HideControlsTimerTask extends TimerTask {

	final VideoViewActivityNew activity;

	HideControlsTimerTask(final VideoViewActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new HideControlsRunnable(this));
	}
}
