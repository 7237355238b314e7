/*
 * Once the player is prepared, swaps the spinner for the pause icon on the UI thread and then
 * starts playback.
 */
package com.cyvotia.app487358.activity;

import android.view.View;

final class PlaybackPreparedRunnable implements Runnable {

	final AudioPlayerListener owner;

	PlaybackPreparedRunnable(final AudioPlayerListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
		owner.playIcon.setVisibility(View.GONE);
		owner.pauseIcon.setVisibility(View.VISIBLE);
		owner.activity.audioPlayer.play();
	}
}
