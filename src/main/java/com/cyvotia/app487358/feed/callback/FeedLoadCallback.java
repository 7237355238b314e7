/*
 * Turns feed load outcomes into Handler messages for the activity, carrying url, section, target
 * view ids and result flags in a Bundle. onFailure posts the final result, onMessage posts status
 * text as what 10099, and onError posts error text under errorMessageWhat. cancel() silences
 * onFailure and onMessage so a superseded load stops updating the screen.
 */
package com.cyvotia.app487358.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.cache.ResultMessages;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.feed.components.Feed;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.util.StringUtil;

/**
 * Reports feed load progress and results to the activity's handler
 * as messages.
 */
public final class FeedLoadCallback implements ResultCallback {
    
    private String url;
    
    private BaseActivity activity;
    
    private int viewId;
    
    private int feedMessageWhat;
    
    private int errorMessageWhat;
    
    private int sectionViewId;
    
    private String section;
    
    private boolean showOfflineOnError;

    /**
     * Set once by cancel() and never reset; onError does not check it.
     */
    private boolean cancelled = false;
    
    public FeedLoadCallback(BaseActivity a, String _url, String _section, int _viewId, int _feedMessageWhat, int _errorMessageWhat, boolean showOfflineOnError) {
        this.activity = a;
        this.section = _section;
        this.url = _url;
        this.viewId = _viewId;
        // The section view is always R.id.slider; FeedLoadedHandler looks for the refresh and
        // progress controls inside it.
        this.sectionViewId = R.id.slider;

        this.feedMessageWhat = _feedMessageWhat;
        this.errorMessageWhat = _errorMessageWhat;
        this.showOfflineOnError = showOfflineOnError;
    }

    @Override
    public final void onSuccess(Object result, Integer status) {
        
    }
    
    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final void onFailure(Object result, Integer status) {        
        Feed feed = (Feed) result;
        
        if (!cancelled) {
            // pass the feed into the currently active activity using a message, and update the UI accordingly
            int what = 10006;
            
            // Example: status 0x10001110 picks 10008; it has bit 0x10000000 set, so the success
            // test below cannot override it.
            if (status == 268439824) {
                what = 10008;
            }
            
            // Success replaces the chosen code with feedMessageWhat, such as 10001 from loadFeed;
            // a failure keeps 10006 or 10008 and may pop the current navigator entry.
            if ((status & 0x11000000) == 16777216) {
                what = feedMessageWhat;
            } else {
                LoggerModule.getLogger().error("Feed load failed with error [" + ResultMessages.getMessage(status) + "]");

                if (showOfflineOnError) {
                    SystemManager.getInstance().getNavigator().popCurrent();
                }
            }
    
            // FeedLoadedHandler reads url, view and section_view from this bundle, and
            // ErrorHandler reads view, section and result.
            Bundle data = new Bundle();
            data.putString("url", this.url);
            data.putString("section", this.section);
            data.putInt("view", viewId);
            data.putInt("section_view", sectionViewId);
            data.putInt("result", status);
    
            Message msg = new Message();
            msg.setData(data);
            msg.what = what;
            activity.getHandler().sendMessage(msg);
            
            if ((status & 0x11000000) == 16777216) {
                Bundle msgBundle = new Bundle();
                // The header text is the section name, or the feed title when the section is
                // blank.
                msgBundle.putString("text", StringUtil.isBlank(this.section) ? feed.getTitle() : this.section);

                Message statusMsg = new Message();
                statusMsg.setData(msgBundle);
                statusMsg.what = 10099;

                activity.getHandler().sendMessage(statusMsg);
            }
        }
    }
    
    @Override
    public final void onMessage(String status) {
        if (!cancelled) {
            Bundle b = new Bundle();
            b.putString("text", status);
            
            Message msg = new Message();
            msg.setData(b);
            msg.what = 10099;
            
            activity.getHandler().sendMessage(msg);            
        }
    }
    
    @Override
    public final void onError(Exception e, Integer result) {
        // The status text goes through onMessage, so it is dropped after cancel(), while the
        // report and the error message below are still sent.
        this.onMessage("Error");
        
        ErrorReporter.report(e);
        
        Message msg = new Message();
        msg.what = errorMessageWhat;
        
        Bundle data = new Bundle();
        // This bundle has no view or section, so a handler reading them gets 0 and null.
        data.putString("text", ResultMessages.getMessage(activity, result));
        data.putInt("result", result);
        msg.setData(data);
        
        activity.getHandler().sendMessage(msg);        
    }
}
