/*
 * Holds one feed for the feed cache and fills it either from a cached file on disk or by a fresh
 * load through the cache's loader, reporting each outcome as an int status. getCachedStatus parses
 * the file from getFile, and fetch asks the shared loader. Both store the parsed feed in the field
 * that isLoaded tests. setCache must run before either of them, because both read the loader from
 * the owning cache.
 */
package com.cyvotia.app487358.feed.cache;

import android.content.Context;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.cache.remote.RemoteCachePersistable;
import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.feed.components.Feed;
import com.cyvotia.app487358.feed.load.DefaultFeedLoadTask;
import com.cyvotia.app487358.feed.load.FeedLoadResult;
import com.cyvotia.app487358.module.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {

	/**
	 * Owning cache, set by FeedCache.load; it supplies the loader and, through the loader, the
	 * parser.
	 */
	private FeedCache cache;
	private Feed feed;

	public final Feed getFeed() {
		return feed;
	}

	@Override
	public final boolean isLoaded() {
		return feed != null;
	}

	@Override
	public final boolean refresh(Context context, boolean forced) {
		// Clearing the feed first makes isLoaded false until the superclass refresh loads it
		// again.
		this.feed = null;
		return super.refresh(context, forced);
	}

	@Override
	public final boolean save(Context context) {
		return true;
	}

	@Override
	protected final int getCachedStatus(Context context) {
		int status;
		File f = getFile(context);
		LoggerModule.getLogger().info("Loading feed from [" + f.getAbsolutePath() + "]");
		if (f.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(f);
				// The parse result is stored before it is checked, so a non-null feed with no
				// entries stays in the field and still makes isLoaded true.
				feed = cache.getLoader().getParser().parse(url, in);
				if (feed != null &&
					feed.getEntries() != null && feed.getEntries().size() > 0) {

					status = 16777233;

					// A value of zero or below, including the -1 default, turns off the age check.
					// For example, with 3600000 ms allowed and the file last modified two hours
					// ago, 7200000 > 3600000 gives status 256.
					long fileMaxAge = SystemManager.getInstance().getConfigModule().getConfigManager().getLong("feed.max.life", -1L);
					if (fileMaxAge > 0) {
						long fileAge = f.lastModified();

						// the cached file is older than the configured maximum life
						if ((System.currentTimeMillis() - fileAge) > fileMaxAge) {
							status = 256;
						}
					}
				} else {
					status = 268435457;
				}
			} catch (FileNotFoundException e) {
				status = 268435457;
				ErrorReporter.report(e);
			} catch (SAXException e) {
				status = 268435729;
				ErrorReporter.report(e);
			} catch (ParserConfigurationException e) {
				status = 268439569;
				ErrorReporter.report(e);
			} catch (DOMException e) {
				status = 268435729;
				ErrorReporter.report(e);
			} catch (IOException e) {
				status = 268435473;
				ErrorReporter.report(e);
			} catch (Exception e) {
				status = 268435712;
				ErrorReporter.report(e);
			} finally {
				// The stream is closed on every path; a failed close is reported but leaves the
				// status unchanged.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						ErrorReporter.report(e);
					}
				}
			}
		} else {
			LoggerModule.getLogger().info("File [" + f.getAbsolutePath() + "] does not exist");
			status = 268435457;
		}
		return status;
	}

	@Override
	protected final int fetch(Context context, ResultCallback callback) {
		int status;
		DefaultFeedLoadTask loader = cache.getLoader();
		if (loader != null) {
			FeedLoadResult result = (FeedLoadResult) loader.load(this, callback);
			status = result.getFlags();
			// When the loader returns a feed, the loader's flags are replaced: a feed with entries
			// gets the success status, and an empty one gets the status used above for SAX and DOM
			// errors. With no feed, the loader's flags pass through.
			if (result.getFeed() != null) {
				feed = result.getFeed();
				if (!(feed != null && feed.getEntries() != null && feed.getEntries().size() > 0)) {
		            status = 268435729;
		        } else {
					status = 16777217;
				}
			}
		} else {
			// Without a loader nothing is attempted, and a distinct status is returned.
			status = 268435713;
		}
		return status;
	}

	protected final void setCache(FeedCache cache) {
		this.cache = cache;
	}
}
