package com.cyvotia.app487358.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.social.SocialActionBarHelper;
import com.cyvotia.app487358.thumbnail.callback.ActivityResultCallback;
import com.cyvotia.app487358.thumbnail.imageloader.ImageLoadHandler;

/**
 * Full-screen single-image view with a social action bar. The image loads asynchronously through
 * the image cache.
 */
public class AlbumImageActivity extends BaseActivity
{
  private ImageLoadHandler imageViewer;
  private ActivityResultCallback imageListener;

  @Override
  protected final void handleMessage(Message paramMessage)
  {
    // Only this message code reaches the image handler, and all others are ignored.
    if (paramMessage.what == 10002)
      this.imageViewer.handleMessage(this, paramMessage);
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // 1024 is FLAG_FULLSCREEN, which hides the status bar.
    getWindow().setFlags(1024, 1024);
    // The launching intent must carry extras, or getExtras() returns null and this line throws.
    String str1 = getIntent().getExtras().getString("url");
    String str2 = getIntent().getExtras().getString("feed_url");
    String str3 = getIntent().getExtras().getString("caption");
    new SocialActionBarHelper();
    setContentView(SocialActionBarHelper.showSocialActionBar(this, R.layout.album_image_view, str2, str1, str3));
    ViewFlipper localViewFlipper = (ViewFlipper)findViewById(R.id.album_content_flipper);
    ImageView localImageView = (ImageView)findViewById(R.id.album_image);
    TextView localTextView = (TextView)findViewById(R.id.album_caption);
    localViewFlipper.setDisplayedChild(0);
    // imageViewer is null on a fresh instance, so this runs only if onCreate is re-entered on the
    // same object.
    if (this.imageViewer != null)
    {
      LoggerModule.getLogger().info("Disposing image");
      ImageLoadHandler.recycleCachedImage();
    }
    this.imageViewer = new ImageLoadHandler(localViewFlipper, localImageView, localTextView, str1, str3);
    this.imageListener = new ActivityResultCallback(this);
    SystemManager.getInstance().getImageLoader().getImageCache().load(str1, this.imageListener);
  }

  protected void onDestroy()
  {
    // The static dispose runs only if this activity created a handler.
    if (this.imageViewer != null)
    {
      LoggerModule.getLogger().info("Disposing image");
      ImageLoadHandler.recycleCachedImage();
    }
    super.onDestroy();
  }
}
