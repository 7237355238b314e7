package com.cyvotia.app487358.activity;

import com.cyvotia.app487358.media.audio.AudioListener;

/**
 * Audio listener of the video screen, which starts the audio client with no entry and uses none of
 * its events.
 */
final class PlayerInitListener implements AudioListener {

	final VideoViewActivityNew activity;

	PlayerInitListener(final VideoViewActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onResumed() {
		// nothing to do here
	}

	@Override
	public final void onStarted() {
		// nothing to do here
	}

	@Override
	public final void onPaused() {
		// nothing to do here
	}

	@Override
	public final void onStopped() {
		// nothing to do here
	}

	@Override
	public final void onPrepared() {
		// nothing to do here
	}

	@Override
	public final void onCompleted() {
		// nothing to do here
	}

	@Override
	public final void onError(final String errorMessage) {
		// nothing to do here
	}

	@Override
	public final void onProgress(final float percentage) {
		// nothing to do here
	}

	@Override
	public final void onBufferUpdate(final float percentage) {
		// nothing to do here
	}
}
