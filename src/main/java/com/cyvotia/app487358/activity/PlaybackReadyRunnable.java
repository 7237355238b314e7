package com.cyvotia.app487358.activity;

import android.view.View;

/**
 * Sets the same view state as PlaybackStartedRunnable, applied when the player reports stopped.
 */
final class PlaybackReadyRunnable implements Runnable {

	final AudioPlayerListener owner;

	PlaybackReadyRunnable(final AudioPlayerListener owner) {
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
