/*
 * When playback starts, hides the spinner and play icon and shows the pause icon, on the UI
 * thread.
 */
package com.cyvotia.app487358.activity;

import android.view.View;

final class PlaybackStartedRunnable implements Runnable {

	final AudioPlayerListener owner;

	PlaybackStartedRunnable(final AudioPlayerListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
		owner.playIcon.setVisibility(View.GONE);
		owner.pauseIcon.setVisibility(View.VISIBLE);
	}
}
