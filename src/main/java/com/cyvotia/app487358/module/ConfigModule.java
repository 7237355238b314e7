/*
 * Loads the app properties, then the bundled config.json. When config.live.enabled is set, it
 * replaces that config with a remote copy fetched using the bundled host and build id. The result
 * is held until release. onRelease clears both fields so the next start reloads everything, and
 * getConfig and getConfigManager return null before a start and after a release.
 */
package com.cyvotia.app487358.module;

import android.content.Context;

import com.cyvotia.app487358.config.AppConfig;
import com.cyvotia.app487358.config.AppProperties;
import com.cyvotia.app487358.config.AssetConfigSource;
import com.cyvotia.app487358.config.RemoteConfigSource;
import com.cyvotia.app487358.download.FallbackDownloader;
import com.cyvotia.app487358.download.HttpDownloader;
import com.cyvotia.app487358.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends ServiceModule {

    private AppConfig config;
    private AppProperties properties;
    private FallbackDownloader configDownloader;

    @Override
    protected final boolean initialize(Context ctx) throws IOException,
            JSONException {
        // Skips loading when both values are already present; clearing either one forces a full
        // reload.
        if (config == null || properties == null) {
            properties = AppProperties.getInstance();

            // Load properties first.
            properties.load(ctx);

            // Load app config.
            AssetConfigSource configSource = new AssetConfigSource("config.json");
            config = configSource.load(ctx);

            // Check if we need to go to the server.
            boolean liveConfig = properties.getBoolean("config.live.enabled");

            if (liveConfig) {
                // The asset config must load first because the remote source is addressed with its
                // host and build id.
                String host = config.getHost();
                String buildId = config.getBuildId();
                RemoteConfigSource rcs = new RemoteConfigSource("config.json", host, buildId);
                rcs.prepare(ctx);
                configDownloader = new FallbackDownloader(new HttpDownloader(ctx), new UrlDownloader(ctx));
                configDownloader.init(ctx);
                rcs.setDownloader(configDownloader);
                // With config.max.life absent, the age passed is -1.
                rcs.setMaxAgeMinutes(properties.getLong("config.max.life", -1));

                // Load the remote version.
                config = rcs.load(ctx);
            }
        }

        return true;
    }

    /**
     * Releases the app config.
     */
    protected final void onRelease(Context context) {
        properties = null;
        config = null;
        if (configDownloader != null) {
            // The downloader exists only when live config was enabled at start.
            configDownloader.release(context);
            configDownloader = null;
        }
    }

    public final AppConfig getConfig() {
        return config;
    }

    /**
     * Gets the {@link AppProperties}
     */
    public final AppProperties getConfigManager() {
        return properties;
    }
}
