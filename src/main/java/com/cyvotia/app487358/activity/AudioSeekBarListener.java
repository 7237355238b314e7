/*
 * Lets the user seek the audio player with the bar. Touching the bar sets audioSeeking, which
 * stops progress messages. Releasing it seeks to the chosen fraction of the duration, capped at
 * the buffered part.
 */
package com.cyvotia.app487358.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.cyvotia.app487358.module.LoggerModule;

final class AudioSeekBarListener implements OnSeekBarChangeListener {

	final WebViewActivity activity;

	AudioSeekBarListener(final WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar
			, final int progress, final boolean fromUser) {
		// nothing to do here
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		if (activity.audioBarShown) {
			activity.audioSeeking = true;
		}
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		if (activity.audioBarShown) {
			LoggerModule.getLogger().info("Seek bar is at "
					+ seekBar.getProgress());
			// Example: progress 700 of max 1000 is 0.7. If only 50 percent is buffered, the
			// fraction drops to 0.5, and a duration of 200000 seeks to 100000.
			float percent = (float) seekBar.getProgress()
					/ (float) seekBar.getMax();
			// cannot seek past the buffered part
			if ((int) (percent * 100) > activity.audioPlayer.getBufferedPercent()) {
				percent = (activity.audioPlayer.getBufferedPercent() / 100f);
			}
			final int duration = activity.audioPlayer.getDuration();
			final int position = (int) (percent * duration);
			LoggerModule.getLogger().info("MediaPlayer seeking to " + position);
			activity.audioPlayer.seekTo(position);
			// Cleared only after seekTo, so progress updates start again once the seek has been
			// issued.
			activity.audioSeeking = false;
		}
	}
}
