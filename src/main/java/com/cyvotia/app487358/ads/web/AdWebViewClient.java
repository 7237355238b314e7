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

  public AdWebViewClient(AdListener listener, Context context)
  {
    this.listener = listener;
    this.context = context;
  }

  public final void onPageFinished(WebView view, String url)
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
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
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
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    intent.setComponent(null);
    try
    {
      this.context.startActivity(intent);
    }
    catch (ActivityNotFoundException e)
    {
      ErrorReporter.report(e);
    }
    return true;
  }
}
