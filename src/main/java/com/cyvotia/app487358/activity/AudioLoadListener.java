/*
 * Starts the current entry's audio when its audio link is handled. It shows the audio bar, pauses
 * a different track that is playing, resets both progress values and asks the player to prepare.
 */
package com.cyvotia.app487358.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.url.UrlHandler;

final class AudioLoadListener implements UrlHandler {

	final WebViewActivity activity;

	AudioLoadListener(final WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handle(final String url) {
		WebViewActivity.showAudioBar(activity);
		final boolean audioPlaying = activity.audioPlayer.isPlaying();
		final String audioUrl = activity.audioPlayer.getCurrentUrl();
		// True when the player has no URL yet (null) or holds a URL other than the entry's
		// playable audio URL.
		final boolean audioMismatch = !(audioUrl != null && activity.entry
				.getPlayableAudioUrl().equals(audioUrl));
		// Only a different track that is playing needs pausing; a stopped or paused player is left
		// alone.
		if (audioMismatch && audioPlaying) {
			activity.audioPlayer.pause();
		}
		// Skipped only when the entry's own track is already playing, so handling the link again
		// does not restart it.
		if (!audioPlaying || audioMismatch) {
			final View audioBar = activity.findViewById(R.id.audio_player);
			final ImageView playBtn = (ImageView) audioBar
					.findViewById(R.id.audiobar_play);
			final ImageView pauseBtn = (ImageView) audioBar
					.findViewById(R.id.audiobar_pause);
			final ProgressBar progBar = (ProgressBar) audioBar
					.findViewById(R.id.audiobar_spinner);
			// The spinner stays until the player reports prepared. Playback then starts in
			// PlaybackPreparedRunnable.
			progBar.setVisibility(View.VISIBLE);
			playBtn.setVisibility(View.GONE);
			pauseBtn.setVisibility(View.GONE);
			activity.audioProgressBar.setProgress(0);
			activity.audioProgressBar.setSecondaryProgress(0);
			activity.audioPlayer.prepare();
		}
	}
}
