package com.cyvotia.app487358.thumbnail.albumclick;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app487358.activity.AlbumImageActivity;
import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.thumbnail.ThumbnailViewFactory;

/**
 * Callback to be invoked when an item in this AdapterView has been clicked.
 */
public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	private Context context;

	public AlbumItemClickListener (Context context) {
		this.context = context;
	}

	
	/** Callback method to be invoked when an item in this AdapterView has been clicked.
	 * view the image in the AlbumImageActivity.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The list's adapter must be a ThumbnailViewFactory, and position indexes its entries
		// directly.
		ThumbnailViewFactory adapter = (ThumbnailViewFactory) parent.getAdapter();
		Entity entity = (Entity) adapter.getEntries().get(position);

		// No FLAG_ACTIVITY_NEW_TASK is set, so context is expected to be an Activity.
		Intent intent = new Intent(context, AlbumImageActivity.class);

		intent.putExtra("feed_url", entity.getUrl());
		intent.putExtra("url", entity.getImageUrl());
		intent.putExtra("caption", entity.getTitle());

		context.startActivity(intent);
	}
}
