package com.cyvotia.app487358.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app487358.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

	final MainActivity activity;
	final CustomImageView view;
	final Rect bounds;

	DrawerOpenListener(final MainActivity activity
			, final CustomImageView view, final Rect bounds) {
		super();
		this.activity = activity;
		this.view = view;
		this.bounds = bounds;
	}

	@Override
	public final void onDrawerOpened() {
		// The same updateRefreshRect call runs on drawer open, drawer close and slider layout.
		MainActivity.updateRefreshRect(view, bounds);
	}
}
