/*
 * Drives the app end to end under Robolectric and checks the feed screens: the primary list, the
 * sections drawer and Back, refresh by menu and by tapping the slider icon, the offline and
 * airplane states, failing feeds, splash timing and the database upgrade at start. Each test
 * either starts the shared backend stub or, through serve, opens its own HttpServer on
 * localhost:8765 that answers from the served map, so a test can change a feed between steps. stop
 * always stops the app, then whichever of the two servers was started. Helpers read the app's
 * state back through its views (shownView, text, titles) and through its database (count).
 */
package com.cyvotia.app487358;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import backend.BackendStub;

import com.cyvotia.app487358.activity.MainActivity;
import com.cyvotia.app487358.feed.BaseFeedAdapter;
import com.cyvotia.app487358.messagepostage.MessagePostageActivity;
import com.cyvotia.app487358.module.ConnectionState;
import com.cyvotia.app487358.util.DateFormats;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The feed jobs as a user meets them: the main list, the sections drawer and Back, refresh,
 * offline, failing feeds, the splash screen and the database upkeep at start. Tests that change
 * what a feed holds answer on the backend's port with their own server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    /**
     * Path only, because the test server looks requests up by path and ignores the host.
     */
    private static final String NEWS = "/feeds/news.xml";

    /**
     * Each test here sets at most one of backend and server; stop skips the one left null.
     */
    private BackendStub backend;
    private HttpServer server;
    /** What the test's server answers by path; any other path answers 404. */
    private final Map<String, byte[]> served = new ConcurrentHashMap<String, byte[]>();

    /**
     * Runs after every test, pass or fail; server.stop(0) closes the port without waiting for open
     * exchanges.
     */
    @After
    public void stop() {
        AppDriver.stopApp();
        if (backend != null) {
            backend.stop();
        }
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void mainListShowsPrimaryFeedEntriesWithMediaIcons() throws Exception {
        backend = AppDriver.startBackend();
        MainActivity main = startApp();

        assertEquals("News", text(main, R.id.slider_text));
        ListAdapter list = ((ListView) main.findViewById(R.id.feedview)).getAdapter();
        assertEquals(4, list.getCount());
        View row = list.getView(0, null, null);
        assertEquals("Morning talk: the new reading room", text(row, R.id.entryTitle));
        assertEquals("A short talk about the reading room that opens next week.", text(row, R.id.entryDescription));
        assertEquals("Anna Berg", text(row, R.id.authorName));
        // The expected text comes from the app's own longDateTime formatter in this JVM, so the
        // check holds whatever the test machine's zone or locale.
        assertEquals(DateFormats.longDateTime.format(new Date(1740990600000L)), text(row, R.id.pubDate));
        assertIcons(row, true, false, false);
        assertIcons(list.getView(1, null, null), false, true, false);
        assertIcons(list.getView(2, null, null), false, false, true);
        assertIcons(list.getView(3, null, null), false, false, false);

        // resetAdapter, used in place of notifyDataSetChanged, redraws the list as well.
        final List<String> changes = new ArrayList<String>();
        // Records each onChanged call; expecting exactly one entry after resetAdapter shows it
        // notifies observers once.
        list.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes.add("changed");
            }
        });
        ((BaseFeedAdapter) list).resetAdapter();
        assertEquals("[changed]", changes.toString());
    }

    @Test
    public void drawerOpensEachSectionAndBackStepsThroughHistory() throws Exception {
        backend = AppDriver.startBackend();
        MainActivity main = startApp();
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        List<String> names = new ArrayList<String>();
        // Builds each drawer row through the adapter, with the list as parent, and requires every
        // row to carry an icon drawable.
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            View row = sections.getAdapter().getView(i, null, sections);
            names.add(text(row, R.id.sectionName));
            assertTrue(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable() != null);
        }
        assertEquals("[News, Photos, About, Send a message]", names.toString());

        AppDriver.tapSection(main, "Photos");
        // The section switch to the album grid is asynchronous, so the test waits for the flipper
        // instead of checking at once.
        AppDriver.waitFor(() -> shownView(main) == R.id.albumview);
        assertEquals("Photos", text(main, R.id.slider_text));
        assertEquals(3, ((GridView) main.findViewById(R.id.albumview)).getAdapter().getCount());
        // Send a message and About start other activities and leave the flipper showing the grid.
        AppDriver.tapSection(main, "Send a message");
        assertEquals(MessagePostageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppDriver.tapSection(main, "About");
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().startsWith("com.cyvotia.app487358.phonegap."));

        // As the assertions expect, only News and Photos are in the history: the first Back
        // returns to the News list without finishing, and the second, with nothing left to go back
        // to, finishes the activity.
        main.onBackPressed();
        AppDriver.waitFor(() -> shownView(main) == R.id.feedview && "News".equals(text(main, R.id.slider_text)));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void refreshFromMenuAndIconShowsAddedAndDropsRemovedEntries() throws Exception {
        // The first serve call also starts the test server, before the app asks for its feed.
        serve(NEWS, rss("first", "second"));
        MainActivity main = startApp();
        assertEquals("[first, second]", titles(main).toString());

        serve(NEWS, rss("first", "third"));
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        AppDriver.waitFor(() -> titles(main).contains("third"));
        assertEquals("[first, third]", titles(main).toString());
        // The dropped entry leaves the list but keeps its row in Entity; count returns that row's
        // status, 1, and would return -1 if the row were gone.
        assertEquals(1, count("SELECT status FROM Entity WHERE url='http://localhost:8765/news/second'"));

        serve(NEWS, rss("fourth"));
        // Finds the refresh icon's on-screen rectangle and sends one ACTION_DOWN at its centre
        // through the decor view, so the touch goes through normal hit-testing, not a direct
        // click.
        Rect icon = new Rect();
        main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(icon);
        long now = SystemClock.uptimeMillis();
        main.getWindow().getDecorView().dispatchTouchEvent(
            MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, icon.centerX(), icon.centerY(), 0));
        AppDriver.waitFor(() -> titles(main).contains("fourth"));
        // The new feed replaces the old entries completely, so neither first nor third remains.
        assertEquals("[fourth]", titles(main).toString());
    }

    @Test
    public void offlineAndAirplaneModeSayNoInternetConnection() throws Exception {
        backend = AppDriver.startBackend();
        MainActivity main = startApp();
        // With no active network the refresh finds no connection and shows the dialog rather than
        // loading.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The connectivity broadcast flips the network module's state; idle lets the receiver run
        // before the check.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        AppDriver.idle(100);
        assertEquals(ConnectionState.DISCONNECTED, SystemManager.getInstance().getNetworkModule().getConnectionState());

        // The airplane setting is written first and then announced, and the module ends in
        // AIRPLANE_MODE rather than DISCONNECTED.
        Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        main.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        AppDriver.idle(100);
        assertEquals(ConnectionState.AIRPLANE_MODE, SystemManager.getInstance().getNetworkModule().getConnectionState());
        // Opening a section while offline shows the error view with the same message instead of
        // loading.
        AppDriver.tapSection(main, "Photos");
        AppDriver.waitFor(() -> shownView(main) == R.id.errorview);
        assertEquals("No Internet Connection", text(main, R.id.error_text));
    }

    @Test
    public void failingFeedsShowTheErrorViewWithTheirMessage() throws Exception {
        // Only starts the server: NEWS is not in served, so the first load gets a 404 and shows
        // the not-found message.
        serve("/none", new byte[0]);
        MainActivity main = startApp();
        assertEquals(R.id.errorview, shownView(main));
        assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND), text(main, R.id.error_text));

        // A truncated RSS document, cut off inside an item, is reported as a bad feed.
        serve("/feeds/album.xml", "<rss><channel><item>".getBytes("UTF-8"));
        AppDriver.tapSection(main, "Photos");
        AppDriver.waitFor(() -> main.getString(R.string.RESULT_FAIL_BAD_FEED).equals(text(main, R.id.error_text)));

        // 5 * 1024 * 1024 + 1 is 5,242,881 bytes, one byte past 5,242,880, and that body yields
        // the too-large message.
        serve(NEWS, new byte[5 * 1024 * 1024 + 1]);
        AppDriver.tapSection(main, "News");
        AppDriver.waitFor(() -> main.getString(R.string.RESULT_FAIL_DATA_TOO_LARGE).equals(text(main, R.id.error_text)));
    }

    @Test
    public void splashShowsFromMinimumToMaximumTime() throws Exception {
        serve(NEWS, rss("first"));
        // With the feed answering at once, the splash must hand over no sooner than 3000 ms and
        // before 5000 ms.
        assertEquals(MainActivity.class.getName(), splashUntilMain(3000, 5000).getComponent().getClassName());

        AppDriver.stopApp();
        // A stored feed answers at once: the maximum holds only for a feed not stored yet.
        RuntimeEnvironment.getApplication().deleteDatabase("feeds.db");
        // The new handler sleeps 7000 ms and closes without answering, longer than the 6500 ms
        // bound, so the splash must give up waiting between 5000 and 6500 ms.
        server.removeContext("/");
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(7000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the server thread can still see it.
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
        splashUntilMain(5000, 6500);
    }

    @Test
    public void startUpgradesTheDatabaseAndPurgesReadEntriesBeyondMax() throws Exception {
        backend = AppDriver.startBackend();
        // Builds a version-1 database by hand: a bare Entity table with 103 entries marked read
        // (status 1).
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("feeds.db", 0, null);
        old.execSQL("CREATE TABLE Entity (url VARCHAR PRIMARY KEY, status INTEGER DEFAULT 0)");
        for (int i = 0; i < 103; i++) {
            old.execSQL("INSERT INTO Entity (url, status) VALUES (?, 1)", new Object[] {"http://localhost:8765/old/" + i});
        }
        old.setVersion(1);
        old.close();
        // Raising db.version to 2 makes the next start run the upgrade; finally puts 1 back so
        // later tests start from version 1 even if an assertion fails.
        Properties settings = AppDriver.settings();
        settings.setProperty("db.version", "2");
        try {
            MainActivity main = startApp();
            ListAdapter list = ((ListView) main.findViewById(R.id.feedview)).getAdapter();
            assertEquals(4, list.getCount());
            assertIcons(list.getView(2, null, null), false, false, true);
            // After the upgrade four indexes exist whose names end in _idx.
            assertEquals(4, count("SELECT COUNT(*) FROM sqlite_master WHERE type='index' AND name LIKE '%_idx'"));
            // The purge of read entries runs after start, so the test waits until the 103 read
            // rows fall to 100.
            AppDriver.waitFor(() -> count("SELECT COUNT(*) FROM Entity WHERE status=1") == 100);
        } finally {
            settings.setProperty("db.version", "1");
        }
    }

    /**
     * Stores the body first, then creates the server only on the first call; later calls just
     * change the map, which the handler reads on every request, so a test can change a feed
     * between refreshes.
     */
    private void serve(String path, byte[] body) throws Exception {
        served.put(path, body);
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
            server.createContext("/", exchange -> {
                byte[] answer = served.get(exchange.getRequestURI().getPath());
                // Length -1 sends a 404 with no body; for 200 the exact length is sent, and for an
                // empty body that is 0, which this server API treats as chunked with nothing
                // written.
                exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
                if (answer != null) {
                    exchange.getResponseBody().write(answer);
                }
                exchange.close();
            });
            server.start();
        }
    }

    /**
     * Waits until the flipper leaves the loader view, meaning the first feed load has ended in
     * either the list or the error view.
     */
    private static MainActivity startApp() throws Exception {
        MainActivity main = (MainActivity) AppDriver.follow(AppDriver.launch(AppDriver.launcherIntent()));
        AppDriver.waitFor(() -> shownView(main) != R.id.loaderview);
        return main;
    }

    /** Launches the app with a splash_url set and returns what the splash starts, timed. */
    private static Intent splashUntilMain(long min, long max) throws Exception {
        // A splash_url must be set for the splash screen to show at all.
        AppDriver.setConfig("setSplashUrl", String.class, "http://localhost:8765/files/splash.png");

        long start = System.currentTimeMillis();
        Activity splash = AppDriver.launch(AppDriver.launcherIntent());
        View screen = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The splash layout's second child must be the progress bar.
        assertTrue(((ViewGroup) screen).getChildAt(1) instanceof ProgressBar);
        Intent next;
        // Polls in 20 ms idle steps until the splash starts the next activity or max has passed.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null && System.currentTimeMillis() - start < max) {
            AppDriver.idle(20);
        }
        long shown = System.currentTimeMillis() - start;
        // For example, a handover at 3200 ms passes for 3000 to 5000, while one at 5000 ms or none
        // at all fails.
        assertTrue("shown " + shown, next != null && shown >= min && shown < max);
        return next;
    }

    private static byte[] rss(String... slugs) throws Exception {
        StringBuilder xml = new StringBuilder("<rss version=\"2.0\"><channel><title>News</title>");
        for (int i = 0; i < slugs.length; i++) {
            xml.append("<item><title>").append(slugs[i]).append("</title><guid>http://localhost:8765/news/").append(slugs[i])
                .append("</guid><pubDate>Mon, 0").append(9 - i).append(" Mar 2025 08:00:00 +0000</pubDate></item>");
        }
        return xml.append("</channel></rss>").toString().getBytes("UTF-8");
    }

    private static int shownView(Activity main) {
        // Returns the id of the flipper child now shown: the loader, the list, the grid or the
        // error view.
        return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertIcons(View row, boolean audio, boolean video, boolean map) {
        assertEquals(audio, row.findViewById(R.id.entryAudioIcon).getVisibility() == View.VISIBLE);
        assertEquals(video, row.findViewById(R.id.entryMovieIcon).getVisibility() == View.VISIBLE);
        assertEquals(map, row.findViewById(R.id.entryGeoIcon).getVisibility() == View.VISIBLE);
    }

    private static List<String> titles(Activity main) {
        ListAdapter list = ((ListView) main.findViewById(R.id.feedview)).getAdapter();
        List<String> titles = new ArrayList<String>();
        // A null adapter yields an empty list, so waitFor conditions can poll before the list
        // exists.
        for (int i = 0; list != null && i < list.getCount(); i++) {
            titles.add(text(list.getView(i, null, null), R.id.entryTitle));
        }
        return titles;
    }


    /**
     * Returns the first column of the first row, or -1 when there is none; it serves both COUNT
     * queries and single-value lookups.
     */
    private static int count(String sql) {
        Cursor c = SystemManager.getInstance().getDatabaseModule().getHelper().getReadableDatabase().rawQuery(sql, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

}
