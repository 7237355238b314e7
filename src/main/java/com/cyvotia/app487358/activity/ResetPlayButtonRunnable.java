/*
 * After playback completes, shows the play icon and hides the pause icon, leaving the spinner as
 * it is.
 */
package com.cyvotia.app487358.activity;

import android.view.View;

final class ResetPlayButtonRunnable implements Runnable {

	final AudioPlayerListener owner;

	ResetPlayButtonRunnable(final AudioPlayerListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.playIcon.setVisibility(View.VISIBLE);
		owner.pauseIcon.setVisibility(View.GONE);
	}
}
