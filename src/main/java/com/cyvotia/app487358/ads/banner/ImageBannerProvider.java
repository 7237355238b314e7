/*
 * Ad source that shows a bundled banner image instead of a fetched ad. createView returns an
 * ImageView with that drawable. loadAd has nothing to load, so it calls a non-null listener at
 * once.
 */
package com.cyvotia.app487358.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.ads.AdListener;
import com.cyvotia.app487358.ads.AdProvider;

public final class ImageBannerProvider
  implements AdProvider
{
  @Override
  public final View createView(Activity activity, View adLayout)
  {
    ImageView imageView = new ImageView(activity);
    imageView.setImageResource(R.drawable.banner);
    return imageView;
  }

  @Override
  public final void loadAd(View view, AdListener listener)
  {
    if (listener != null)
      listener.onAdLoaded();
  }
}
