package com.cyvotia.app487358.activity;

import android.view.View;

/**
 * Puts the audio bar in its stopped state, where only the play icon is visible.
 */
final class PlaybackStoppedRunnable implements Runnable {

	final AudioPlayerListener owner;

	PlaybackStoppedRunnable(final AudioPlayerListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
		owner.playIcon.setVisibility(View.VISIBLE);
		owner.pauseIcon.setVisibility(View.GONE);
	}
}
