package com.cyvotia.app487358.feed;

import com.cyvotia.app487358.feed.components.Feed;

import java.io.InputStream;

/**
 * Turns a stream read from url into a Feed.
 */
public abstract class FeedParser {
    public abstract Feed parse(String url, InputStream is);
}
