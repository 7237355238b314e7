/*
 * Runs a feed download off the main thread through FeedLoader.downloadFeedNow and passes the
 * loaded feed to the callback on the main thread. The result field links the two phases:
 * doInBackground sets it, and onPostExecute, which AsyncTask runs afterwards, reads its flags.
 */
package com.cyvotia.app487358.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.feed.components.Feed;
import com.cyvotia.app487358.feed.load.FeedLoadResult;

final class FeedLoadTask extends AsyncTask {
    final FeedLoader owner;
    
    private ResultCallback listener;
    
    private Context context;
    
    private FeedLoadResult result;

    @Override
    protected final Object doInBackground(Object[] params) {
        // fetchFeed passes a String[] to the raw varargs execute, so that array itself arrives as
        // params and the cast holds; the url is its first element.
        String[] args = (String[])params;
        String url = args[0];
        
        result = FeedLoader.downloadFeedNow(context, url, listener);
        
        return result.getFeed();
    }
   
    @Override
    protected final void onPostExecute(Object loadedFeed) {
        Feed feed = (Feed)loadedFeed;
        
        if (listener != null) {
            listener.onSuccess(feed, result.getFlags());                
        }
    }
    
    public FeedLoadTask(FeedLoader owner, Context c, ResultCallback rc) {
        super();
        
        this.owner = owner;
        
        this.listener = rc;
        
        this.context = c;
    }
}
