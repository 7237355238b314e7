/*
 * Any press on the video shows the controls and restarts their hide timer.
 */
package com.cyvotia.app487358.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class VideoTouchListener implements OnTouchListener {

	final VideoViewActivityNew activity;

	VideoTouchListener(final VideoViewActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showControls();
			activity.scheduleHideControls();
		}
		// Returns false, so the event is not consumed here and the view still handles the touch
		// itself.
		return false;
	}
}
