/*
 * URL handler that ignores the URL and opens MapViewActivity for its entity, with latitude,
 * longitude and title in the extras "lat", "long" and "caption".
 */
package com.cyvotia.app487358.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.url.UrlHandler;

final class MapLaunchListener implements UrlHandler {

	final WebViewActivity activity;
	private Entity entity;
	private Context context;

	public MapLaunchListener(WebViewActivity activity, Context context, Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	public final void handle(final String url) {
		// The intent is built with the given context but started from the activity.
		Intent i = new Intent(context, MapViewActivity.class);
		i.putExtra("lat", entity.getGeoPointLat());
		i.putExtra("long", entity.getGeoPointLong());
		i.putExtra("caption", entity.getTitle());
		activity.startActivity(i);
	}
}
