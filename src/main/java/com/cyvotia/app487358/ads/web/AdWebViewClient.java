package com.cyvotia.app487358.ads.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app487358.ads.AdListener;
import com.cyvotia.app487358.error.ErrorReporter;

public final class AdWebViewClient extends WebViewClient
{
  private final Context context;
  /**
   * Latch so that only the first finish or error counts. Later page loads in the same view don't
   * notify the listener again.
   */
  boolean finished = false;
  private final AdListener listener;

  public AdWebViewClient(AdListener paramAdListener, Context paramContext)
  {
    this.listener = paramAdListener;
    this.context = paramContext;
  }

  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    if (!this.finished)
    {
      this.finished = true;
      this.listener.onAdLoaded();
    }
  }

  /**
   * An error before the page finished counts as its end, so the listener is told once either way.
   */
  public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    if (!this.finished)
    {
      this.finished = true;
      this.listener.onAdLoaded();
    }
  }

  /**
   * Every link opens as a browsable VIEW intent outside the app; a link that no app handles does
   * nothing. The WebView itself never navigates away.
   */
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramString));
    localIntent.addCategory(Intent.CATEGORY_BROWSABLE);
    localIntent.setComponent(null);
    try
    {
      this.context.startActivity(localIntent);
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      ErrorReporter.report(localActivityNotFoundException);
    }
    return true;
  }
}
