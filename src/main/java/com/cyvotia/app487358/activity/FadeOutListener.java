package com.cyvotia.app487358.activity;

import android.view.View;

/**
 * Listener of the controls' fade-out; like the audio bar's close, it hides the view at the end.
 */
final class FadeOutListener extends SlideUpListener {

	FadeOutListener(final VideoViewActivityNew activity
			, final View view) {
		super(activity, view);
	}
}
