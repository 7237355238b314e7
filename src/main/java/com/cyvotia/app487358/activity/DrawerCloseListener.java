/*
 * Recomputes the refresh touch area whenever the sliding drawer closes, by passing the image view
 * and the bounds Rect to MainActivity.updateRefreshRect.
 */
package com.cyvotia.app487358.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app487358.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

	final MainActivity activity;
	final CustomImageView view;
	final Rect bounds;

	DrawerCloseListener(final MainActivity activity
			, final CustomImageView view, final Rect bounds) {
		super();
		this.activity = activity;
		this.view = view;
		this.bounds = bounds;
	}

	@Override
	public final void onDrawerClosed() {
		MainActivity.updateRefreshRect(view, bounds);
	}
}
