/*
 * Relays audio player events to the WebViewActivity's UI. State changes run a Runnable on the UI
 * thread, and that Runnable sets the spinner, play icon and pause icon passed in here. Progress
 * and buffer updates are scaled to the activity's audio progress bar and sent to the activity's
 * handler as messages 10001 and 10002, with the value under the key "progress".
 */
package com.cyvotia.app487358.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.media.audio.AudioListener;

final class AudioPlayerListener implements AudioListener {

	final WebViewActivity activity;
	final ProgressBar progressBar;
	final ImageView playIcon;
	final ImageView pauseIcon;

	AudioPlayerListener(final WebViewActivity activity
			, final ProgressBar progressBar, final ImageView playIcon
			, final ImageView pauseIcon) {
		super();
		this.activity = activity;
		this.progressBar = progressBar;
		this.playIcon = playIcon;
		this.pauseIcon = pauseIcon;
	}

	@Override
	public final void onStarted() {
		activity.runOnUiThread(new PlaybackStartedRunnable(this));
	}

	@Override
	public final void onStopped() {
		activity.runOnUiThread(new PlaybackStoppedRunnable(this));
	}

	@Override
	public final void onResumed() {
		activity.runOnUiThread(new PlaybackCheckRunnable(this));
	}

	@Override
	public final void onProgress(final float secondsPlayed) {
		// Progress updates are dropped while audioSeeking is set, that is while the user drags the
		// seek bar.
		if (!activity.audioSeeking) {
			// The value is used as a fraction of the bar: with a max of 100, 0.253 gives
			// ceil(25.3) = 26.
			final int progress = (int) Math.ceil(activity.audioProgressBar
					.getMax() * secondsPlayed);
			final Message msg = Message.obtain();
			msg.what = 10001;
			msg.getData().putInt("progress", progress);
			activity.getHandler().sendMessage(msg);
		}
	}

	@Override
	public final void onPrepared() {
		activity.runOnUiThread(new PlaybackPreparedRunnable(this));
	}

	@Override
	public final void onPaused() {
		activity.runOnUiThread(new ShowPlayButtonRunnable(this));
	}

	@Override
	public final void onError(final String errorMessage) {
	    ErrorReporter.report(new Exception(errorMessage));
		activity.runOnUiThread(new ShowAudioErrorRunnable(this));
	}

	@Override
	public final void onBufferUpdate(final float percent) {
		// Scaled the same way as onProgress, but sent even while the user is seeking.
		final int buffer = (int) Math.ceil(activity.audioProgressBar.getMax()
				* percent);
		final Message msg = Message.obtain();
		msg.what = 10002;
		msg.getData().putInt("progress", buffer);
		activity.getHandler().sendMessage(msg);
	}

	@Override
	public final void onCompleted() {
		activity.runOnUiThread(new ResetPlayButtonRunnable(this));
	}
}
