/*
 * Picks an ad provider by the configured ad type and forwards ad loading and view creation to it.
 * Providers are registered in initialize under fixed type keys. The enabled flag is also computed
 * there, once, from the ads.enabled property, a non-blank ad type and connectivity at start, so it
 * does not change when the network comes back later. Initialization reads the ConfigModule, so
 * that module must already be started.
 */
package com.cyvotia.app487358.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.ads.AdListener;
import com.cyvotia.app487358.ads.AdProvider;
import com.cyvotia.app487358.ads.adupon.AduponProvider;
import com.cyvotia.app487358.ads.web.CustomTagProvider;
import com.cyvotia.app487358.ads.banner.ImageBannerProvider;
import com.cyvotia.app487358.ads.millennial.MillennialProvider;
import com.cyvotia.app487358.config.AppConfig;
import com.cyvotia.app487358.util.ConnectivityUtil;
import com.cyvotia.app487358.util.StringUtil;

import java.util.Map;
import java.util.TreeMap;

public final class AdsModule extends ServiceModule {
    private final Map adProviders = new TreeMap();
    private boolean adsEnabled = true;

    @Override
    protected final boolean initialize(Context ctx) {
        adProviders.put("debug", new ImageBannerProvider());
        adProviders.put("millennial", new MillennialProvider());
        adProviders.put("adupon", new AduponProvider());
        adProviders.put("custom", new CustomTagProvider());

        this.adsEnabled = SystemManager.getInstance().getConfigModule().getConfigManager().getBoolean("ads.enabled")
                && !StringUtil.isNullOrBlank(SystemManager.getInstance().getConfigModule().getConfig().getAdType())
                && ConnectivityUtil.isConnected(ctx);

        return true;
    }

    /**
     * Returns null for an ad type with no registered provider, such as a type string that matches
     * none of the four keys.
     */
    private final AdProvider findProvider(String adType) {
        return (AdProvider) adProviders.get(adType);
    }

    public final void loadAd(View v, AdListener listener) {
        AppConfig config = SystemManager.getInstance().getConfigModule().getConfig();
        AdProvider provider = findProvider(config.getAdType());
        if (provider != null) {
            provider.loadAd(v, listener);
        }
    }

    public final View createView(Activity a, View parent) {
        AppConfig config = SystemManager.getInstance().getConfigModule().getConfig();
        AdProvider provider = findProvider(config.getAdType());
        // With no provider the caller still gets a blank View, so layouts that add it need no null
        // check.
        return provider != null ? provider.createView(a, parent) : new View(a);
    }

    public final boolean isAdsEnabled() {
        return adsEnabled;
    }
}
