package com.cyvotia.app487358.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.media.audio.AudioPlayerClient;

public class FeedLaunchActivity extends BaseActivity
{
  protected void onCreate(Bundle paramBundle)
  {
    Intent localIntent;
    String str;
    super.onCreate(paramBundle);
    try
    {
      setContentView(R.layout.loading_screen);
      getWindow().setWindowAnimations(0);
      SystemManager.getInstance().start(this);
      SystemManager.getInstance().getDatabaseModule().start(this);
      localIntent = new Intent(this, WebViewActivity.class);
      localIntent.putExtras(getIntent().getExtras());
      // 65536 is FLAG_ACTIVITY_NO_ANIMATION, which matches the zero window animations set above.
      localIntent.addFlags(65536);
      str = getIntent().getExtras().getString("id");
      // The id extra is used as entry_url only when no entry_url was supplied.
      if ((getIntent().getExtras().getString("entry_url") == null) && (str != null))
        localIntent.putExtra("entry_url", str);
      String str1 = getIntent().getExtras().getString("url");
      // The prepared intent goes to the listener rather than being started here.
      SystemManager.getInstance().getFeedModule().getFeed().loadFeed(str1, new FeedLaunchListener(this, localIntent));
    }
    catch (Exception localException)
    {
      ErrorReporter.report(localException);
      // After any setup failure, the audio player is released by binding, releasing and unbinding.
      // Errors there are reported too.
      try
      {
        AudioPlayerClient localAudioPlayerClient = new AudioPlayerClient();
        localAudioPlayerClient.bindToService();
        localAudioPlayerClient.release();
        localAudioPlayerClient.unbindFromService();
      }
      catch (Exception localException2)
      {
        ErrorReporter.report(localException2);
      }
    }
  }
}
