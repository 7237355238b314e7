/*
 * Touch handler that refreshes the feed when a press lands inside the bounds Rect. It consumes
 * only such presses, so every other touch still reaches the view.
 */
package com.cyvotia.app487358.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.cyvotia.app487358.module.LoggerModule;

final class RefreshTouchListener implements OnTouchListener {

	final MainActivity activity;
	final Rect bounds;

	RefreshTouchListener(final MainActivity activity, final Rect bounds) {
		super();
		this.activity = activity;
		this.bounds = bounds;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (LoggerModule.getLogger().isLoggable()) {
				LoggerModule.getLogger().debug(
						"Slider touch at " + "[" + (int) event.getRawX() + ","
								+ (int) event.getRawY() + "]");
			}
			// Raw coordinates are measured on the screen, so bounds must hold screen coordinates,
			// not coordinates local to the view.
			if (bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
				if (LoggerModule.getLogger().isLoggable()) {
					LoggerModule.getLogger().debug("Refresh touched");
				}
				activity.refreshFeed();
				return true;
			} else {
				return false;
			}
		} else {
			// Moves and releases are never consumed, even after a press that was consumed.
			return false;
		}
	}
}
