/*
 * Concrete FeedLoadTask that takes its parser and downloader from the caller, unlike
 * DefaultFeedLoadTask.
 */
package com.cyvotia.app487358.feed.load;

import com.cyvotia.app487358.download.Downloader;
import com.cyvotia.app487358.feed.FeedParser;

public final class FeedLoadTaskImpl extends FeedLoadTask {

	public FeedLoadTaskImpl(FeedParser parser, Downloader downloader) {
		super(parser, downloader);
	}
}
