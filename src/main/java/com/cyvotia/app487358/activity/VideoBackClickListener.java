/*
 * Back button on the video controls: it acts like the system back key, but only while the controls
 * are visible.
 */
package com.cyvotia.app487358.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class VideoBackClickListener implements OnClickListener {

	final VideoViewActivityNew activity;

	VideoBackClickListener(final VideoViewActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (activity.controlsVisible) {
			activity.onBackPressed();
		}
	}
}
