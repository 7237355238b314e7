/*
 * Caches feeds by URL as CacheFeedRef entries on top of TaskCache and serves them through the
 * FeedStore lookups. load links each ref to this cache before handing it to the superclass, so the
 * ref can reach the shared loader. The lookups read back the feed a ref holds and give null when
 * the URL is absent or not loaded. init reads TTL, capacity and reap cycle from AppProperties, and
 * uses a separate capacity key when external storage is mounted.
 */
package com.cyvotia.app487358.feed.cache;

import android.content.Context;

import com.cyvotia.app487358.cache.Cacheable;
import com.cyvotia.app487358.cache.task.TaskCache;
import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.config.AppProperties;
import com.cyvotia.app487358.feed.FeedStore;
import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.feed.components.Feed;
import com.cyvotia.app487358.feed.load.DefaultFeedLoadTask;
import com.cyvotia.app487358.util.StorageUtil;

public final class FeedCache extends TaskCache implements FeedStore {

	private DefaultFeedLoadTask loader;

	protected FeedCache() {
		super(null, 0, 0);
	}

	@Override
	public final boolean load(Comparable key, Cacheable cacheable) {
		// The key must be a String URL and the cacheable a CacheFeedRef, or these casts throw
		// ClassCastException.
		String url = (String)key;
		CacheFeedRef ref = (CacheFeedRef)cacheable;
		ref.setCache(this);
		return super.load(url, ref);
	}

	@Override
	protected final boolean shouldSkip() {
		return true;
	}

	public final DefaultFeedLoadTask getLoader() {
		return loader;
	}

	@Override
	public final Feed getFeed(String url) {
		Feed feed = null;
		CacheFeedRef ref = (CacheFeedRef)super.get(url);
		if (ref != null) {
			feed = ref.getFeed();
		}
		return feed;
	}

	@Override
	public final Feed getStoredFeed(String url) {
		return this.getFeed(url);
	}

	@Override
	public final Entity getEntity(String feedUrl, String entityUrl) {
		Feed feed = getFeed(feedUrl);
		// Null, as getFeed, when the feed is not cached or not loaded.
		return feed != null ? feed.findByUrl(entityUrl) : null;
	}

	@Override
	public final void loadFeed(String url, ResultCallback callback) {
		// The wrapper hands the caller the ref's feed instead of the ref the cache reports.
		super.load(url, new FeedCacheCallback(this, callback));
	}

	@Override
	public final void init(Context ctx) {
		super.init(ctx);
		setDefaultTTL(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1));
		if (StorageUtil.isExternalStorageMounted()) {
			// Both capacity keys default to 5 * 1024 * 1024 = 5,242,880 bytes.
			setMaxCapacity(AppProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
		} else {
			setMaxCapacity(AppProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 5 * 1024 * 1024));
		}
		setReapCycle(AppProperties.getInstance().getLong("feed.cache.reapCycle", -1));
	}
}
