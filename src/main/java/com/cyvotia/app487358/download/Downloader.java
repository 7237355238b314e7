package com.cyvotia.app487358.download;

import android.content.Context;

import com.cyvotia.app487358.callback.MessageCallback;

import java.io.OutputStream;

/**
 * Provides a standard interface for downloading data from a resource
 * to local storage.
 *
 */
public interface Downloader {
	
	/**
	 * Download content from the given url to the given output stream, using callback to 
	 * report any messages.
	 */
	public int download(final String url, final OutputStream destination, final MessageCallback callback);
	
	/**
	 * Open a connection to the resource, making its content available via an input stream.
	 * The caller should read from the resource of the returned stream, and take responsibility
	 * for disposing it (closing it). 
	 */
	public DownloadResult open(final String url, final MessageCallback callback);
	
	/**
	 * init must run before download or open; HttpDownloader builds its parameters and connection
	 * manager there. release frees what init created.
	 */
	public void init(Context context);
	public void release(Context context);
}
