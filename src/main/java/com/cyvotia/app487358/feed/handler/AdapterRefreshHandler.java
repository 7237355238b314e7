/*
 * Handles a refresh message by redrawing the feed list when its adapter is enabled and pausing the
 * adapter otherwise; the message content is ignored.
 */
package com.cyvotia.app487358.feed.handler;

import android.os.Message;

import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.feed.BaseFeedAdapter;
import com.cyvotia.app487358.messages.ActivityMessageHandler;

public final class AdapterRefreshHandler implements ActivityMessageHandler {
    /**
     * The adapter given at construction; every message acts on it.
     */
    private BaseFeedAdapter adapter;
    
    public AdapterRefreshHandler(BaseFeedAdapter _adapter) {
        super();
        
        this.adapter = _adapter;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message msg) {
        if (adapter.isEnabled()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.pause();
        }
    }
}
