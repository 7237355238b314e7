/*
 * Lets Socialize open entities in WebViewActivity. canLoad accepts an entity only when its
 * metadata URL names a stored feed, and that feed holds an entry under the entity's key.
 * loadEntity starts the activity with the metadata URL, the key and the display name as extras.
 */
package com.cyvotia.app487358.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.activity.WebViewActivity;
import com.cyvotia.app487358.feed.FeedStore;
import com.cyvotia.app487358.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class WebViewEntityLoader implements SocializeEntityLoader {

	@Override
	public boolean canLoad(Context context, Entity entity) {
		boolean result = false;
		String url = entity.getMetaData();

		// With empty metadata the entity cannot be loaded, so the feed store is not consulted.
		if(!StringUtils.isEmpty(url)) {
						
			FeedStore store =  SystemManager.getInstance().getFeedModule().getFeed();
			
			Feed feed = store.getStoredFeed(url);
			
			if(feed != null) {
				// The entry is looked up under the stored feed's own URL, which need not be the
				// metadata URL.
				if(store.getEntity(feed.getUrl(), entity.getKey()) != null) {
					result = true;					
				}
			}
		}
		return result;
	}

	@Override
	public void loadEntity(Activity context, Entity entity) {
		
		Intent intent = new Intent(context, WebViewActivity.class);
		
		// These extras are the page URL, the entry URL and the title that SocialActionBarHelper
		// put into the entity.
		intent.putExtra("url", entity.getMetaData());
		intent.putExtra("entry_url", entity.getKey());
		intent.putExtra("caption", entity.getDisplayName());		
		context.startActivity(intent);
	}
}
