/*
 * Streams a resource into a caller-supplied output stream and leaves opening the connection to
 * subclasses through open. download calls open and copies the stream only when the returned status
 * is in the success domain. The copy runs in bufferSize chunks, sends progress text to the
 * optional callback, and stops once more than maxSize bytes have arrived. Any other status from
 * open is returned unchanged. The input stream is closed here, but the output stream is only
 * flushed and stays the caller's to close.
 */
package com.cyvotia.app487358.download;

import android.content.Context;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.callback.MessageCallback;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.module.LoggerModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Base Downloader for concrete implementations to extend.
 *
 */
public abstract class BaseDownloader implements Downloader {
	
	/**
	 * Max download size in bytes, default to 5MB.
	 */
	private long maxSize = 5 * 1024 * 1024;
	
	/**
	 * Read/write buffer size in bytes;
	 */
	private int bufferSize = 4096;
	
	/**
	 * Percent is printed with no decimals, e.g. 2048 of 8192 bytes shows as 25.
	 */
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	/**
	 * Used when the length is unknown: bytes are divided by 1024, so 5120 bytes show as 5KB, with
	 * grouping separators from 1,000KB up.
	 */
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

	protected Context context;
	
	public BaseDownloader(final Context context) {
		this.context = context;
	}
	
	public final int download(final String url, final OutputStream os, final MessageCallback callback) {
		InputStream is = null;
		int status;
		try {
			// The mask keeps bits 0x10000000 and 0x01000000, and success means only the second is
			// set: 16777217 (0x01000001) passes, 268439568 (0x10001010) does not.
			DownloadResult result = open(url, callback);
			// Success domain
			if ((result.status & 0x11000000) == 16777216) {
				is = result.stream;
				if (callback != null) {
					callback.onMessage(context.getString(R.string.net_downloading));
				}
				// Preset to success so that a loop ending at end of stream returns it.
				status = 16777217;
				final BufferedInputStream bis = new BufferedInputStream(is, bufferSize);
				final byte[] buffer = new byte[bufferSize];
				int bytesRead = 0;
				long bytesRecv = 0;
				long contentLength = result.contentLength;
				while ((bytesRead = bis.read(buffer, 0, buffer.length)) >= 0) {
					// A zero-byte read sends no progress message and writes nothing.
					if (bytesRead == 0) {
						continue;
					}
					LoggerModule.getLogger().debug("Read [" + bytesRead + "] bytes");
					bytesRecv += bytesRead;
					if(callback != null) {
						if(contentLength > 0) {
							final float percent = ((float)bytesRecv / (float)contentLength) * 100;
							callback.onMessage(context.getString(R.string.net_downloading) + percentFormat.format(percent) + "%");
						} else {
							callback.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format((float)bytesRecv / 1024));
						}
					}
					// Checked before writing, so the chunk that crosses the limit is never
					// written; a maxSize of 0 or less turns the limit off.
					if (maxSize > 0 && bytesRecv > maxSize) {
						// Content too big
						status = 268439568;
						break;
					}
					LoggerModule.getLogger().debug("Writing [" + bytesRead + "] bytes");
					os.write(buffer, 0, bytesRead);
				}
				// Runs both at end of stream and after the too-big break.
				os.flush();
			} else {
				if (callback != null) {
					callback.onMessage(context.getString(R.string.net_error));
				}
				// No content for some reason (HTTP error code, ...)
				return result.status;
			}
		} catch (IOException e) {
			ErrorReporter.report(e);
			status = 268435473;
		} finally {
			// Only a stream from a successful open is closed, and a failing close is reported
			// without changing the status.
			if (is != null) {
				try {
					is.close();
				} catch (IOException close) {
					ErrorReporter.report(close);
				}
			}
		}
		return status;
	}
	
	/**
	 * Open a connection to the given resource.
	 */
	public abstract DownloadResult open(final String url, final MessageCallback callback);
	
	/**
	 * HttpDownloader.open also reads this to reject a response whose declared length is larger.
	 */
	public final long getMaxSize() {
		return maxSize;
	}
	
	public final void setMaxSize(final long maxSize) {
		this.maxSize = maxSize;
	}
	
}
