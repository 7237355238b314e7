/*
 * Makes its view visible as soon as a show animation starts, so the view is drawn while it
 * animates in. The end and repeat callbacks need no action.
 */
package com.cyvotia.app487358.activity;

import android.view.View;
import android.view.animation.Animation;

final class ViewShowAnimationListener implements Animation.AnimationListener {

	final VideoViewActivityNew activity;
	final View view;

	ViewShowAnimationListener(final VideoViewActivityNew activity
			, final View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
		// nothing to do here
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// nothing to do here
	}
}
