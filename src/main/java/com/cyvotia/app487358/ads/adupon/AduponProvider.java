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

/**
 * WebView ad provider. createView must run before loadAd, because createView builds the URL that
 * loadAd uses.
 */
public final class AduponProvider
  implements AdProvider
{
  private final AduponHolder holder = new AduponHolder();
  String adUrl = null;

  @Override
  public final View createView(Activity paramActivity, View paramView)
  {
    WebView localWebView;
    if (paramActivity == null)
      throw new InvalidParameterException();
    AduponHolder localAduponHolder = this.holder;
    AppProperties localAppProperties = SystemManager.getInstance().getConfigModule().getConfigManager();
    StringBuilder localStringBuilder = new StringBuilder();
    // The URL is assembled as base, "f/", network id, "/", site id, "/0/", size, then
    // "d.<android_id>/mmn.<device>/".
    localStringBuilder.append(localAppProperties.getPropertyOrDefault("ads.adupon.url", "http://adproxy.mobi/mproxy/"));
    localStringBuilder.append("f/");
    localStringBuilder.append(localAppProperties.getProperty("ads.adupon.network.id"));
    localStringBuilder.append("/");
    localStringBuilder.append(localAppProperties.getProperty("ads.adupon.site.id"));
    localStringBuilder.append("/0/");
    // Screens wider than 300 px request a 320x50 slot. Screens 300 px wide or narrower request
    // 300x50.
    if (SystemManager.getInstance().getSessionModule().getDisplayMetrics().widthPixels > 300)
      localStringBuilder.append("w.320/h.50/");
    else
      localStringBuilder.append("w.300/h.50/");
    this.adUrl = localStringBuilder.append("d.").append(Settings.Secure.getString(paramActivity.getContentResolver(), "android_id"))
      .append("/").append("mmn.").append(Build.DEVICE).append("/").toString();
    localWebView = new WebView(paramActivity);
    localWebView.getSettings().setJavaScriptEnabled(true);
    return localWebView;
  }

  @Override
  public final void loadAd(View paramView, AdListener paramAdListener)
  {
    WebView localWebView = (WebView)paramView;
    // With no view, or no URL from createView, loadAd does nothing.
    if ((localWebView != null) && (this.adUrl != null))
    {
      if (paramAdListener != null)
        localWebView.setWebViewClient(new AdWebViewClient(paramAdListener, localWebView.getContext()));
      localWebView.loadUrl(this.adUrl);
    }
  }
}
