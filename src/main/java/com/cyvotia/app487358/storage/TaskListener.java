package com.cyvotia.app487358.storage;

import com.cyvotia.app487358.callback.ResultCallback;

/**
 * ResultCallback passed to the feed download by FeedLoadTask; it forwards messages
 * to the task's callback and records errors on the task.
 *
 */
final class TaskListener implements ResultCallback {
	
	final FeedLoadTask task;
	
	/**
	 * Created only when the task has a callback, so onMessage can use task.callback without a null
	 * check.
	 */
	TaskListener(FeedLoadTask task) {
		this.task = task;
	}

	/**
	 * Results are ignored; FeedLoadTask reports them itself.
	 */
	@Override
	public void onFailure(Object result, Integer status) {
	}

	@Override
	public void onSuccess(Object result, Integer status) {
	}
	
	// Delegate
	
	@Override
	public void onMessage(String message) {
		task.callback.onMessage(message);
	}
	
	@Override
	public void onError(Exception e, Integer status) {
		// Read by FeedLoadTask to choose between onFailure and onError.
		task.exception = e;
	}
	

}
