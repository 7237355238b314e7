/*
 * Contract for a feed store keyed by url: loadFeed reports a load through the callback, the
 * getters look up feeds and entries, and clear empties the store.
 */
package com.cyvotia.app487358.feed;

import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.feed.components.Feed;

public interface FeedStore {
    public void loadFeed(final String url, final ResultCallback callback);
    
    public Feed getFeed(String url);
    
    public Feed getStoredFeed(String url);
    
    public Entity getEntity(String feedUrl, String entityUrl);
    
    public void clear();
}
