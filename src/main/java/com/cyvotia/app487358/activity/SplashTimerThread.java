/*
 * Background thread that waits out the splash's minimum time. If the activity has not set
 * minTimeReached by then, it clears any feed already stored, marks the load listener skipped and
 * calls goToMain.
 */
package com.cyvotia.app487358.activity;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.feed.FeedStore;
import com.cyvotia.app487358.module.FeedModule;

final class SplashTimerThread extends Thread {

	final SplashActivity activity;
	int minDuration;
	SplashLoadListener loadListener;

	public SplashTimerThread(final SplashActivity activity
			, final int minDuration
			, final SplashLoadListener loadListener) {
		super();
		this.activity = activity;
		this.minDuration = minDuration;
		this.loadListener = loadListener;
	}

	@Override
	public final void run() {
		long currentTime = System.currentTimeMillis();
		// Checks every 100 ms against startTimeMillis and stops early once minTimeReached is set;
		// an interrupt only makes it sleep again.
		while (currentTime - activity.startTimeMillis < minDuration
				&& !activity.minTimeReached) {
			try {
				Thread.sleep(100l);
				currentTime = System.currentTimeMillis();
			} catch (InterruptedException e) {
				// keep going
			}
		}
		if (!activity.minTimeReached) {
			final FeedModule receiver = SystemManager.getInstance().
					getFeedModule();
			if (receiver != null) {
				final FeedStore feedStore = receiver.getFeed();
				if (feedStore != null) {
					feedStore.clear();
				}
			}

			// Set before goToMain, so a load success arriving later sends no message.
			loadListener.skipped = true;
			activity.goToMain();
		}
	}
}
