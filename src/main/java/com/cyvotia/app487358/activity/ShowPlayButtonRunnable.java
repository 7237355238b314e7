/*
 * When playback pauses, shows the play icon and hides the pause icon; the spinner's visibility is
 * left unchanged.
 */
package com.cyvotia.app487358.activity;

import android.view.View;

final class ShowPlayButtonRunnable implements Runnable {

	final AudioPlayerListener owner;

	ShowPlayButtonRunnable(final AudioPlayerListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.playIcon.setVisibility(View.VISIBLE);
		owner.pauseIcon.setVisibility(View.GONE);
	}
}
