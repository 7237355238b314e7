package com.cyvotia.app487358.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener of the audio bar's close animation; the counterpart of ViewShowAnimationListener.
 */
final class SlideUpListener implements Animation.AnimationListener {

	final WebViewActivity activity;
	final View view;

	SlideUpListener(final WebViewActivity activity
			, final View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		// nothing to do here
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
		// nothing to do here
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// Hidden only at the end so the view is drawn while it slides away.
		view.setVisibility(View.GONE);
	}
}
