/*
 * When the video ends, rewinds it to the start and shows the play icon, so the next press on the
 * play button starts from the beginning.
 */
package com.cyvotia.app487358.activity;

import android.media.MediaPlayer;

import com.cyvotia.app487358.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoViewActivityNew activity;

	VideoCompletionListener(final VideoViewActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCompletion(final MediaPlayer mp) {
		activity.videoView.seekTo(0);
		activity.playButton.setImageResource(R.drawable.play_icon);
	}
}
