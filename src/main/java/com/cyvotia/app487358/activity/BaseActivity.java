/*
 * Base for the app's activities: it removes the title bar and gives each activity a Handler built
 * around it. Its empty handleMessage is overridden by the album and main screens.
 */
package com.cyvotia.app487358.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity
{
  protected final Handler handler = new ActivityMessageHandler(this);

  public final Handler getHandler()
  {
    return this.handler;
  }

  protected void handleMessage(Message message)
  {
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, which subclasses
    // call after super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }
}
