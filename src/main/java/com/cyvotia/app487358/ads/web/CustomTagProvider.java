/*
 * Ad source that renders the app's own ad tag from a bundled HTML asset in a WebView with
 * JavaScript enabled. A null activity or view throws InvalidParameterException. With a listener,
 * an AdWebViewClient reports the load once, on page finish or on error, and opens tapped links
 * outside the app.
 */
package com.cyvotia.app487358.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app487358.ads.AdListener;
import com.cyvotia.app487358.ads.AdProvider;

import java.security.InvalidParameterException;

public final class CustomTagProvider
  implements AdProvider
{
  @Override
  public final View createView(Activity activity, View adLayout)
  {
    WebView webView;
    if (activity == null)
      throw new InvalidParameterException();
    webView = new WebView(activity);
    webView.getSettings().setJavaScriptEnabled(true);
    return webView;
  }

  @Override
  public final void loadAd(View view, AdListener listener)
  {
    WebView webView = (WebView)view;
    if (webView == null)
      throw new InvalidParameterException();
    if (listener != null)
      webView.setWebViewClient(new AdWebViewClient(listener, webView.getContext()));
    webView.loadUrl("file:///android_asset/custom_ad_tag.html");
  }
}
