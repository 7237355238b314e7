package com.cyvotia.app487358.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class BaseActivity extends Activity
{
  protected final Handler handler = new ActivityMessageHandler(this);

  public final Handler getHandler()
  {
    return this.handler;
  }

  /**
   * The default implementation ignores every message. Subclasses override it to handle their own
   * codes.
   */
  protected void handleMessage(Message paramMessage)
  {
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Feature 1 is FEATURE_NO_TITLE. It must be requested before setContentView, which subclasses
    // call after super.onCreate.
    requestWindowFeature(1);
  }
}
