/*
 * Builds the downloader, the feed load task and the feed store once per start and exposes them for
 * the session. Downloads go through a FallbackDownloader over an HttpDownloader and a
 * UrlDownloader that share one size limit, and that same downloader is released on stop.
 */
package com.cyvotia.app487358.module;

import android.content.Context;

import com.cyvotia.app487358.config.AppProperties;
import com.cyvotia.app487358.download.Downloader;
import com.cyvotia.app487358.download.FallbackDownloader;
import com.cyvotia.app487358.download.HttpDownloader;
import com.cyvotia.app487358.download.UrlDownloader;
import com.cyvotia.app487358.feed.FeedStore;
import com.cyvotia.app487358.feed.load.FeedLoadTaskImpl;
import com.cyvotia.app487358.feed.parse.FeedParser;
import com.cyvotia.app487358.storage.FeedLoader;

import java.io.IOException;

/**
 * Module for loading up the feed and keeping the feed available throughout
 * the app session
 */
public final class FeedModule extends ServiceModule {

    private FeedStore feedStore;
    private FeedLoadTaskImpl feedDispatcher;
    private Downloader downloader;

    public FeedModule() {
        // Deliberately empty. nothing to do here
    }

    @Override
    protected final boolean initialize(Context context) {
        HttpDownloader httpDownloader = new HttpDownloader(context);
        UrlDownloader urlDownloader = new UrlDownloader(context);
        
        // With no feed.provider.maxDataSizeBytes property, the limit is 1024 * 1024 * 5 =
        // 5,242,880 bytes.
        httpDownloader.setMaxSize(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 1024 * 1024 * 5)); //5 megabytes by default
        // Copied from the HTTP downloader so both share the same limit, whichever one ends up
        // used.
        urlDownloader.setMaxSize(httpDownloader.getMaxSize());
        
        downloader = new FallbackDownloader(httpDownloader, urlDownloader);
        // Initialized before the load task receives it.
        downloader.init(context);
        
        feedDispatcher = new FeedLoadTaskImpl(
                new FeedParser(), downloader);
        // The store is the storage package's FeedLoader, not the feed package's.
        feedStore = new FeedLoader(context);
        return true;
    }

    /**
     * Gets the feed for the app.
     */
    public final FeedStore getFeed() {
        return this.feedStore;
    }

    public final FeedLoadTaskImpl getFeedDispatcher() {
        return feedDispatcher;
    }

    @Override
    protected final void onRelease(Context context) throws IOException {
        if (downloader != null) {
            downloader.release(context);
        }
        super.onRelease(context);
    }
}
