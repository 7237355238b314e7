/*
 * Runs on the UI thread after the player resumes. If audio is really playing, it shows the audio
 * bar with only the pause icon visible.
 */
package com.cyvotia.app487358.activity;

import android.view.View;

final class PlaybackCheckRunnable implements Runnable {

	final AudioPlayerListener owner;

	PlaybackCheckRunnable(final AudioPlayerListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.activity.audioPlayer.isPlaying()) {
			WebViewActivity.showAudioBar(owner.activity);
			owner.playIcon.setVisibility(View.GONE);
			owner.progressBar.setVisibility(View.GONE);
			owner.pauseIcon.setVisibility(View.VISIBLE);
		}
	}
}
