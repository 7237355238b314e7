/*
 * Full-screen viewer for one album image. It reads the image url, the feed url and a caption from
 * the intent extras and wraps its layout with the social action bar. It then asks the shared image
 * cache to load the url, with an ActivityResultCallback on this activity as the listener. An
 * ImageLoadHandler keeps the flipper, image and caption views and receives this activity's
 * messages whose what is 10002. The cached image is recycled when the activity is destroyed.
 */
package com.cyvotia.app487358.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.social.SocialActionBarHelper;
import com.cyvotia.app487358.thumbnail.callback.ActivityResultCallback;
import com.cyvotia.app487358.thumbnail.imageloader.ImageLoadHandler;

public class AlbumImageActivity extends BaseActivity
{
  private ImageLoadHandler imageViewer;
  private ActivityResultCallback imageListener;

  @Override
  protected final void handleMessage(Message message)
  {
    if (message.what == 10002)
      this.imageViewer.handleMessage(this, message);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Hides the status bar.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    String url = getIntent().getExtras().getString("url");
    String feedUrl = getIntent().getExtras().getString("feed_url");
    String caption = getIntent().getExtras().getString("caption");
    setContentView(SocialActionBarHelper.showSocialActionBar(this, R.layout.album_image_view, feedUrl, url, caption));
    ViewFlipper flipper = (ViewFlipper)findViewById(R.id.album_content_flipper);
    ImageView imageView = (ImageView)findViewById(R.id.album_image);
    TextView captionView = (TextView)findViewById(R.id.album_caption);
    // The flipper is put back on its first child before the load is started.
    flipper.setDisplayedChild(0);
    if (this.imageViewer != null)
    {
      LoggerModule.getLogger().info("Disposing image");
      // recycleCachedImage is called on the class, not on the imageViewer instance.
      ImageLoadHandler.recycleCachedImage();
    }
    this.imageViewer = new ImageLoadHandler(flipper, imageView, captionView, url, caption);
    this.imageListener = new ActivityResultCallback(this);
    SystemManager.getInstance().getImageLoader().getImageCache().load(url, this.imageListener);
  }

  protected void onDestroy()
  {
    if (this.imageViewer != null)
    {
      LoggerModule.getLogger().info("Disposing image");
      // As in onCreate, the release goes through the static call; the handler field is only
      // checked for null.
      ImageLoadHandler.recycleCachedImage();
    }
    super.onDestroy();
  }
}
