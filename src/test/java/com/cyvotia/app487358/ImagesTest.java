package com.cyvotia.app487358;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import backend.BackendStub;

import com.cyvotia.app487358.activity.AlbumImageActivity;
import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.image.cache.ImageCache;
import com.cyvotia.app487358.image.cache.ImageCacheRef;
import com.cyvotia.app487358.util.Md5Digest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Issue 4: thumbnails in the main list and the album grid, the full album image, and the image
 * cache kept across starts. A server on 127.0.0.1 serves feeds whose images are large, small
 * (40x50) or missing, and counts the requests per file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {

    private BackendStub backend;
    private HttpServer server;
    private String base;
    /**
     * Filled before the server starts and only read afterwards; hits is concurrent because server
     * threads update it.
     */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();

    @Before
    public void startServers() throws Exception {
        backend = AppDriver.startBackend();
        // Port 0 takes a free port; base is built from the real port, so feed urls and cache keys
        // must be derived from base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        files.put("big.png", png(120, 90));
        files.put("small.png", png(40, 50));
        files.put("photo.png", png(160, 120));
        files.put("box.png", png(100, 100));
        // List feed: Big is 120x90, Small is 40x50 and Gone does not exist; each item uses one
        // file as both thumbnail and image.
        files.put("list.xml", feed(item("Big", 3, "big.png", "big.png") + item("Small", 2, "small.png", "small.png")
                + item("Gone", 1, "gone.png", "gone.png")));
        // Album feed: Red has a 100x100 thumbnail and a 160x120 image, while Lost and Gone point
        // only at missing files.
        files.put("album.xml", feed(item("Red", 3, "box.png", "photo.png") + item("Lost", 2, "lost-thumb.png", "lost.png")
                + item("Gone", 1, "gone-thumb.png", "gone.png")));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // substring(1) drops the leading slash so the name matches the keys in files.
                String name = exchange.getRequestURI().getPath().substring(1);
                // Counted before the lookup, so requests for missing files are counted too.
                hits.merge(name, 1, Integer::sum);
                byte[] body = files.get(name);
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopApp() {
        AppDriver.stopApp();
        server.stop(0);
        backend.stop();
    }

    @Test
    public void mainListShowsScaledThumbnailsHidesSmallOnesAndAsksOnceUntilReset() throws Exception {
        BaseActivity main = openMain();
        open(main, "list.xml", R.id.feedview);
        ListView list = (ListView) main.findViewById(R.id.feedview);

        ImageView big = (ImageView) list.getChildAt(0).findViewById(R.id.entryIcon);
        assertEquals(View.VISIBLE, big.getVisibility());
        Bitmap shown = ((BitmapDrawable) big.getDrawable()).getBitmap();
        // 120x90 scaled to a width of 100 keeps its ratio: 90 * 100 / 120 = 75.
        assertEquals(100, shown.getWidth());
        assertEquals(75, shown.getHeight());
        File cacheDir = SystemManager.getInstance().getStorageModule().getCacheDirProvider().getCacheDir(main);
        // The thumbnail is stored in the cache directory under the MD5 of its full url with _thumb
        // appended.
        assertTrue(new File(cacheDir, Md5Digest.md5(base + "big.png") + "_thumb").exists());
        // The 40x50 image is loaded but hidden, like the row whose image fails.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.entryIcon).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.entryIcon).getVisibility());

        // One request for the missing image goes through both downloaders.
        assertEquals(2, (int) hits.get("gone.png"));
        // Redrawing the rows makes no new request: the failure is remembered.
        list.invalidateViews();
        AppDriver.idle(1000);
        assertEquals(2, (int) hits.get("gone.png"));
        // Opening the feed again clears that memory and asks twice more, giving 4, while small.png
        // is still asked only once because its success stays cached.
        open(main, "list.xml", R.id.feedview);
        assertEquals(4, (int) hits.get("gone.png"));
        assertEquals(1, (int) hits.get("small.png"));
    }

    @Test
    public void albumGridOpensFullImageWithCaptionOrFailureView() throws Exception {
        BaseActivity main = openMain();
        open(main, "album.xml", R.id.albumview);
        GridView grid = (GridView) main.findViewById(R.id.albumview);
        assertEquals(3, grid.getCount());
        // The Red cell, whose thumbnail exists, is shown.
        assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());
        // A thumbnail of exactly the box size is the decoded image itself, and stays shown.
        assertFalse(((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap().isRecycled());

        // Tapping Red shows flipper child 1 with the 160-pixel-wide full image, not the 100-pixel
        // thumbnail, and the item's title as caption.
        Activity image = tap(main, grid, 0);
        assertEquals(1, ((ViewFlipper) image.findViewById(R.id.album_content_flipper)).getDisplayedChild());
        assertEquals(160, ((ImageView) image.findViewById(R.id.album_image)).getDrawable().getIntrinsicWidth());
        assertEquals("Red", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());

        // Gone's full image is missing, so the flipper shows child 2, the failure view.
        Activity failed = tap(main, grid, 2);
        assertEquals(2, ((ViewFlipper) failed.findViewById(R.id.album_content_flipper)).getDisplayedChild());
    }

    @Test
    public void imageCacheIsSavedAtStopLoadedAtStartAndDroppedWhenDamaged() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BaseActivity main = openMain();
        // A thumbnail url from the backend stub's feed, which the cache holds after the first
        // start.
        String thumb = "http://localhost:8765/files/thumb1.png";
        Map before = ((ImageCacheRef) cache().get(thumb)).toMap();
        File store = new File(SystemManager.getInstance().getStorageModule().getCacheDirProvider().getCacheDir(main), "image.cache");
        // Stopping the app writes the cache to image.cache.
        AppDriver.stopApp();
        assertTrue(store.length() > 0);

        // A new start reads the file back, and the entry compares equal through toMap.
        SystemManager.getInstance().start(app);
        assertTrue(cache().keys().contains(thumb));
        assertEquals(before, ((ImageCacheRef) cache().get(thumb)).toMap());
        AppDriver.stopApp();

        // A file that is not a cache makes the next start delete it and begin empty.
        FileOutputStream out = new FileOutputStream(store);
        out.write("not a cache".getBytes("UTF-8"));
        out.close();
        SystemManager.getInstance().start(app);
        assertFalse(store.exists());
        assertTrue(cache().keys().isEmpty());
    }

    private static ImageCache cache() {
        return SystemManager.getInstance().getImageLoader().getImageCache();
    }

    private static BaseActivity openMain() throws Exception {
        BaseActivity main = (BaseActivity) AppDriver.follow(AppDriver.launch(AppDriver.launcherIntent()));
        // Gives the launch and the first feed load two seconds before tests use the activity.
        AppDriver.idle(2000);
        return main;
    }

    /** Opens a feed of the test server in the list or the grid, as a section does. */
    private void open(BaseActivity main, String name, int view) {
        // Uses the file name as the title and view as the target list or grid; the idle covers the
        // feed and image downloads.
        SystemManager.getInstance().getNavigator().navigate(main, base + name, name, view);
        AppDriver.idle(3000);
    }

    private static Activity tap(Activity main, AbsListView grid, int position) throws Exception {
        // Passes the cell, its position and the position again as id, then follows the activity
        // that the click started.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Activity next = AppDriver.follow(main);
        assertTrue(next instanceof AlbumImageActivity);
        AppDriver.idle(2000);
        return next;
    }

    /**
     * A blank RGB image; only its size matters to the tests.
     */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private byte[] feed(String items) throws IOException {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<channel><title>Test</title><link>" + base + "</link><description>Test</description>" + items
                + "</channel></rss>").getBytes("UTF-8");
    }

    /**
     * The enclosure carries the full image and media:thumbnail the thumbnail; both declare 1x1,
     * yet the list shows 100x75, so displayed sizes come from the decoded file.
     */
    private String item(String title, int day, String thumb, String image) {
        return "<item><title>" + title + "</title><link>" + base + title + "</link><guid>" + base + title + "</guid>"
                + "<description>" + title + "</description><pubDate>Mon, 0" + day + " Mar 2025 08:00:00 +0000</pubDate>"
                + "<enclosure url=\"" + base + image + "\" length=\"1\" type=\"image/png\"/>"
                + "<media:thumbnail url=\"" + base + thumb + "\" width=\"1\" height=\"1\"/></item>";
    }
}
