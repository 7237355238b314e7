/*
 * Maps activity message ids to handlers and routes each incoming Message to the handler registered
 * for msg.what. The handlers are built once in initialize around two shared view sources. The
 * default feed adapter serves both the feed-loaded and feed-refresh ids, and the thumbnail factory
 * serves the album-loaded and album-refresh ids, so a refresh reaches the same object that was
 * loaded.
 */
package com.cyvotia.app487358.module;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.feed.DefaultFeedAdapter;
import com.cyvotia.app487358.feed.handler.AdapterRefreshHandler;
import com.cyvotia.app487358.feed.handler.ErrorHandler;
import com.cyvotia.app487358.feed.handler.FeedLoadedHandler;
import com.cyvotia.app487358.feed.handler.NoConnectionHandler;
import com.cyvotia.app487358.feed.handler.StatusHandler;
import com.cyvotia.app487358.image.listener.ImageLoadListener;
import com.cyvotia.app487358.messages.ActivityMessageHandler;
import com.cyvotia.app487358.thumbnail.ThumbnailViewFactory;
import com.cyvotia.app487358.thumbnail.callback.ContextResultCallback;

import java.util.Map;
import java.util.TreeMap;

/**
 * This Service module will dispatch messages from a {@link BaseActivity}
 */
public final class FeedItemDispatcher extends ServiceModule {

    private Map handlers;

    @Override
    protected final boolean initialize(Context ctx) {
        // Keys are autoboxed Integer ids, so lookups by msg.what match by value.
        handlers = new TreeMap();
        ImageLoadListener imageLoadListener = new ImageLoadListener(ctx);
        ContextResultCallback resultCallback = new ContextResultCallback(ctx);
        DefaultFeedAdapter defaultAdapter = new DefaultFeedAdapter(ctx, imageLoadListener);
        ThumbnailViewFactory thumbnailViewFactory = new ThumbnailViewFactory(ctx, resultCallback);

        // wire up the handlers, keyed by message id
        handlers.put(10001, new FeedLoadedHandler(defaultAdapter, R.id.feedview));
        // The album handler targets R.id.albumview, while the feed handler above targets
        // R.id.feedview.
        handlers.put(10003, new FeedLoadedHandler(thumbnailViewFactory, R.id.albumview));
        handlers.put(10004, new AdapterRefreshHandler(defaultAdapter));
        handlers.put(10005, new AdapterRefreshHandler(thumbnailViewFactory));
        handlers.put(10006, new ErrorHandler());
        handlers.put(10007, new StatusHandler());
        handlers.put(10008, new NoConnectionHandler());
        return true;
    }

    public final boolean dispatch(BaseActivity activity, Message msg) {
        if (handlers != null) {
            // An id with no handler, or a dispatcher not yet started, yields false so the caller
            // can process the message itself.
            ActivityMessageHandler handler = (ActivityMessageHandler) handlers.get(msg.what);
            if (handler != null) {
                handler.handleMessage(activity, msg);
                return true;
            }
        }

        return false;
    }
}
