/*
 * Exercises entry pages and media: the HTML page built for a feed entry with share and open-link,
 * the routing of special link schemes, the audio bar backed by AudioService, the video player, the
 * map view, and the audio service's own state and callback rules. Before each test the backend
 * stub starts, a browser is registered so http VIEW intents resolve, and AudioService is built
 * in-process with its binder registered for bindService; afterwards the service is destroyed
 * before the app and backend stop. Helpers open an entry from the main list or through
 * FeedLaunchActivity, read the last HTML loaded into the entry's web view, and pass urls straight
 * to its WebViewClient.
 */
package com.cyvotia.app487358;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import backend.BackendStub;

import com.cyvotia.app487358.activity.FeedLaunchActivity;
import com.cyvotia.app487358.activity.MapViewActivity;
import com.cyvotia.app487358.activity.VideoViewActivityNew;
import com.cyvotia.app487358.activity.WebViewActivity;
import com.cyvotia.app487358.config.ModuleInfo;
import com.cyvotia.app487358.media.audio.AudioService;
import com.cyvotia.app487358.url.UrlHandler;
import com.cyvotia.app487358.url.UrlOverrideClient;
import com.cyvotia.remote.RemoteAudioCallbackStub;
import com.cyvotia.remote.RemoteAudioPlayer;
import com.cyvotia.remote.RemoteAudioPlayerStub;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * The primary feed url, which is also the key of its module in the config and the feed handed
     * to the audio service.
     */
    private static final String NEWS = "http://localhost:8765/feeds/news.xml";
    /**
     * Audio file url; tests register a 60-second MediaInfo for it so the shadow media player can
     * prepare it.
     */
    private static final String TALK = "http://localhost:8765/files/talk.mp3";

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStub backend;
    /**
     * Held so that stopApp can destroy the service that bindAudioService created.
     */
    private ServiceController<AudioService> audioService;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
        installBrowser();
        bindAudioService();
    }

    @After
    public void stopApp() {
        // The service is destroyed first, while the app and backend are still up.
        audioService.destroy();
        AppDriver.stopApp();
        backend.stop();
    }

    @Test
    public void rowOpensEntryPageWithShareAndOpenLink() throws Exception {
        Activity main = AppDriver.follow(AppDriver.launch(AppDriver.launcherIntent()));
        AppDriver.idle(2000);
        // Modules are keyed by feed url; the snippets are set after launch and before the row
        // opens, so the page built on opening includes them, CSS before JS.
        ModuleInfo module = (ModuleInfo) SystemManager.getInstance().getConfigModule().getConfig().getModules().get(NEWS);
        module.setCssSnippet("<style>#x{color:red}</style>");
        module.setJsSnippet("<script>var x = 1;</script>");
        Activity page = openRow(main, 0);

        String html = html(page);
        assertTrue(html.contains(".UIButton-audio"));
        assertTrue(html.contains("<style>#x{color:red}</style><script>var x = 1;</script>"));
        assertTrue(html.contains("#cyvotia-header-title {font-size:16pt;color:rgb(20,40,90)}"));
        assertTrue(html.contains("<p id='cyvotia-header-title'>Morning talk: the new reading room</p>"));
        assertTrue(html.contains("<p id='cyvotia-header-author'>Anna Berg</p>"));
        assertTrue(html.contains("<p id='cyvotia-header-date'>03 Mar 2025"));
        // Row 0 has only audio, so its page carries only a playaudio link, as its list row shows
        // only the audio icon.
        assertTrue(html.contains("href='playaudio://"));
        assertFalse(html.contains("playvideo://") || html.contains("showmap://"));
        assertTrue(html.contains("<a href=\"http://localhost:8765/news/reading-room\">Read more</a>"));

        // Share goes through a chooser, so the SEND intent sits in the chooser's EXTRA_INTENT; its
        // text is the title, the link and the sharing line, separated by newlines.
        shadowOf(page).clickMenuItem(R.id.mnu_share);
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Morning talk: the new reading room\nhttp://localhost:8765/news/reading-room\nShared from Local News",
                send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(page).clickMenuItem(R.id.mnu_link);
        assertView("http://localhost:8765/news/reading-room", shadowOf(page).getNextStartedActivity());
        // An ordinary link in the page becomes a VIEW intent, which resolves through the browser
        // registered in setup.
        clickLink(page, "http://localhost:8765/news/other");
        assertView("http://localhost:8765/news/other", shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void youtubeEntryOpensOutsidePlaceOnlyEntryOpensMapLinklessEntryHasMenuOff() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Four items: e1 links to a video site, e2 has only a link and a point, e3 has no link and
        // escaped markup in its description, and notice-17 has a guid that is not a permalink plus
        // a separate link.
        final byte[] rss = ("<rss version='2.0' xmlns:georss='http://www.georss.org/georss'><channel><title>T</title>"
                + "<item><title>Clip</title><guid>e1</guid><link>http://www.youtube.com/watch?v=abc</link><description>d</description></item>"
                + "<item><title>Square</title><guid>e2</guid><link>http://localhost:8765/sq</link><georss:point>52.52 13.405</georss:point></item>"
                + "<item><title>Plain</title><guid>e3</guid><description>&lt;b&gt;More&lt;/b&gt; at http://localhost:8765/plain now &lt;img src='http://localhost:8765/files/thumb1.png'&gt; &lt;a href='http://localhost:8765/next'&gt;next&lt;/a&gt;</description></item>"
                + "<item><title>Notice</title><guid isPermaLink='false'>notice-17</guid><link>http://localhost:8765/notice</link></item>"
                + "</channel></rss>").getBytes("UTF-8");
        server.createContext("/media.xml", exchange -> {
            exchange.sendResponseHeaders(200, rss.length);
            OutputStream out = exchange.getResponseBody();
            out.write(rss);
            out.close();
        });
        server.start();
        try {
            String feed = "http://localhost:" + server.getAddress().getPort() + "/media.xml";
            // openFromLaunch picks the entry by its guid.
            Activity page = openFromLaunch(feed, "e1");
            // The video-site link is started for a result, and once the result comes back the
            // entry page finishes.
            Intent youtube = shadowOf(page).getNextStartedActivityForResult().intent;
            assertView("http://www.youtube.com/watch?v=abc", youtube);
            shadowOf(page).receiveResult(youtube, Activity.RESULT_OK, null);
            assertTrue(page.isFinishing());

            // An entry with a point but no description opens the map at once, with lat and caption
            // extras.
            page = openFromLaunch(feed, "e2");
            Intent map = shadowOf(page).getNextStartedActivity();
            assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
            assertEquals("52.52", map.getStringExtra("lat"));
            assertEquals("Square", map.getStringExtra("caption"));

            // The bare url in the text becomes a link, the escaped markup is unescaped, and
            // single-quoted attributes come out double-quoted.
            page = openFromLaunch(feed, "e3");
            String plain = html(page);
            assertTrue(plain.contains("<a href=\"http://localhost:8765/plain\">"));
            assertTrue(plain, plain.contains("<b>More</b>") && plain.contains("<img src=\"http://localhost:8765/files/thumb1.png\">"));
            assertTrue(plain.contains("<a href=\"http://localhost:8765/next\">next</a>"));
            // An entry without a link has Share and Open link disabled.
            Menu menu = new RoboMenu(page);
            page.onCreateOptionsMenu(menu);
            assertFalse(menu.findItem(R.id.mnu_share).isEnabled());
            assertFalse(menu.findItem(R.id.mnu_link).isEnabled());

            // Share and Open link carry the entry's web link, not its guid.
            page = openFromLaunch(feed, "notice-17");
            shadowOf(page).clickMenuItem(R.id.mnu_share);
            Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("\nhttp://localhost:8765/notice\n"));
            shadowOf(page).clickMenuItem(R.id.mnu_link);
            assertView("http://localhost:8765/notice", shadowOf(page).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void audioBarPlaysPausesSeeksClosesAndNotificationReopensEntry() throws Exception {
        // Without this MediaInfo the shadow media player could not prepare TALK.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(TALK)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = AppDriver.follow(AppDriver.launch(AppDriver.launcherIntent()));
        AppDriver.idle(2000);
        Activity page = openRow(main, 0);
        View bar = page.findViewById(R.id.audio_player);
        assertEquals(View.GONE, bar.getVisibility());

        // Only the playaudio scheme matters; the rest of the url is not used.
        clickLink(page, "playaudio://this-does-not-matter");
        AppDriver.idle(300);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertIcons(page, View.GONE, View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.audiobar_spinner).getVisibility());
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted while audio plays and removed on pause.
        assertEquals(1, shadowOf(notes).getAllNotifications().size());

        // With 25% buffered, dragging the seek bar to 80 ends at 25: a seek cannot pass the
        // buffered part.
        audioService.get().onBufferingUpdate(null, 25);
        SeekBar seek = (SeekBar) page.findViewById(R.id.audiobar_progress);
        seek.setProgress(80);
        shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        AppDriver.idle(1200);
        assertEquals(25, seek.getSecondaryProgress());
        assertEquals(25, seek.getProgress());

        page.findViewById(R.id.audiobar_pause).performClick();
        AppDriver.idle(200);
        assertIcons(page, View.VISIBLE, View.GONE);
        assertEquals(0, shadowOf(notes).getAllNotifications().size());
        page.findViewById(R.id.audiobar_play).performClick();
        AppDriver.idle(200);
        assertIcons(page, View.GONE, View.VISIBLE);
        // Playback resumed by another client of the service shows as playing as well.
        page.findViewById(R.id.audiobar_pause).performClick();
        AppDriver.idle(200);
        // Resumes through the service's binder directly, as another client would, not through the
        // bar.
        RemoteAudioPlayerStub.asInterface(audioService.get().onBind(new Intent())).resume();
        AppDriver.idle(200);
        assertIcons(page, View.GONE, View.VISIBLE);

        page.findViewById(R.id.audiobar_close).performClick();
        // Closing the bar is animated, so the looper runs one second before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.getVisibility());

        // The notification's content intent leads back through FeedLaunchActivity to the same
        // entry, whose page shows the bar again and in the playing state.
        Notification note = shadowOf(notes).getAllNotifications().get(0);
        Activity launch = AppDriver.launch(shadowOf(note.contentIntent).getSavedIntent());
        assertTrue(launch instanceof FeedLaunchActivity);
        AppDriver.idle(1500);
        Activity again = AppDriver.follow(launch);
        assertTrue(again instanceof WebViewActivity);
        AppDriver.idle(300);
        assertTrue(html(again).contains("Morning talk: the new reading room"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.audio_player).getVisibility());
        assertIcons(again, View.GONE, View.VISIBLE);
    }

    @Test
    @Config(shadows = BufferingVideoView.class)
    public void videoButtonPlaysWithHidingControlsSeekCompletionAndError() throws Exception {
        Activity main = AppDriver.follow(AppDriver.launch(AppDriver.launcherIntent()));
        AppDriver.idle(2000);
        Activity page = openRow(main, 1);
        assertTrue(html(page).contains("href='playvideo://"));
        clickLink(page, "playvideo://this-does-not-matter");
        Activity video = AppDriver.follow(page);
        assertTrue(video instanceof VideoViewActivityNew);
        VideoView surface = (VideoView) video.findViewById(R.id.video_surface);
        // The shadow lets the test read the url, set the duration and buffer level, and fire the
        // listeners.
        BufferingVideoView player = (BufferingVideoView) Shadow.extract(surface);
        assertEquals("http://localhost:8765/files/clip.mp4", player.getVideoURIString());
        // A progress dialog is shown while the video prepares.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();

        player.setDuration(20000);
        // At 0% buffered the dialog reports progress and playback waits; at 50% the dialog closes
        // and playback starts.
        BufferingVideoView.buffer = 0;
        player.getOnPreparedListener().onPrepared(null);
        AppDriver.idle(800);
        assertEquals("Buffering... 0%", shadowOf(dialog).getMessage().toString());
        assertFalse(surface.isPlaying());
        BufferingVideoView.buffer = 50;
        AppDriver.idle(800);
        assertFalse(dialog.isShowing());
        assertTrue(surface.isPlaying());
        ImageView play = (ImageView) video.findViewById(R.id.btn_video_play);
        assertEquals(R.drawable.pause_icon, shadowOf(play.getDrawable()).getCreatedFromResId());

        View controls = video.findViewById(R.id.video_controls);
        // The controls stay visible at 4 seconds, are hidden after 5.5 seconds plus one second of
        // looper time, and return on a touch of the surface.
        AppDriver.idle(4000);
        assertEquals(View.VISIBLE, controls.getVisibility());
        AppDriver.idle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, controls.getVisibility());
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, controls.getVisibility());

        SeekBar seek = (SeekBar) video.findViewById(R.id.video_progress);
        // Progress 50 on a 20000 ms video seeks to 10000 ms.
        seek.setProgress(50);
        shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(10000, surface.getCurrentPosition());
        play.performClick();
        assertFalse(surface.isPlaying());
        play.performClick();
        assertTrue(surface.isPlaying());
        // Completion rewinds to 0 and turns the button back to the play icon.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(0, surface.getCurrentPosition());
        assertEquals(R.drawable.play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());

        // A player error shows the video error message in an alert dialog.
        player.getOnErrorListener().onError(null, 1, 0);
        AppDriver.idle(200);
        assertEquals(video.getString(R.string.video_error_message),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void mapButtonShowsMarkerAndFindsAddress() throws Exception {
        Activity main = AppDriver.follow(AppDriver.launch(AppDriver.launcherIntent()));
        AppDriver.idle(2000);
        Activity page = openRow(main, 2);
        clickLink(page, "showmap://this-does-not-matter");
        Activity map = AppDriver.follow(page);
        assertTrue(map instanceof MapViewActivity);

        MapView view = (MapView) map.findViewById(R.id.feed_map_view);
        assertEquals(1, view.getOverlays().size());
        ItemizedOverlay markers = (ItemizedOverlay) view.getOverlays().get(0);
        assertEquals(1, markers.size());
        OverlayItem marker = markers.getItem(0);
        assertEquals("Market square gets new benches", marker.getTitle());
        // Coordinates are in microdegrees: 52.52 * 1,000,000 = 52,520,000.
        assertEquals(52520000, marker.getPoint().getLatitudeE6());
        assertEquals(13405000, marker.getPoint().getLongitudeE6());

        assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));
        // The geocoder is asked about the marker's point.
        assertEquals(Arrays.asList(52.52, 13.405), DeviceGeocoder.asked);
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The query joins the first address's feature name, address line and locality with spaces;
        // the second, empty address does not appear.
        assertEquals("geo:0,0?q=Fountain Market Square 1 Cyvotia", geo.getData().toString());
    }

    @Test
    public void urlOverrideClientRoutesEachSchemeAndKeepsEveryLinkInApp() {
        final List<String> got = new ArrayList<String>();
        UrlOverrideClient client = new UrlOverrideClient(recorder(got, "audio"), recorder(got, "video"),
                recorder(got, "map"), recorder(got, "link"));
        // Scheme matching ignores case and a leading space, and the url reaches the handler
        // unchanged; any other url, mailto included, goes to the link handler, and every url is
        // consumed.
        for (String url : new String[] {"PlayAudio://a", " playvideo://b", "SHOWMAP://c", "http://localhost:8765/d",
                "mailto:desk@example.com"}) {
            assertTrue(client.shouldOverrideUrlLoading(null, url));
        }
        assertEquals(Arrays.asList("audio PlayAudio://a", "video  playvideo://b", "map SHOWMAP://c",
                "link http://localhost:8765/d", "link mailto:desk@example.com"), got);
    }

    @Test
    public void audioServiceKeepsItsStateRules() throws Exception {
        AudioService service = audioService.get();
        RemoteAudioPlayer player = RemoteAudioPlayerStub.asInterface(service.onBind(new Intent()));
        final List<String> events = new ArrayList<String>();
        player.registerCallback(new RecordingCallback(events));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(TALK)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Takes the feed url, the audio url, a title and the entry link.
        player.init(NEWS, TALK, "Talk", "http://localhost:8765/news/reading-room");
        player.prepare();
        AppDriver.idle(100);
        // prepare fires only onPlayerPrepared; playback starts only on play.
        assertEquals(Arrays.asList("prepared"), events);
        assertFalse(player.isPlaying());
        player.play();
        assertTrue(player.isPlaying());
        assertEquals(TALK, player.getCurrentUrl());
        assertEquals(1, shadowOf(notes).getAllNotifications().size());

        // The buffer level only rises: the later 40 is dropped, and callbacks report it as a
        // fraction, 0.6.
        service.onBufferingUpdate(null, 60);
        service.onBufferingUpdate(null, 40);
        assertEquals(60f, player.getBufferedPercent(), 0f);
        player.pause();
        assertFalse(player.isPlaying());
        assertEquals(0, shadowOf(notes).getAllNotifications().size());
        // release resets duration and buffer to 0, so a later update of 20 counts again and is
        // reported as 0.2.
        player.release();
        assertFalse(player.isPlaying());
        assertEquals(0, player.getDuration());
        assertEquals(0f, player.getBufferedPercent(), 0f);
        service.onBufferingUpdate(null, 20);
        assertEquals(Arrays.asList("prepared", "started", "buffer 0.6", "paused", "released", "buffer 0.2"), events);
    }

    /** The device's video player with the buffer level that a test sets. */
    @Implements(VideoView.class)
    public static class BufferingVideoView extends ShadowVideoView {
        /**
         * Static so a test can change it after the video view exists; each call returns the value
         * set last.
         */
        static int buffer;

        @Implementation
        protected int getBufferPercentage() {
            return buffer;
        }
    }

    /** The device's geocoder: two addresses for whatever point it is asked about. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Holds the point of the latest lookup for the test to check.
         */
        static List<Double> asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            asked = Arrays.asList(latitude, longitude);
            Address first = new Address(Locale.US);
            first.setFeatureName("Fountain");
            first.setAddressLine(0, "Market Square 1");
            first.setLocality("Cyvotia");
            return Arrays.asList(first, new Address(Locale.US));
        }
    }

    /**
     * Records callbacks as strings in call order; progress callbacks are not recorded, so exact
     * list comparisons don't depend on playback timing.
     */
    private static final class RecordingCallback extends RemoteAudioCallbackStub {
        private final List<String> events;

        RecordingCallback(List<String> events) {
            this.events = events;
        }

        public void onPlaybackStarted() { events.add("started"); }
        public void onSeekCompleted() { events.add("seeked"); }
        public void onPlaybackResumed() { events.add("resumed"); }
        public void onPlaybackReleased() { events.add("released"); }
        public void onPlaybackProgress(float percentage) { }
        public void onPlayerPrepared() { events.add("prepared"); }
        public void onPlaybackPaused() { events.add("paused"); }
        public void onPlaybackError(String errorMsg) { events.add("error " + errorMsg); }
        public void onPlaybackCompleted() { events.add("completed"); }
        public void onBufferingUpdated(float percentage) { events.add("buffer " + percentage); }
    }

    private static UrlHandler recorder(final List<String> got, final String name) {
        // Each call adds the handler's name and the url, so the list shows which handler got which
        // url, in order.
        return url -> got.add(name + " " + url);
    }

    /** The in-process audio service, registered with the host so that binding to it hands on its binder. */
    private void bindAudioService() {
        audioService = Robolectric.buildService(AudioService.class).create();
        Intent intent = new Intent(app, AudioService.class);
        // Registers the service's binder for its component so that the app's bindService gets this
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), audioService.get().onBind(intent));
    }

    /** A browser on the device, so http and geo links resolve. */
    private void installBrowser() throws Exception {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        // Adds the browser once and gives it a VIEW filter for the http scheme only.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    private static Activity openRow(Activity main, int row) throws Exception {
        ((ListView) main.findViewById(R.id.feedview)).performItemClick(null, row, row);
        Activity page = AppDriver.follow(main);
        assertTrue(page instanceof WebViewActivity);
        AppDriver.idle(300);
        return page;
    }

    private Activity openFromLaunch(String feed, String entry) throws Exception {
        Intent intent = new Intent(app, FeedLaunchActivity.class);
        intent.putExtra("url", feed);
        // The entry is chosen by its guid, as e1 and notice-17 show.
        intent.putExtra("entry_url", entry);
        Activity launch = AppDriver.launch(intent);
        AppDriver.idle(1500);
        Activity page = AppDriver.follow(launch);
        assertTrue(page instanceof WebViewActivity);
        return page;
    }

    private static String html(Activity page) {
        // Returns the HTML of the last loadDataWithBaseURL call, which is how the entry page is
        // filled.
        return shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
    }

    private static void clickLink(Activity page, String url) {
        WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
        // Asserts that the page's client consumed the url rather than letting the web view load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * Play and pause are toggled by visibility: exactly one of them is expected to be visible.
     */
    private static void assertIcons(Activity page, int play, int pause) {
        assertEquals(play, page.findViewById(R.id.audiobar_play).getVisibility());
        assertEquals(pause, page.findViewById(R.id.audiobar_pause).getVisibility());
    }
}
