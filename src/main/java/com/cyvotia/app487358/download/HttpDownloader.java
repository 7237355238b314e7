/*
 * Opens HTTP or HTTPS GET connections through Apache HttpClient so that BaseDownloader can read
 * them. init builds the params and a static thread-safe connection manager. open hands both to a
 * new client on every call, so init must run before open, and release shuts the manager down for
 * every instance. open goes through the system default proxy when one is set and asks for RSS, RDF
 * or Atom. It maps the response or exception to a status, and only a 200 with an acceptable
 * declared length returns a stream, which the caller must close.
 */
package com.cyvotia.app487358.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.callback.MessageCallback;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * A downloader that opens connections to the resource using HTTP protocol (GET).
 * 
 * The connection manager is static and shared between all downloader instances.
 *
 */
public final class HttpDownloader extends BaseDownloader {
	
	/**
	 * Built by init and passed to every client; the timeouts are set on this same object after the
	 * manager is created, and clients still get them.
	 */
	private HttpParams params;
	/**
	 * Static, so an init on any instance replaces the manager that all instances use.
	 */
	private static ThreadSafeClientConnManager connectionManager;
	
	public HttpDownloader(final Context context) {
		super(context);
	}

	@Override
	public void init(Context context) {
		params = new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		// 10000 ms is the default given to getInt when the config has no value; both timeouts are
		// read only in init.
		final int connectionTimeout = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("net.connection.timeout", 10000);
		final int dataTimeout = SystemManager.getInstance().getConfigModule().getConfigManager().getInt(
				"net.data.timeout", 10000);
		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// feed URLs connect as plain HTTP on port 80.
		schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);

		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		HttpConnectionParams.setSoTimeout(params, dataTimeout);
	}

	@Override
	public void release(Context context) {
		if (connectionManager != null) {
			connectionManager.shutdown();
		}
	}

	@Override
	public DownloadResult open(String url, MessageCallback callback) {
		DownloadResult result = new DownloadResult();
		
		try {
			// A new client for each call, wrapping the shared manager and params.
			HttpClient client = new DefaultHttpClient(connectionManager, params);

			final String httpProxyHost = Proxy.getDefaultHost();
			
			// A blank or null proxy host means a direct connection.
			if (!StringUtil.isBlank(httpProxyHost)) {
				HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
				LoggerModule.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			HttpGet get = new HttpGet(url);
			
			if (callback != null) {
				callback.onMessage(context.getString(R.string.net_connecting));
			}
			LoggerModule.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
			get.addHeader("Accept",
					"application/rss+xml,application/rdf+xml,application/atom+xml");
			HttpResponse httpResponse = client.execute(get);
			final int statusCode = httpResponse.getStatusLine()
					.getStatusCode();
			LoggerModule.getLogger().debug("Got http response [" + statusCode + "]");
			if (statusCode == 200) {			
				// getContentLength is negative when no length is declared, so -1 > 5242880 is
				// false, the response passes, and download shows progress in KB.
				long expectedLength = httpResponse.getEntity().getContentLength();
				if (expectedLength > getMaxSize()) {
					result.status = 268439568;
				} else {
					result.status = 16777217;
					result.contentLength = expectedLength;
					result.stream = httpResponse.getEntity().getContent();
				}
			} else if (statusCode == 404) {
				result.status = 268435457;
			} else {
				result.status = 268435712;
			}
			// Without a stream nobody reads the response, so its connection goes back to the pool here.
			if (result.stream == null) {
				get.abort();
			}
		} catch (OutOfMemoryError e) {
			result.status = 268435472;
			ErrorReporter.logDebug("Out of memory loading image from " + url, e);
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
