/*
 * Ad-load callback that adds the tab activity's ad view, read at callback time, to the ad
 * container and makes the container visible.
 */
package com.cyvotia.app487358.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app487358.ads.AdListener;

final class AdViewAttacher implements AdListener {
    final PhoneGapTabActivity tabActivity;
    final LinearLayout adContainer;

    AdViewAttacher(PhoneGapTabActivity activity, LinearLayout container) {
        tabActivity = activity;
        adContainer = container;
    }

    @Override
    public final void onAdLoaded() {
        adContainer.addView(tabActivity.adView);
        adContainer.setVisibility(View.VISIBLE);
    }
}
