/*
 * URL handler that ignores the URL it gets and opens VideoViewActivityNew, with the entity's
 * playable video URL in the "url" extra. The intent is built from the given context and started
 * from the activity.
 */
package com.cyvotia.app487358.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.url.UrlHandler;

final class VideoLaunchListener implements UrlHandler {

	final WebViewActivity activity;
	private Entity entity;
	private Context context;

	public VideoLaunchListener(WebViewActivity activity, Context context, Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	public final void handle(final String url) {
		Intent i = new Intent(context, VideoViewActivityNew.class);
		i.putExtra("url", entity.getPlayableVideoUrl());
		activity.startActivity(i);
	}
}
