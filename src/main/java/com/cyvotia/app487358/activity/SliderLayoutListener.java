/*
 * Recomputes the refresh touch area each time the slider image view is laid out, by passing the
 * view and the bounds Rect to MainActivity.updateRefreshRect.
 */
package com.cyvotia.app487358.activity;

import android.graphics.Rect;

import com.cyvotia.app487358.ui.CustomImageView;
import com.cyvotia.app487358.ui.CustomImageView.OnLayoutListener;

final class SliderLayoutListener implements OnLayoutListener {

	final MainActivity activity;
	final CustomImageView view;
	final Rect bounds;

	SliderLayoutListener(final MainActivity activity
			, final CustomImageView view, final Rect bounds) {
		super();
		this.activity = activity;
		this.view = view;
		this.bounds = bounds;
	}

	@Override
	public final void onLayout() {
		MainActivity.updateRefreshRect(view, bounds);
	}
}
