/*
 * Ad source contract: createView builds the ad view, and loadAd then fills it.
 */
package com.cyvotia.app487358.ads;

import android.app.Activity;
import android.view.View;

public interface AdProvider {
    public View createView(Activity activity, View adLayout);

    public void loadAd(View view, AdListener listener);
}
