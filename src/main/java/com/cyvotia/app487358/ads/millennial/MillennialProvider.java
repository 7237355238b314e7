/*
 * Ad source backed by the Millennial Media SDK's MMAdView. createView takes the ad type and raw
 * height from config properties and the apid from the app config. It builds a width and height
 * parameter table, then creates the view with an id chosen from the ad layout. loadAd requests an
 * ad and then notifies the listener.
 */
package com.cyvotia.app487358.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.ads.AdListener;
import com.cyvotia.app487358.ads.AdProvider;
import com.cyvotia.app487358.config.AppProperties;
import com.cyvotia.app487358.util.DensityUtil;
import com.cyvotia.app487358.util.ViewUtil;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialProvider
  implements AdProvider
{
  @Override
  public final View createView(Activity activity, View adLayout)
  {
    AppProperties appProperties = SystemManager.getInstance().getConfigModule().getConfigManager();
    // "MMBannerAdBottom" and 53 are the fallbacks passed for the type and the height.
    String adType = appProperties.getPropertyOr("ads.millennial.type", "MMBannerAdBottom");
    int rawHeight = appProperties.getInt("ads.raw.height", 53);
    MillennialAdParams adParams = new MillennialAdParams();
    adParams.setApid(SystemManager.getInstance().getConfigModule().getConfig().getAdTag());
    adParams.setAdType(adType);
    adParams.markRequested();
    Hashtable parameters = new Hashtable();
    // The width is the screen's pixel width; only the configured height is in dp and converted.
    parameters.put("width", String.valueOf(SystemManager.getInstance().getSessionModule().getDisplayMetrics().widthPixels));
    parameters.put("height", String.valueOf(DensityUtil.dpToPx(rawHeight)));
    adParams.setParameters(parameters);
    MMAdView adView = new MMAdView(activity, adParams.getApid(), adParams.getAdType(), adParams.getSlotId(), adParams.getParameters());
    adView.setId(ViewUtil.nextChildId(adLayout));
    return adView;
  }

  @Override
  public final void loadAd(View view, AdListener listener)
  {
    ((MMAdView)view).callForAd();
    // The listener is called right after callForAd returns, not from an ad-received event.
    if (listener != null)
      listener.onAdLoaded();
  }
}
