/*
 * Launch screen that shows a loading layout with window animations off and starts the shared
 * modules. It prepares an intent for WebViewActivity carrying all of its own extras, then loads
 * the feed named by the "url" extra and hands that intent to a FeedLaunchListener.
 */
package com.cyvotia.app487358.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.media.audio.AudioPlayerClient;

public class FeedLaunchActivity extends BaseActivity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    try
    {
      setContentView(R.layout.loading_screen);
      getWindow().setWindowAnimations(0);
      SystemManager.getInstance().start(this);
      // The manager's start has already run every registered module, the database module among
      // them; this calls its start directly once more.
      SystemManager.getInstance().getDatabaseModule().start(this);
      Intent intent = new Intent(this, WebViewActivity.class);
      intent.putExtras(getIntent().getExtras());
      // No animation, which matches the zero window animations set above.
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      String id = getIntent().getExtras().getString("id");
      // When "entry_url" is absent, a non-null "id" is copied into it.
      if ((getIntent().getExtras().getString("entry_url") == null) && (id != null))
        intent.putExtra("entry_url", id);
      String feedUrl = getIntent().getExtras().getString("url");
      SystemManager.getInstance().getFeedModule().getFeed().loadFeed(feedUrl, new FeedLaunchListener(this, intent));
    }
    catch (Exception e)
    {
      // An intent with no extras makes getExtras return null, so the getString calls throw and end
      // up here.
      ErrorReporter.report(e);
      try
      {
        // After a failure, an audio player client is bound, released and unbound, and any error
        // from that is reported but not rethrown.
        AudioPlayerClient audioPlayer = new AudioPlayerClient();
        audioPlayer.bindToService();
        audioPlayer.release();
        audioPlayer.unbindFromService();
      }
      catch (Exception releaseException)
      {
        ErrorReporter.report(releaseException);
      }
    }
  }
}
