package com.cyvotia.app487358.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app487358.ads.AdListener;

final class WebViewAdLoadedListener implements AdListener {

	final WebViewActivity activity;
	final LinearLayout layout;

	WebViewAdLoadedListener(final WebViewActivity activity
			, final LinearLayout layout) {
		super();
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onAdLoaded() {
		// The ad view is added to the layout only after the ad has loaded.
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}
}
