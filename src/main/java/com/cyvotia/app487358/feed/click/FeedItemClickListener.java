/*
 * Opens WebViewActivity when a feed list row is clicked. It passes the adapter's query as "url"
 * and, if the clicked entry exists, the entry's URL and title.
 */
package com.cyvotia.app487358.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app487358.activity.WebViewActivity;
import com.cyvotia.app487358.feed.DefaultFeedAdapter;
import com.cyvotia.app487358.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener{

	private Context context;

	public FeedItemClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// The list's adapter must be a DefaultFeedAdapter, and position must index its entries
		// list.
		DefaultFeedAdapter feedAdapter = (DefaultFeedAdapter) parent.getAdapter();
		Intent i = new Intent(context, WebViewActivity.class);
		i.putExtra("url", feedAdapter.getQuery());
		Entity e = (Entity) feedAdapter.getEntries().get(position);
		if (e != null) {
			i.putExtra("entry_url", e.getUrl());
			i.putExtra("caption", e.getTitle());
		}
		context.startActivity(i);
	}

}
