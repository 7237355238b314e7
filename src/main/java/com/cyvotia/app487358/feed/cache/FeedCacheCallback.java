/*
 * Adapts cache callbacks for a caller that wants feeds. Success and failure unwrap the
 * CacheFeedRef they receive into its feed, and messages and errors pass through unchanged.
 */
package com.cyvotia.app487358.feed.cache;

import com.cyvotia.app487358.callback.ResultCallback;

final class FeedCacheCallback implements ResultCallback {

	final ResultCallback callback;
	final FeedCache cache;

	FeedCacheCallback(FeedCache cache, ResultCallback callback) {
		this.cache = cache;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object from, Integer statusCode) {
		CacheFeedRef ref = (CacheFeedRef)from;
		callback.onSuccess(ref.getFeed(), statusCode);
	}

	@Override
	public final void onFailure(Object from, Integer statusCode) {
		CacheFeedRef ref = (CacheFeedRef)from;
		// Failure still passes the ref's feed, which is null if nothing was loaded.
		callback.onFailure(ref.getFeed(), statusCode);
	}

	@Override
	public final void onMessage(String message) {
		callback.onMessage(message);
	}

	@Override
	public final void onError(Exception e, Integer statusCode) {
		callback.onError(e, statusCode);
	}
}
