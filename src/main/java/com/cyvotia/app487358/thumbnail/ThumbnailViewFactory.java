package com.cyvotia.app487358.thumbnail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.feed.BaseFeedAdapter;
import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.thumbnail.callback.ContextResultCallback;
import com.cyvotia.app487358.ui.ViewHolder;

/**
 * Handles creation of views for album thumbnails.
 */
public final class ThumbnailViewFactory extends BaseFeedAdapter {

	/**
	 * Read when the instance is created, before the constructor body runs; 64 is used when the key
	 * is absent.
	 */
	int thumbnailWidth =
		SystemManager.getInstance()
		.getConfigModule()
		.getConfigManager()
		.getInt("image.thumbnail.width", 64);
	int thumbnailHeight =
		SystemManager.getInstance()
		.getConfigModule()
		.getConfigManager()
		.getInt("image.thumbnail.height", 64);

	/**
	 * instance of this class takes the context and the result callback object
	 * @param context
	 * @param callback
	 */
	public ThumbnailViewFactory (Context context, ContextResultCallback callback) {
		super(context, callback);

		// Scale image sizes to take into account screen density. We need to do this
		// because the LayoutParams instance is measured in pixels, not dips.
		float density =
			SystemManager.getInstance().getSessionModule().getDisplayMetrics().density;

		// The compound assignment truncates back to int: 64 at density 1.5 gives 96, and at 1.33
		// gives 85.
		thumbnailWidth *= density;
		thumbnailHeight *= density;
	}

   /**
 * This overrides the view in super class.
 * It creates image view and add some properties
 */
	@Override
public final View createView(LayoutInflater inflater) {
		ImageView view = new ImageView(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				thumbnailWidth, thumbnailHeight);
		view.setLayoutParams(params);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Padding is in raw pixels and is not scaled by density like the size above.
		view.setPadding(5, 5, 5, 5);
		return view;
	}

	@Override
	public final void bindHolder(View v, ViewHolder holder) {
		// Nothing
	}

	@Override
	public final void bindEntity(ViewHolder holder, Entity entity) {
		// Nothing
	}

	@Override
	public final ImageView findIconView(View view) {
		// This cast holds only because createView returns a bare ImageView, so the row view is
		// itself the icon.
		return (ImageView) view;
	}

}
