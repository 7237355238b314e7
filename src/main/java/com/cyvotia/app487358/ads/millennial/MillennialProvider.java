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
  public final View createView(Activity paramActivity, View paramView)
  {
    AppProperties localAppProperties = SystemManager.getInstance().getConfigModule().getConfigManager();
    // Ad type and raw height come from config, defaulting to MMBannerAdBottom and a height of 53.
    String str = localAppProperties.getPropertyOr("ads.millennial.type", "MMBannerAdBottom");
    int i = localAppProperties.getInt("ads.raw.height", 53);
    MillennialAdParams localMillennialAdParams = new MillennialAdParams();
    localMillennialAdParams.setApid(SystemManager.getInstance().getConfigModule().getConfig().getAdTag());
    localMillennialAdParams.setAdType(str);
    localMillennialAdParams.markRequested();
    Hashtable localHashtable = new Hashtable();
    // The width is the screen's pixel width; only the configured height is in dp and converted.
    localHashtable.put("width", String.valueOf(SystemManager.getInstance().getSessionModule().getDisplayMetrics().widthPixels));
    localHashtable.put("height", String.valueOf(DensityUtil.dpToPx(i)));
    localMillennialAdParams.setParameters(localHashtable);
    MMAdView localMMAdView = new MMAdView(paramActivity, localMillennialAdParams.getApid(), localMillennialAdParams.getAdType(), localMillennialAdParams.getSlotId(), localMillennialAdParams.getParameters());
    localMMAdView.setId(ViewUtil.nextChildId(paramView));
    return localMMAdView;
  }

  @Override
  public final void loadAd(View paramView, AdListener paramAdListener)
  {
    ((MMAdView)paramView).callForAd();
    // The listener fires right after the ad request is made, not when the ad content arrives.
    if (paramAdListener != null)
      paramAdListener.onAdLoaded();
  }
}
