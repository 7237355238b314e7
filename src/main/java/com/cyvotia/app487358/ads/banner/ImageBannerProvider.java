package com.cyvotia.app487358.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.ads.AdListener;
import com.cyvotia.app487358.ads.AdProvider;

/**
 * Shows a static drawable banner, so there is nothing to fetch.
 */
public final class ImageBannerProvider
  implements AdProvider
{
  @Override
  public final View createView(Activity paramActivity, View paramView)
  {
    ImageView localImageView = new ImageView(paramActivity);
    localImageView.setImageResource(R.drawable.banner);
    return localImageView;
  }

  @Override
  public final void loadAd(View paramView, AdListener paramAdListener)
  {
    // Reports the ad as loaded immediately, since createView already set the image.
    if (paramAdListener != null)
      paramAdListener.onAdLoaded();
  }
}
