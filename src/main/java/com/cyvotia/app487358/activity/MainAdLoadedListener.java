/*
 * When the banner ad loads, adds it to the ad layout, shows that layout and raises the content
 * flipper's bottom margin by the panel height.
 */
package com.cyvotia.app487358.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.ads.AdListener;

final class MainAdLoadedListener implements AdListener {

	final MainActivity activity;
	final LinearLayout layout;

	MainAdLoadedListener(final MainActivity activity
			, final LinearLayout layout) {
		super();
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onAdLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
		final ViewGroup flipper = (ViewGroup) activity
				.findViewById(R.id.main_content_flipper);
		// The cast requires the flipper to sit in a FrameLayout. Because of +=, each further call
		// raises the margin again.
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flipper.getLayoutParams();
		params.bottomMargin += activity.panelHeight;
		flipper.setLayoutParams(params);
	}
}
