/*
 * Opens a resource with java.net.URLConnection so that BaseDownloader can read it, using fixed
 * 20-second connect and read timeouts. No content length is set, so BaseDownloader shows progress
 * in KB and checks maxSize only against bytes actually received. Failures map to the same statuses
 * HttpDownloader uses.
 */
package com.cyvotia.app487358.download;

import android.content.Context;

import com.cyvotia.app487358.callback.MessageCallback;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.module.LoggerModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * A downloader that opens connections to the resource using URL.openStream().
 *
 */
public final class UrlDownloader extends BaseDownloader {
	
	/**
	 * 20 * 1000 ms each; there is no setter.
	 */
	private int connectTimeout = 20 * 1000;
	private int readTimeout = 20 * 1000;
	
	public UrlDownloader(Context context) {
		super(context);		
	}

	/**
	 * Nothing to set up or release, because each open makes its own connection.
	 */
	@Override
	public void init(Context context) {
	}

	@Override
	public void release(Context context) {		
	}

	@Override
	public DownloadResult open(String url, MessageCallback callback) {
		DownloadResult result = new DownloadResult();
		try {
			LoggerModule.getLogger().info("Opening URL [" + url + "]");
			URL httpUrl = new URL(url);
			URLConnection connection = httpUrl.openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// The connection is made here, so timeouts and HTTP errors surface here; for an HTTP
			// URL a 404 throws FileNotFoundException.
			result.stream = connection.getInputStream();
			result.status = 16777217;
		} catch (MalformedURLException e) {
			ErrorReporter.logDebug("Invalid URL " + url, e);
			result.status = 268439553;
		} catch (ConnectTimeoutException e) {
			ErrorReporter.logDebug("Connection timeout " + url, e);
			result.status = 268439552;
		} catch (FileNotFoundException e) {
			ErrorReporter.logDebug("Resource not found " + url, e);
			result.status = 268435457;
		} catch (IOException e) {
			ErrorReporter.logDebug("Connection failure " + url, e);
			result.status = 268435473;
		}
		return result;
	}

}
