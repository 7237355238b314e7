/*
 * A FeedLoadTask created with no parser and no downloader.
 */
package com.cyvotia.app487358.feed.load;

public final class DefaultFeedLoadTask extends FeedLoadTask {

	protected DefaultFeedLoadTask() {
		super(null, null);
	}

}
