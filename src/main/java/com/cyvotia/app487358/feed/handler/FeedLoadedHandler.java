package com.cyvotia.app487358.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.feed.BaseFeedAdapter;
import com.cyvotia.app487358.feed.FeedScrollListener;
import com.cyvotia.app487358.feed.components.Feed;
import com.cyvotia.app487358.messages.ActivityMessageHandler;
import com.cyvotia.app487358.module.LoggerModule;

import java.util.List;

/**
 * Binds the feed for the message's url to the list view named in the message and ends the slider
 * progress.
 */
public final class FeedLoadedHandler implements ActivityMessageHandler {
    private BaseFeedAdapter adapter;
    
    private int displayViewId;
    
    private FeedScrollListener scrollListener;

    /**
     * A negative _displayViewId leaves the shown view unchanged after the load.
     */
    public FeedLoadedHandler(BaseFeedAdapter _adapter, int _displayViewId) {
        super();
        
        this.adapter = _adapter;
        this.displayViewId = _displayViewId;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message msg) {
        Bundle data = msg.getData();

        String url = data.getString("url");
        
        int viewId = data.getInt("view");
        int sectionViewId = data.getInt("section_view");
        
        LoggerModule.getLogger().info("Feed [" + url + "] loaded");

        AbsListView feedView = (AbsListView)activity.findViewById(viewId);
        
        View slider = activity.findViewById(sectionViewId);
        
        // Slider children are looked up inside section_view, and either one may be absent.
        View sliderView = slider.findViewById(R.id.slider_refresh);
        if (sliderView != null) {
            sliderView.setVisibility(View.VISIBLE);
        }

        View sliderProgress = slider.findViewById(R.id.slider_progress);
        if (sliderProgress != null) {
            sliderProgress.setVisibility(View.GONE);
        }

        
        // The feed comes from the store by url, not from the message, so a store cleared by a
        // newer load gives null here.
        Feed feed = SystemManager.getInstance().getFeedModule().getFeed().getFeed(url);

        // once loaded, we can create the scroll listener
        scrollListener = new FeedScrollListener(adapter);

        // assign scroll listener to list
        feedView.setOnScrollListener(scrollListener);

        // check that the feed store returned the feed object
        if (feed != null) {
            // manually assign the query and feed to the adapter

            adapter.setFeed(feed);
            adapter.setQuery(url);

            // commit entries at the end
            List entries = feed.getEntries();
            // A null or empty entry list is only logged, and the adapter is still bound with it.
            if (entries == null || entries.size() == 0) {
                LoggerModule.getLogger().error("No entries for feed [" + url + "]");
            }
            // Entries are set after feed and query, then the adapter is reset and notified before
            // it is attached to the list.
            adapter.setEntries(entries);
            adapter.resetAdapter();
            adapter.notifyDataSetChanged();

            feedView.setAdapter(adapter);            
            
            // show feed view
            if (displayViewId >= 0) {
                // displayViewId is the view shown after a successful load. The error view is shown
                // only when the feed is missing.
                SystemManager.getInstance().getViewSwitcher().showView(displayViewId);
            }
        } else {
            LoggerModule.getLogger().warn("No reference for feed [" + url + "]");
            
            if (displayViewId >= 0) {
                SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview);
            }            
        }
    }
}
