package com.cyvotia.app487358.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoViewActivityNew activity;
	final SeekBar seekBar;
	final ProgressDialog dialog;

	VideoPreparedListener(final VideoViewActivityNew activity
			, final SeekBar seekBar, final ProgressDialog dialog) {
		super();
		this.activity = activity;
		this.seekBar = seekBar;
		this.dialog = dialog;
	}

	@Override
	public final void onPrepared(final MediaPlayer mp) {
		// A new tracker is created on every prepare and replaces the activity's current one, which
		// stops polling.
		if (activity.progressTracker != null) {
			activity.progressTracker.cancel();
		}
		activity.progressTracker = new VideoProgressTracker(this, activity.videoView);
		activity.progressTracker.start();
	}
}
