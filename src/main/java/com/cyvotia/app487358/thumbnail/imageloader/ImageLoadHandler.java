/*
 * Runs after an image has loaded and shows it: it fetches the image cache entry, builds a
 * drawable, and flips to child 1 with the title, or to child 2 when no usable drawable exists. The
 * drawable lives in a static field shared by all handlers, so recycleCachedImage can free the most
 * recently shown bitmap.
 */
package com.cyvotia.app487358.thumbnail.imageloader;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.image.cache.ImageCacheRef;
import com.cyvotia.app487358.messages.ActivityMessageHandler;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.ui.SafeBitmapDrawable;

public final class ImageLoadHandler implements ActivityMessageHandler {

  // static, shared by all handlers so it can be recycled from recycleCachedImage()
  private static SafeBitmapDrawable cachedDrawable;

  private ViewFlipper flipper;
  private ImageView imageView;
  private TextView titleView;
  private String imageFile;
  private String titleText;

  public ImageLoadHandler(ViewFlipper flipper, ImageView imageView,
    TextView titleView, String imageFile, String titleText) {
    this.flipper = flipper;
    this.imageView = imageView;
    this.titleView = titleView;
    this.imageFile = imageFile;
    this.titleText = titleText;
  }

  @Override
  public final void handleMessage(BaseActivity activity, Message msg) {
    LoggerModule.getLogger().debug("Image [" + this.imageFile + "] loaded");

    ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImageLoader().getImageCache().get(imageFile);

    // With no cache entry there is no drawable for this image, so the failure child shows.
    if (ref != null) {
      // Replaces the shared drawable; the previous one is not recycled here.
      cachedDrawable = ref.createDrawable(activity);
    } else {
      cachedDrawable = null;
    }

    // A drawable whose bitmap was already recycled, for example by recycleCachedImage, is treated
    // as missing.
    if (cachedDrawable != null && !cachedDrawable.isBitmapRecycled()) {

      imageView.setImageDrawable(cachedDrawable);

      // The title view is optional; with null, only the image is shown.
      if (titleView != null) {
        titleView.setText(titleText);
      }

      flipper.setDisplayedChild(1);

    } else {

      LoggerModule.getLogger().error(
        "No valid reference for image [" + imageFile + "]"
      );

      flipper.setDisplayedChild(2);
    }

  }

  /**
   * Frees only the bitmap of the last drawable created. The field is not cleared afterwards, so
   * handleMessage's recycled check is what keeps that bitmap from being shown again.
   */
  public static void recycleCachedImage() {
    if (cachedDrawable != null) {
      cachedDrawable.getBitmap().recycle();
      System.gc();
    }
  }
}
