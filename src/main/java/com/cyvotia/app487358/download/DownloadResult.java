/*
 * Status, optional stream and declared length that open returns.
 */
package com.cyvotia.app487358.download;

import java.io.InputStream;

public final class DownloadResult {
	public InputStream stream;
	public int status;
	public long contentLength = -1;
}
