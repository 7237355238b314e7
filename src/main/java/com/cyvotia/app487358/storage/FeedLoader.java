/*
 * Storage-side feed store. It reads feeds and entities through the feed package's FeedLoader
 * singleton, a different class with the same simple name, and runs asynchronous loads as
 * FeedLoadTask. The read methods report any exception and return null. At most one load task is
 * tracked, and starting a new load cancels the previous one.
 */
package com.cyvotia.app487358.storage;

import android.content.Context;

import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.feed.FeedStore;
import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.feed.components.Feed;

import java.sql.SQLException;

/**
 * Main facade for loading stored feeds, or loading them asynchronously.
 *
 */
public final class FeedLoader implements FeedStore {
		
	private FeedLoadTask currentTask;
	
	private Context context;
	
	/**
	 * With skipEntries true only the feed itself is returned; entries are loaded only for a feed
	 * that was found.
	 */
	static Feed queryFeed(final String url, boolean skipEntries) throws SQLException {
		Feed feed = com.cyvotia.app487358.feed.FeedLoader.getInstance().findFeed(url);
		if (feed != null && !skipEntries) { 
			feed.setEntries(com.cyvotia.app487358.feed.FeedLoader.getInstance().loadEntries(feed));
		}
		return feed;
	}
	
	public FeedLoader(final Context context) {
		this.context = context;
	}
	
	@Override
	public Feed getFeed(String url) {
		Feed result = null;
		try {
			result = queryFeed(url, false);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return result;
	}

	@Override
	public Feed getStoredFeed(String url) {		
		Feed result = null;
		try {
			result = queryFeed(url, true);			
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return result;
	}	
	
	@Override
	public Entity getEntity(String feedUrl, String link) {
		Entity entity = null;
		try {
			// feedUrl is unused, and the entity is looked up by link alone.
			entity = com.cyvotia.app487358.feed.FeedLoader.getInstance().findEntity(link);
		} catch (SQLException e) {
			ErrorReporter.report(e);
		}
		return entity;
	}

	@Override
	public void loadFeed(String url, ResultCallback callback) {
		if (currentTask != null) {
			// cancel(true) interrupts the old task's thread and keeps its onPostExecute from
			// running.
			clear();
		}
		currentTask = new FeedLoadTask(this, context, callback);
		// AsyncTask.execute must be called from the UI thread.
		currentTask.execute(url);
	}

	/**
	 * Cancel the running load task, if any.
	 */
	@Override
	public void clear() {		
		if (currentTask != null) {
			currentTask.cancel(true);
			currentTask = null;
		}
	}

}
