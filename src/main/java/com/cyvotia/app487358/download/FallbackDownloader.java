/*
 * Chains two Downloaders. Each call goes to the primary first. The same call goes to the fallback
 * only when the primary's status is in the failure domain (0x10000000 set, 0x01000000 clear) and
 * is neither the too-big status nor the out-of-memory status. An exception from the primary is
 * reported and treated as the generic failure 268435712. init and release reach both downloaders,
 * primary first.
 */
package com.cyvotia.app487358.download;

import android.content.Context;

import com.cyvotia.app487358.callback.MessageCallback;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.module.LoggerModule;

import java.io.OutputStream;

/**
 * A downloader that falls back to a secondary downloader if the primary one fails.
 *
 */
public final class FallbackDownloader implements Downloader {
	
	private Downloader primary;
	private Downloader fallback;
	
	public FallbackDownloader(final Downloader primary, final Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}

	public int download(String url, OutputStream os, MessageCallback callback) {
		int result = 268435712;
				
		try {
			result = primary.download(url, os, callback);
		} catch (Exception e) {
			ErrorReporter.report(e);
			result = 268435712;
		}
		
		// E.g. 268435473 (0x10000011) from an I/O error is retried on the fallback, while a
		// success-domain status such as 16777217 is returned as is.
		if ((result & 0x11000000) == 268435456) {
			// Primary downloader failed: fall back to secondary, unless the content is too big or memory ran out
			if (result != 268439568 && result != 268435472) {
				LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");				
				// Calls to the fallback aren't wrapped in try, so its exceptions reach the caller.
				result = fallback.download(url, os, callback);
			}
		}
		return result;
	}

	@Override
	public DownloadResult open(String url, MessageCallback callback) {
		DownloadResult result = new DownloadResult();
		result.status = 268435712;
		
		// If primary.open throws, result keeps the preset 268435712, so the fallback is tried.
		try {
			result = primary.open(url, callback);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		
		if ((result.status & 0x11000000) == 268435456) {			
			if (result.status != 268439568 && result.status != 268435472) {
				LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");				
				result = fallback.open(url, callback);
			}
		}
		return result;
	}

	@Override
	public void init(Context context) {
		primary.init(context);
		fallback.init(context);
	}

	@Override
	public void release(Context context) {
		primary.release(context);
		fallback.release(context);
	}
	
}
