package com.cyvotia.app487358.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Listener of the audio bar's close animation; the counterpart of ViewShowAnimationListener.
 */
class SlideUpListener implements Animation.AnimationListener {

	final Activity activity;
	final View view;

	SlideUpListener(final Activity activity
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
		// Hidden only at the end so the view is drawn while it slides away or fades.
		view.setVisibility(View.GONE);
	}
}
