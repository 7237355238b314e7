/*
 * Ad source that shows a server-delivered ad in a WebView with JavaScript enabled. createView
 * builds the request URL from config properties, the screen width, the device's ANDROID_ID and
 * Build.DEVICE, and stores it in adUrl. loadAd then loads that URL, so createView has to run
 * first.
 */
package com.cyvotia.app487358.ads.adupon;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.ads.AdListener;
import com.cyvotia.app487358.ads.AdProvider;
import com.cyvotia.app487358.ads.web.AdWebViewClient;
import com.cyvotia.app487358.config.AppProperties;

import java.security.InvalidParameterException;

public final class AduponProvider
  implements AdProvider
{
  private final AduponHolder holder = new AduponHolder();
  /**
   * Null until createView runs, and loadAd does nothing while it is null.
   */
  String adUrl = null;

  @Override
  public final View createView(Activity activity, View adLayout)
  {
    WebView webView;
    // A null activity throws InvalidParameterException before anything is built.
    if (activity == null)
      throw new InvalidParameterException();
    AppProperties appProperties = SystemManager.getInstance().getConfigModule().getConfigManager();
    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder.append(appProperties.getPropertyOrDefault("ads.adupon.url", "http://adproxy.mobi/mproxy/"));
    urlBuilder.append("f/");
    urlBuilder.append(appProperties.getProperty("ads.adupon.network.id"));
    urlBuilder.append("/");
    urlBuilder.append(appProperties.getProperty("ads.adupon.site.id"));
    urlBuilder.append("/0/");
    // Screens wider than 300 pixels ask for 320 by 50 and others for 300 by 50. A 480-pixel-wide
    // screen gets w.320/h.50/, while a 300-pixel one gets w.300/h.50/.
    if (SystemManager.getInstance().getSessionModule().getDisplayMetrics().widthPixels > 300)
      urlBuilder.append("w.320/h.50/");
    else
      urlBuilder.append("w.300/h.50/");
    // The URL ends with d.<ANDROID_ID>/mmn.<Build.DEVICE>/.
    this.adUrl = urlBuilder.append("d.").append(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID))
      .append("/").append("mmn.").append(Build.DEVICE).append("/").toString();
    webView = new WebView(activity);
    webView.getSettings().setJavaScriptEnabled(true);
    return webView;
  }

  @Override
  public final void loadAd(View view, AdListener listener)
  {
    WebView webView = (WebView)view;
    if ((webView != null) && (this.adUrl != null))
    {
      // Without a listener no client is set, so nothing is told when the page ends.
      if (listener != null)
        webView.setWebViewClient(new AdWebViewClient(listener, webView.getContext()));
      webView.loadUrl(this.adUrl);
    }
  }
}
