/*
 * Load result that carries the parsed Feed beside the status flags inherited from FlagHolderBase.
 */
package com.cyvotia.app487358.feed.load;

import com.cyvotia.app487358.m.FlagHolderBase;
import com.cyvotia.app487358.feed.components.Feed;

public final class FeedLoadResult extends FlagHolderBase {
	private Feed feed;

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}
}
