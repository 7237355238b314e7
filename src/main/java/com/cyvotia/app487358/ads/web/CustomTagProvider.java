package com.cyvotia.app487358.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app487358.ads.AdListener;
import com.cyvotia.app487358.ads.AdProvider;

import java.security.InvalidParameterException;

/**
 * Shows a bundled HTML asset as the ad. JavaScript is enabled so the tag's script can run.
 */
public final class CustomTagProvider
  implements AdProvider
{
  @Override
  public final View createView(Activity paramActivity, View paramView)
  {
    WebView localWebView;
    if (paramActivity == null)
      throw new InvalidParameterException();
    localWebView = new WebView(paramActivity);
    localWebView.getSettings().setJavaScriptEnabled(true);
    return localWebView;
  }

  @Override
  public final void loadAd(View paramView, AdListener paramAdListener)
  {
    WebView localWebView = (WebView)paramView;
    // A null view throws here, whereas the Adupon provider simply ignores it.
    if (localWebView == null)
      throw new InvalidParameterException();
    if (paramAdListener != null)
      localWebView.setWebViewClient(new AdWebViewClient(paramAdListener, localWebView.getContext()));
    localWebView.loadUrl("file:///android_asset/custom_ad_tag.html");
  }
}
