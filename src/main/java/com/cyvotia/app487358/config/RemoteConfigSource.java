/*
 * Loads the configuration from the best available copy, in order: a fresh cached file in the app's
 * files directory, then a download from the remote config URL, then the bundled asset. Any
 * exception on the way is reported and also falls back to the asset. After parsing, closeStream
 * writes the parsed JSON to the local file, so the next load can use it as the cache. prepare must
 * run before openStream so the paths exist, and setDownloader must be called before a download is
 * attempted.
 */
package com.cyvotia.app487358.config;

import android.content.Context;

import com.cyvotia.app487358.cache.ResultMessages;
import com.cyvotia.app487358.download.DownloadResult;
import com.cyvotia.app487358.download.Downloader;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.logging.Logger;
import com.cyvotia.app487358.module.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Indicates that the JSON configuration is located remotely,
 * using some initial bare bones to cover connectivity problems.
 *
 */
public final class RemoteConfigSource extends AssetConfigSource {

	private String rootUrl;
	private String buildId;

	private String localPath;
	private String remoteUrl;

	private Downloader downloader;

	/**
	 * The default of -1, or any value of zero or less, disables the local cache. For example, 30
	 * means a file younger than 1,800,000 ms is reused.
	 */
	private long maxAgeMinutes = -1;

	public RemoteConfigSource(String assetName, String rootUrl, String buildId) {
		super(assetName);
		this.rootUrl = rootUrl;
		this.buildId = buildId;
	}

	@Override
	public final void prepare(Context ctx) {
		super.prepare(ctx);
		// The cached copy uses the same file name as the bundled asset.
		localPath = ctx.getFilesDir() + System.getProperty("file.separator")
			+ getAssetName();

		// Remote URL is rootUrl, then the "config.url.root" property (or the built-in path when
		// that property is blank), then buildId.
		remoteUrl = rootUrl
			+ AppProperties.getInstance().
			  getPropertyOr(
			  "config.url.root",
			  "/app_manager/edit_app/mashup/get_app_config/?build="
			)
			+ buildId;
	}

	@Override
	public final InputStream openStream(Context ctx) throws IOException {
		InputStream is = null;

		try {

			final Logger l = LoggerModule.getLogger();

			l.debug("Checking local file path for config: " + localPath);

			final File localFile = new File(localPath);

			if (localFile.exists()
			  && maxAgeMinutes > 0L
			  && (System.currentTimeMillis() - localFile.lastModified()) <
			    (maxAgeMinutes * 60L * 1000L)) {

				l.debug("Using local file path for config: " + localPath);

				is = new FileInputStream(localFile);

			} else {
				LoggerModule.getLogger()
					.debug("Checking remote file path for config: " + remoteUrl);

				// If no downloader was set, this throws NullPointerException, which the outer
				// catch turns into an asset fallback.
				final DownloadResult dr = downloader.open(remoteUrl, null);

				// Accepts the download only when, of the two bits in 0x11000000, exactly
				// 0x01000000 is set.
				if ((dr.status & 0x11000000) == 0x01000000) {

					LoggerModule.getLogger()
						.debug("Using remote file path for config: " + remoteUrl);

					is = dr.stream;

				} else {
					// Revert to default
					LoggerModule.getLogger()
						.warn("Live config download failed with result [" +
						  ResultMessages.getMessage(dr.status) + "], reverting to default");

					is = super.openStream(ctx);
				}
			}

		} catch (Exception e) {

			// If opening the asset also fails, that IOException propagates to ConfigLoader.load.
			ErrorReporter.report(e);

			// Log and revert to default config
			is = super.openStream(ctx);
		}

		return is;
	}

	@Override
	public final void closeStream(Context ctx, InputStream is, JSONObject object)
		throws IOException {
		super.closeStream(ctx, is, object);

		// Object is null when parsing failed, so nothing is written. Otherwise the file is
		// rewritten even for content that came from the cache or the asset, which resets its age.
		// getBytes uses the platform default charset.
		if (object != null) {
			FileOutputStream os = null;

			try {
				os = new FileOutputStream(localPath);
				os.write(object.toString().getBytes());
				os.flush();
			} finally {
				if (os != null) {
					os.close();
				}
			}
		}
	}

	public final void setDownloader(Downloader downloader) {
		this.downloader = downloader;
	}

	public final void setMaxAgeMinutes(long maxMinutes) {
		this.maxAgeMinutes = maxMinutes;
	}
}
