/*
 * Robolectric tests that open the app from its launcher intent through AppDriver, against a
 * BackendStub on a local port, and check four things: the HTML section screen, the ad banners for
 * each ad type, the social bar around content screens, and the entity loader. The shadow list in
 * the class annotation leaves TabHost, its specs and TabActivity running framework code. setUp
 * swaps the SDK sandbox feature flags for a proxy, and tearDown puts the saved flags back. Each
 * test changes the ad settings or the AppConfig before it calls startMain. tearDown stops the app
 * first, turns ads off again and then stops the backend.
 */
package com.cyvotia.app487358;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import backend.BackendStub;

import com.cyvotia.app487358.activity.AlbumImageActivity;
import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.activity.WebViewActivity;
import com.cyvotia.app487358.config.AppConfig;
import com.cyvotia.app487358.phonegap.PhoneGapActivity;
import com.cyvotia.app487358.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app487358.phonegap.PhoneGapTabActivity;
import com.cyvotia.app487358.social.WebViewEntityLoader;
import com.cyvotia.app487358.util.DensityUtil;
import com.millennialmedia.android.MMAdView;
import com.socialize.entity.Entity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Issue 7: the HTML section, ads and the social bar, each tried from the launcher as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SectionsTest.RealTabHost.class, SectionsTest.RealTabSpec.class, SectionsTest.RealTabActivity.class})
public class SectionsTest {

    /** Let TabHost, its specs and TabActivity run their own code, so the tab starts its intent. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Extends ShadowActivityGroup because TabActivity is an ActivityGroup subclass, and a
    // Robolectric shadow follows the class hierarchy of what it shadows.
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    // Feed served by the stub backend; it is the entity metadata in the loader test and the "url"
    // extra of entryIntent.
    private static final String NEWS_FEED = "http://localhost:8765/feeds/news.xml";
    // Entry URL inside that feed; it is the entity key and the "entry_url" extra.
    private static final String MARKET_ENTRY = "http://localhost:8765/news/market-square";

    private BackendStub backend;
    // Static FEATURE_FLAGS field of the sandbox Flags class, kept so tearDown can write the saved
    // value back and the proxy does not outlive the test.
    private Field sandboxFlags;
    private Object savedFlags;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        // LocalActivityManager starts activities only when the SDK sandbox flags answer false.
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        // Loaded by name so the proxy can implement this interface.
        Class<?> featureFlags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        sandboxFlags = flags.getDeclaredField("FEATURE_FLAGS");
        sandboxFlags.setAccessible(true);
        // Saved before the proxy is installed; tearDown restores it.
        savedFlags = sandboxFlags.get(null);
        // Every boolean-returning flag method answers FALSE; any other return type gets null.
        sandboxFlags.set(null, Proxy.newProxyInstance(featureFlags.getClassLoader(), new Class<?>[] {featureFlags},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null));
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.stopApp();
        // Resets ads to off, so a test that never calls setAds starts without ads.
        AppDriver.settings().setProperty("ads.enabled", "false");
        backend.stop();
        // Restored last, after the app has stopped using the flags.
        sandboxFlags.set(null, savedFlags);
    }

    @Test
    public void htmlSectionShowsBundledPageAndHandsChosenSectionBack() throws Exception {
        // With a web ad that has not loaded yet, so the screen also closes before its ad is shown.
        setAds("true", "custom");
        Activity main = startMain();
        AppDriver.tapSection(main, "About");
        // Tapping "About" starts PhoneGapTabActivity for a result; Robolectric only records the
        // intent, so the test builds the activity itself from that intent.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PhoneGapTabActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PhoneGapTabActivity> controller = Robolectric.buildActivity(PhoneGapTabActivity.class, next).setup();
        Activity tab = controller.get();
        // Gives the nested local activities and the WebView time to start.
        AppDriver.idle(200);

        assertEquals("About", ((TextView) tab.findViewById(R.id.slider_text)).getText().toString());
        // Two levels of LocalActivityManager: the tab holds the group under
        // "PhoneGapActivityGroup", and the group holds the page under "PhoneGapActivity".
        Activity group = ((TabActivity) tab).getLocalActivityManager().getActivity("PhoneGapActivityGroup");
        assertTrue(String.valueOf(group), group instanceof PhoneGapActivityGroup);
        Activity page = ((PhoneGapActivityGroup) group).getLocalActivityManager().getActivity("PhoneGapActivity");
        assertTrue(String.valueOf(page), page instanceof PhoneGapActivity);
        // The WebView sits inside the nested activities, so it is found by walking the whole decor
        // view.
        WebView web = find(tab.getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());

        // tapSection returns the list position it tapped, and the tab finishes with that position
        // as its result code.
        int photos = AppDriver.tapSection(tab, "Photos");
        assertTrue(tab.isFinishing());
        assertEquals(photos, shadowOf(tab).getResultCode());
        controller.pause().stop().destroy();

        // The main screen opens the chosen section, the first one (RESULT_CANCELED) too; Back keeps it.
        shadowOf(main).receiveResult(next, photos, shadowOf(tab).getResultIntent());
        // The flipper must show the album grid and the status bar must read "Photos" before the
        // test goes on.
        AppDriver.waitFor(() -> shown(main) == R.id.albumview && "Photos".equals(status(main)));
        // "News" sits at position 0, the same number as RESULT_CANCELED, yet it is still opened.
        assertEquals(0, chooseInHtmlScreen(main, "News"));
        AppDriver.waitFor(() -> shown(main) == R.id.feedview && "News".equals(status(main)));
        AppDriver.tapSection(main, "About");
        Intent again = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity back = Robolectric.buildActivity(PhoneGapTabActivity.class, again).setup().get();
        // Back finishes the tab with its own result, which is handed to the main screen as a real
        // choice would be.
        back.onBackPressed();
        shadowOf(main).receiveResult(again, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        AppDriver.idle(500);
        assertEquals("News", status(main));
        // goBack returns true and returns to the album view, the section shown before News.
        assertTrue(SystemManager.getInstance().getNavigator().goBack((BaseActivity) main));
        AppDriver.waitFor(() -> shown(main) == R.id.albumview);
    }

    /** Opens the HTML screen from the drawer, taps the section in its list and hands the result back. */
    private static int chooseInHtmlScreen(Activity main, String name) throws Exception {
        AppDriver.tapSection(main, "About");
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<PhoneGapTabActivity> controller = Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup();
        Activity tab = controller.get();
        // The tab's result code and intent are read after the tap has finished it.
        int position = AppDriver.tapSection(tab, name);
        shadowOf(main).receiveResult(intent, shadowOf(tab).getResultCode(), shadowOf(tab).getResultIntent());
        // Torn down only after the main screen has the result.
        controller.pause().stop().destroy();
        return position;
    }

    // Id of the flipper's current child, such as R.id.albumview after Photos is chosen.
    private static int shown(Activity main) {
        return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
    }

    // Text of the slider bar, which shows the current section name.
    private static String status(Activity main) {
        return ((TextView) main.findViewById(R.id.slider_text)).getText().toString();
    }

    @Test
    public void debugBannerShowsOnMainAndEntryScreensAndMainMakesRoom() throws Exception {
        setAds("true", "debug");
        Activity main = startMain();
        // With the "debug" type the marker is visible and holds a plain ImageView banner.
        ViewGroup marker = (ViewGroup) main.findViewById(R.id.ad_marker);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertTrue(marker.getChildAt(0) instanceof ImageView);
        // The bottom margin of the content flipper leaves room under the content for the banner.
        int room = ((ViewGroup.MarginLayoutParams) main.findViewById(R.id.main_content_flipper).getLayoutParams()).bottomMargin;
        assertEquals(DensityUtil.dpToPx(50), room);

        Activity entry = openEntry(main);
        // The entry screen has its own marker, web_ad_marker, which also holds an ImageView.
        ViewGroup entryMarker = (ViewGroup) entry.findViewById(R.id.web_ad_marker);
        assertEquals(View.VISIBLE, entryMarker.getVisibility());
        assertTrue(entryMarker.getChildAt(0) instanceof ImageView);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void webAndMillennialAdsShowTheProviderViewOnceLoaded() throws Exception {
        setAds("true", "custom");
        Activity main = startMain();
        ViewGroup marker = (ViewGroup) main.findViewById(R.id.ad_marker);
        // adView is private, so it is read by reflection.
        WebView ad = (WebView) field(main, "adView");
        assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
        // The web ad is not added to the marker until its page has finished.
        assertEquals(0, marker.getChildCount());
        // Calls the client's onPageFinished directly, as the WebView would when loading ends.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
        assertSame(ad, marker.getChildAt(0));
        AppDriver.stopApp();

        setAds("true", "adupon");
        main = startMain();
        ad = (WebView) field(main, "adView");
        String url = shadowOf(ad).getLastLoadedUrl();
        // After the fixed w.320/h.50 segments, the d. and mmn. segments may hold any text without
        // a slash.
        assertTrue(url, url.matches("http://localhost:8765/ads/f/0/0/0/w\\.320/h\\.50/d\\.[^/]*/mmn\\.[^/]*/"));
        // A page that fails to load ends the wait as well.
        shadowOf(ad).getWebViewClient().onReceivedError(ad, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", url);
        assertSame(ad, ((ViewGroup) main.findViewById(R.id.ad_marker)).getChildAt(0));
        // A link that no app on the device opens does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "market://details?id=news"));
        AppDriver.stopApp();

        setAds("true", "millennial");
        main = startMain();
        MMAdView banner = (MMAdView) ((ViewGroup) main.findViewById(R.id.ad_marker)).getChildAt(0);
        // The Millennial banner is asked for the full screen width in pixels, passed as a string
        // in its parameters map.
        assertEquals(String.valueOf(main.getResources().getDisplayMetrics().widthPixels), ((Map) field(banner, "parameters")).get("width"));
    }

    @Test
    public void noAdViewWithAdsOffWithoutAdTypeOrWithoutConnectionAtStart() throws Exception {
        // Ads off: neither the main screen nor the entry screen creates an ad view.
        setAds("false", "debug");
        Activity main = startMain();
        assertNull(field(main, "adView"));
        assertNull(field(openEntry(main), "adView"));
        AppDriver.stopApp();

        // Ads on with an empty type: still no ad view.
        setAds("true", "");
        main = startMain();
        assertNull(field(main, "adView"));
        assertNull(field(openEntry(main), "adView"));
        AppDriver.stopApp();

        setAds("true", "debug");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is reported while the main screen starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(field(startMain(), "adView"));
        AppDriver.stopApp();
        // Settings are set again after stopApp, and the entry screen is then launched on its own
        // while the network is still absent.
        setAds("true", "debug");
        Activity entry = AppDriver.launch(entryIntent());
        // The entry itself is still filled in from the intent extras; only the ad is left out.
        assertNotNull(field(entry, "entry"));
        assertNull(field(entry, "adView"));
    }

    @Test
    public void socialBarWrapsEntryAndAlbumScreensOnlyWithKeyAndSecret() throws Exception {
        // The settings are loaded first, so the values set next are the ones the screens read.
        AppConfig config = startConfig();
        config.setSocializeEnabled(true);
        config.setConsumerKey("key");
        config.setConsumerSecret("secret");
        Activity main = startMain();
        assertTrue(wrapped(openEntry(main), R.id.web_ad_marker));
        AppDriver.tapSection(main, "Photos");
        // Leaves time for the album grid to be filled from the backend.
        AppDriver.idle(1500);
        GridView album = (GridView) main.findViewById(R.id.albumview);
        // Clicks the first album cell, which opens the photo screen.
        album.performItemClick(album.getAdapter().getView(0, null, album), 0, 0);
        Activity photo = AppDriver.follow(main);
        assertTrue(String.valueOf(photo), photo instanceof AlbumImageActivity);
        assertTrue(wrapped(photo, R.id.album_content_flipper));

        // With an empty secret, a newly launched entry screen has no social bar.
        config.setConsumerSecret("");
        assertFalse(wrapped(AppDriver.launch(entryIntent()), R.id.web_ad_marker));
    }

    @Test
    public void entityLoaderLoadsEntriesOfStoredFeedsInEntryScreen() throws Exception {
        Activity main = startMain();
        WebViewEntityLoader loader = new WebViewEntityLoader();
        Entity entity = Entity.newInstance(MARKET_ENTRY, "Market square gets new benches");
        // The metadata names the feed that holds the entry; canLoad is true for a stored feed and
        // false for the unknown feed URL below.
        entity.setMetaData(NEWS_FEED);
        assertTrue(loader.canLoad(main, entity));
        Entity unknown = Entity.newInstance(MARKET_ENTRY, "Market square gets new benches");
        unknown.setMetaData("http://localhost:8765/feeds/none.xml");
        assertFalse(loader.canLoad(main, unknown));

        // loadEntity starts the entry screen, whose WebView is then checked for the entry title in
        // its loaded data.
        loader.loadEntity(main, entity);
        Activity entry = AppDriver.follow(main);
        assertTrue(String.valueOf(entry), entry instanceof WebViewActivity);
        WebView web = (WebView) entry.findViewById(R.id.feed_entry_webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Market square gets new benches"));
    }

    private Activity startMain() throws Exception {
        // AppDriver.follow opens the screen the launcher screen started.
        Activity main = AppDriver.follow(AppDriver.launch(AppDriver.launcherIntent()));
        // Leaves time for the first screen's feed and ad to load.
        AppDriver.idle(1500);
        return main;
    }

    /** Loads the settings as the app does at start, before any screen, so a test can change them. */
    private static AppConfig startConfig() throws Exception {
        SystemManager.getInstance().getConfigModule().start(RuntimeEnvironment.getApplication());
        return SystemManager.getInstance().getConfigModule().getConfig();
    }

    private void setAds(String enabled, String type) throws Exception {
        // The ad type is set through the AppConfig setter, and ads.enabled through the settings
        // properties.
        AppDriver.setConfig("setAdType", String.class, type);
        AppDriver.settings().setProperty("ads.enabled", enabled);
    }


    /** Taps the third row of the news list (an entry without media) and opens the entry screen. */
    private static Activity openEntry(Activity main) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.feedview);
        // Position 2 of the adapter, which is the third row.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Activity entry = AppDriver.follow(main);
        assertTrue(String.valueOf(entry), entry instanceof WebViewActivity);
        assertNotNull(field(entry, "entry"));
        // Lets the entry page and any ad on it load.
        AppDriver.idle(200);
        return entry;
    }

    /** The intent with which the app opens an entry of the news feed on the entry screen. */
    private static Intent entryIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", NEWS_FEED).putExtra("entry_url", MARKET_ENTRY).putExtra("caption", "Market square");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields of the runtime class itself, not inherited ones, and
        // throws NoSuchFieldException when the name is absent.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** True when the layout around the view (a child of its root) is not the window's content itself. */
    private static boolean wrapped(Activity activity, int id) {
        // The view's parent is its layout root; the root's parent is either the window content or
        // a wrapping social bar layout.
        View layoutRoot = (View) activity.findViewById(id).getParent();
        return layoutRoot.getParent() != activity.findViewById(android.R.id.content);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first pre-order search: a node is checked before its children, and the first match
        // wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when neither this view nor any view below it is of the type; callers get null.
        return null;
    }
}
