/*
 * Loads one feed by URL in the background. The worker thread first reads the stored feed with its
 * entries. If none is stored and the network is up, it downloads through the feed package's
 * loader. onPostExecute then reports the final status on the UI thread. A callback can hear twice:
 * onFailure from the worker with any feed already at hand, then onSuccess or onError. A
 * TaskListener, made only when a callback exists, passes download messages to it and writes
 * download errors into exception.
 */
package com.cyvotia.app487358.storage;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.feed.components.Feed;
import com.cyvotia.app487358.feed.load.FeedLoadResult;
import com.cyvotia.app487358.util.ConnectivityUtil;

/**
 * Task for loading feed information in the background, delegating to the feed package's FeedLoader.
 *
 */
final class FeedLoadTask extends AsyncTask<String, String, Integer> {
	
	private Feed feed;
	/**
	 * Package-private so that TaskListener can write these fields.
	 */
	Exception exception;
	ResultCallback callback;
	private Context context;
	
	final FeedLoader owner;
	
	public FeedLoadTask(final FeedLoader owner, final Context context, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Only a stored feed or a downloaded status in the success domain reaches onSuccess.
		if ((result & 0x11000000) == 16777216) {
			if (callback != null) {
				if (feed != null) {
					callback.onSuccess(feed, 16777216);
				} else {
					callback.onSuccess(null, 268435457);
				}
			}
		} else {
			// A failure with no recorded exception, such as network unavailable 268439824, calls
			// nothing here; the worker's onFailure already reported it.
			if (exception != null && callback != null) {
				callback.onError(exception, result);
			}
		}
	}
	
	private Integer loadInBackground(final String... params) {
		// Kept when the download returns null.
		Integer result = 268435457;
		try {
			// params[0] is the feed URL, for both the lookup and the download.
			this.feed = owner.queryFeed(params[0], false);
			FeedLoadResult loadResult = null;
			if (this.feed == null) {
				if (ConnectivityUtil.isNetworkAvailable(context)) {
					TaskListener listener = null;
					if (callback != null) {
						listener = new TaskListener(this);
					}
					loadResult = com.cyvotia.app487358.feed.FeedLoader.getInstance().downloadFeed(context, params[0], listener);
					if (loadResult != null) {
						result = loadResult.getFlags();
					}
				} else {
					// Network unavailable
					result = 268439824;
				}
			} else {
				result = 16777216;
			}
			
			if (callback != null) {
				// Can return the feed now
				if (feed != null) {
					callback.onFailure(feed, 16777216);
				} else if (loadResult != null) {
					feed = loadResult.getFeed();
					if(feed != null) {
						callback.onFailure(feed, 16777216);
					} else if (exception == null) {
						callback.onFailure(null, loadResult.getFlags());
					}
				} else {
					callback.onFailure(null, result);
				}
			}
		} catch (Exception e) {
			// The exception is kept for onPostExecute, and result keeps the last value set before
			// the throw.
			exception = e;
		}
		return result;
	}

	
}
