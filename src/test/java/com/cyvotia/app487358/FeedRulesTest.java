/*
 * Tests the feed side of the app piece by piece. It runs FeedParser on the backend stub's RSS and
 * Atom files and on small inline feeds, ItemSynchronizer through an in-memory subclass, and
 * FallbackDownloader through downloaders that return a fixed status. It also runs UrlDownloader on
 * a local file and on a socket that never replies, SqliteScriptRunner on an in-memory database,
 * and NavigationHistory. Results are compared with the status constants declared at the top, and
 * each test stops the app afterwards.
 */
package com.cyvotia.app487358;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app487358.callback.MessageCallback;
import com.cyvotia.app487358.download.DownloadResult;
import com.cyvotia.app487358.download.Downloader;
import com.cyvotia.app487358.download.FallbackDownloader;
import com.cyvotia.app487358.download.UrlDownloader;
import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.feed.components.Feed;
import com.cyvotia.app487358.feed.parse.FeedParser;
import com.cyvotia.app487358.history.NavigationHistory;
import com.cyvotia.app487358.script.SqliteScriptRunner;
import com.cyvotia.app487358.script.StatementXmlHandler;
import com.cyvotia.app487358.storage.ItemSynchronizer;
import com.cyvotia.app487358.storage.SyncResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The rules that the feed jobs rest on: the parser's fields, the synchronizer's merge, the
 * download statuses, the script runner's dependencies and the navigation history.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    /**
     * Integer statuses as the download code returns them; the assertions compare results only
     * against these names.
     */
    private static final int SUCCESS = 16777217;
    private static final int NOT_FOUND = 268435457;
    private static final int UNKNOWN = 268435712;
    private static final int TOO_BIG = 268439568;
    private static final int OUT_OF_MEMORY = 268435472;
    private static final int CONNECTION_FAILURE = 268435473;

    @After
    public void stopApp() {
        AppDriver.stopApp();
    }

    @Test
    public void parserFillsEntryFieldsFromRssAndAtom() throws Exception {
        Feed rss = parse("news.xml");
        assertEquals("Cyvotia News", rss.getTitle());
        assertEquals("http://localhost:8765/news/", rss.getBaseUrl());
        // The expected values below are fixed by the contents of the stub feed files.
        Entity talk = rss.getEntries().get(0);
        assertEquals("http://localhost:8765/news/reading-room", talk.getUrl());
        assertEquals("Morning talk: the new reading room", talk.getTitle());
        assertEquals("A short talk about the reading room that opens next week.", talk.getSummary());
        assertTrue(talk.getContent().startsWith("<p>The reading room opens next week."));
        assertEquals("Anna Berg", talk.getAuthorName());
        // Publication dates compare as exact Date values in epoch milliseconds.
        assertEquals(new Date(1740990600000L), talk.getPubdate());
        // Enclosures land in typed fields: audio here, video on the second entry. The geo point on
        // the third entry is kept as two strings with their digits as written, trailing zeros
        // included.
        assertEquals("http://localhost:8765/files/talk.mp3", talk.getPlayableAudioUrl());
        assertEquals("http://localhost:8765/files/thumb1.png", talk.getThumbnailUrl());
        assertEquals("Jonas Weber", rss.getEntries().get(1).getAuthorName());
        assertEquals("http://localhost:8765/files/clip.mp4", rss.getEntries().get(1).getPlayableVideoUrl());
        assertEquals("52.5200", rss.getEntries().get(2).getGeoPointLat());
        assertEquals("13.4050", rss.getEntries().get(2).getGeoPointLong());

        Feed atom = parse("atom.xml");
        Entity cleaning = atom.getEntries().get(0);
        assertTrue(cleaning.getContent().startsWith("<p>Volunteers meet"));
        assertEquals("Lena Koch", cleaning.getAuthorName());
        Entity photo = atom.getEntries().get(1);
        // In Atom, the href of the entry's link goes to getLink, separate from the image url.
        assertEquals("http://localhost:8765/notes/photo-of-the-week", photo.getLink());
        assertEquals("http://localhost:8765/files/photo2.png", photo.getImageUrl());
        // Plain-text Atom content is kept as written, with no HTML wrapper.
        assertEquals("This week's photo is all green.", photo.getContent());
        assertEquals(new Date(1740576600000L), photo.getPubdate());

        // A description or summary in HTML is the row's plain text; the id stays the key, apart from the link.
        Feed marked = new FeedParser().parse("http://localhost:8765/feeds/marked.xml", new ByteArrayInputStream((
                "<rss version='2.0'><channel><title>T</title><item><title>Race</title><link>http://localhost:8765/results</link>"
                + "<guid isPermaLink='false'>notice-17</guid><description>Boats at the outer mark. &lt;a href='http://localhost:8765/results'&gt;"
                + "Results&lt;/a&gt; &amp;amp; more</description></item><item><title>Race 2</title><link>http://localhost:8765/results</link>"
                + "<guid isPermaLink='false'>notice-18</guid></item></channel></rss>").getBytes("UTF-8")));
        // The description is HTML inside XML. The XML layer turns the doubly escaped ampersand
        // into an entity, and HTML decoding turns that into a single ampersand, while the anchor
        // tag is removed and its text kept.
        assertEquals("Boats at the outer mark. Results & more", marked.getEntries().get(0).getSummary());
        // Both items share one link, so only their non-permalink guids tell the keys apart.
        assertEquals("notice-18", marked.getEntries().get(1).getUrl());
        Feed tagged = new FeedParser().parse("http://localhost:8765/feeds/tagged.xml", new ByteArrayInputStream((
                "<feed xmlns='http://www.w3.org/2005/Atom'><title>T</title><entry><title>Bridge</title><id>tag:example.org,2025:bridge</id>"
                + "<link href='http://localhost:8765/bridge'/><summary type='html'>Film of the &lt;b&gt;bridge&lt;/b&gt;.</summary></entry></feed>")
                .getBytes("UTF-8")));
        assertEquals("Film of the bridge.", tagged.getEntries().get(0).getSummary());
        // An Atom id that is not a web address still becomes the key, while the link href goes to
        // getLink.
        assertEquals("tag:example.org,2025:bridge", tagged.getEntries().get(0).getUrl());
        assertEquals("http://localhost:8765/bridge", tagged.getEntries().get(0).getLink());
    }

    @Test
    public void synchronizerInsertsNewAndDeletesStaleItems() {
        Store store = new Store(Arrays.asList("a", "b", "x"), Arrays.asList("a"));
        List<String> progress = new ArrayList<String>();
        // progress::add collects every progress message the synchronizer sends, in order.
        SyncResult result = store.synchronize(entities("a", "c"), progress::add);
        assertEquals("[c]", store.inserted.toString());
        // Incoming a and c meet stored a, b and x. c is inserted because getExistingIds lists only
        // a, and b and x are deleted because no incoming entity carries their url. The TreeSet
        // sorts them for the comparison.
        assertEquals("[b, x]", store.deleted.toString());
        assertEquals(4, result.processed);
        // Only the last message is checked; it must report the full 100%.
        assertEquals("Updating...100%", progress.get(progress.size() - 1));
    }

    @Test
    public void fallbackDownloaderRetriesFailuresButNotSizeOrMemory() {
        assertEquals(SUCCESS, fallback(NOT_FOUND).download("u", null, null));
        assertEquals(SUCCESS, fallback(UNKNOWN).download("u", null, null));
        // A primary that throws is treated like one that failed, and the secondary's success is
        // returned.
        assertEquals(SUCCESS, fallback(-1).download("u", null, null));
        // Size and memory failures come back from the primary unchanged, even though the secondary
        // would succeed.
        assertEquals(TOO_BIG, fallback(TOO_BIG).download("u", null, null));
        assertEquals(OUT_OF_MEMORY, fallback(OUT_OF_MEMORY).download("u", null, null));
        // A successful primary wins even when the secondary would fail.
        assertEquals(SUCCESS, new FallbackDownloader(new Fixed(SUCCESS), new Fixed(NOT_FOUND)).download("u", null, null));
    }

    @Test
    public void downloaderStopsAtTheSizeLimit() throws Exception {
        File file = File.createTempFile("feed", ".xml");
        Files.write(file.toPath(), new byte[11]);
        UrlDownloader downloader = new UrlDownloader(RuntimeEnvironment.getApplication());
        downloader.setMaxSize(11);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A file URI works here, so the size limit is tested without any server.
        assertEquals(SUCCESS, downloader.download(file.toURI().toString(), out, null));
        assertEquals(11, out.size());
        downloader.setMaxSize(10);
        out.reset();
        // A file of exactly maxSize bytes downloads whole, but with a limit one byte smaller the
        // result is TOO_BIG and at most 10 bytes were written, so part of the file may already be
        // in out.
        assertEquals(TOO_BIG, downloader.download(file.toURI().toString(), out, null));
        assertTrue(out.size() <= 10);
        file.delete();
    }

    @Test
    public void urlDownloaderGivesUpOnAServerThatNeverAnswers() throws Exception {
        // The socket is bound and listening but is never accepted or answered, so a connection may
        // be queued while no reply ever comes.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        try {
            final UrlDownloader downloader = new UrlDownloader(RuntimeEnvironment.getApplication());
            Field readTimeout = UrlDownloader.class.getDeclaredField("readTimeout");
            readTimeout.setAccessible(true);
            // readTimeout is private, so reflection cuts it to 500 ms on this instance only.
            readTimeout.setInt(downloader, 500);
            final String url = "http://localhost:" + silent.getLocalPort() + "/feed.xml";
            // open runs on a daemon thread through a FutureTask. A hang then fails the get after
            // 10 s instead of blocking the run, and a stuck thread cannot keep the JVM alive.
            FutureTask<DownloadResult> opening = new FutureTask<DownloadResult>(() -> downloader.open(url, null));
            Thread thread = new Thread(opening);
            thread.setDaemon(true);
            thread.start();
            // The read timeout comes back as a CONNECTION_FAILURE status; if open threw instead,
            // get would throw and the test would fail.
            assertEquals(CONNECTION_FAILURE, opening.get(10, TimeUnit.SECONDS).status);
        } finally {
            silent.close();
        }
    }

    @Test
    public void scriptRunsStatementsWhoseDependencyHolds() throws Exception {
        // Passing null to create opens an in-memory database that exists only for this test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (a INTEGER)");
        // no_b holds because t lacks b, so add_b runs. no_a does not hold because t already has a,
        // so add_a is skipped and no duplicate column is added. two selects a count of 1 plus 1,
        // which meets greaterthanequal 2, so again runs.
        String script = "<script>"
            + "<statement id='no_b' dependent='true' mode='select' type='bool' condition='column_exists' column_name='b' result='false'>SELECT * FROM t</statement>"
            + "<statement id='add_b' depends='no_b' mode='update'>ALTER TABLE t ADD COLUMN b INTEGER</statement>"
            + "<statement id='no_a' dependent='true' mode='select' type='bool' condition='column_exists' column_name='a' result='false'>SELECT * FROM t</statement>"
            + "<statement id='add_a' depends='no_a' mode='update'>ALTER TABLE t ADD COLUMN a INTEGER</statement>"
            + "<statement id='fill' mode='insert'>INSERT INTO t (a, b) VALUES (1, 2)</statement>"
            + "<statement id='two' dependent='true' mode='select' type='integer' condition='greaterthanequal' result='2'>SELECT 'n', COUNT(*) + 1 FROM t</statement>"
            + "<statement id='again' depends='two' mode='insert'>INSERT INTO t (a) VALUES (3)</statement>"
            + "<statement id='lost' depends='missing' mode='insert'>INSERT INTO t (a) VALUES (4)</statement>"
            + "<statement id='odd' dependent='true' mode='select' type='Bool' condition='exists' result='true'>SELECT * FROM t</statement>"
            + "<statement id='not_run' depends='odd' mode='insert'>INSERT INTO t (a) VALUES (5)</statement>"
            + "<statement id='lines' mode='insert'>INSERT INTO t (a, b)\n  VALUES (6, 'Tom &amp; Jerry')</statement>"
            + "</script>";
        // The runner returns 5, which matches the five update and insert statements that run:
        // add_b, fill, again, lost and lines.
        assertEquals(5, new SqliteScriptRunner(db, null).runStatements(statements(script)));
        Cursor c = db.rawQuery("SELECT group_concat(a) FROM t", null);
        c.moveToFirst();
        // 1 comes from fill, 3 from again, 4 from lost even though its dependency names no
        // statement, and 6 from lines. 5 is missing because the dependency on odd, whose type is
        // written Bool, does not hold.
        assertEquals("1,3,4,6", c.getString(0));
        c.close();
        c = db.rawQuery("SELECT b FROM t WHERE a = 6", null);
        c.moveToFirst();
        // The statement spans two lines, and its XML entity arrives decoded in the stored text.
        assertEquals("Tom & Jerry", c.getString(0));
        c.close();
        db.close();
    }

    @Test
    public void historyKeepsTheLastTenAndPopsNewestFirst() {
        NavigationHistory history = new NavigationHistory();
        // pop on an empty history gives null.
        assertNull(history.pop());
        for (int i = 1; i <= 12; i++) {
            history.push("u" + i, "t" + i, i);
        }
        for (int i = 11; i >= 3; i--) {
            // After twelve pushes, pop begins at u11 rather than u12, the latest push, and ends at
            // u3, so u1 and u2 were dropped; the pop after that gives null.
            assertEquals("u" + i, history.pop().url);
        }
        assertNull(history.pop());
    }

    private static Feed parse(String file) throws Exception {
        // The path is relative to the working directory, and each file is parsed with the url it
        // would have when served by the stub.
        InputStream in = new FileInputStream("stubs/backend/files/feeds/" + file);
        try {
            return new FeedParser().parse("http://localhost:8765/feeds/" + file, in);
        } finally {
            in.close();
        }
    }

    /**
     * Builds bare entities that carry only a url, the value the synchronizer's results are checked
     * by.
     */
    private static List<Entity> entities(String... urls) {
        List<Entity> list = new ArrayList<Entity>();
        for (String url : urls) {
            Entity e = new Entity();
            e.setUrl(url);
            list.add(e);
        }
        return list;
    }

    /**
     * Parses the script with a namespace-aware SAX reader and returns the statements the handler
     * collected.
     */
    private static Map statements(String script) throws Exception {
        StatementXmlHandler handler = new StatementXmlHandler();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(script)));
        return handler.getStatements();
    }

    private static Downloader fallback(int primary) {
        // The secondary always succeeds, so the result shows whether the primary's status was
        // passed through or replaced.
        return new FallbackDownloader(new Fixed(primary), new Fixed(SUCCESS));
    }

    /** Stored items and the stored ids among the incoming ones, as the database gives them. */
    private static final class Store extends ItemSynchronizer {
        final Collection<String> stored;
        final Collection<String> existing;
        final List<Object> inserted = new ArrayList<Object>();
        /**
         * A TreeSet, so the deleted ids read in sorted order whatever order the synchronizer
         * passes them in.
         */
        final Collection<Object> deleted = new TreeSet<Object>();

        Store(List<String> stored, List<String> existing) {
            this.stored = new ArrayList<String>(stored);
            this.existing = new ArrayList<String>(existing);
        }

        public Collection getStoredItems() {
            return stored;
        }

        /**
         * Ignores the incoming items and returns the fixed list, as if the database had found
         * exactly these ids.
         */
        public Collection getExistingIds(Collection items) {
            return existing;
        }

        /**
         * Records the urls of inserted entities in the order given and reports every one as
         * inserted.
         */
        public int insertItems(Collection inserts) {
            for (Object o : inserts) {
                inserted.add(((Entity) o).getUrl());
            }
            return inserts.size();
        }

        public int deleteItems(Collection deletes) {
            deleted.addAll(deletes);
            return deletes.size();
        }
    }

    /** A downloader that answers every request with one status, or throws for a negative one. */
    private static final class Fixed implements Downloader {
        final int status;

        Fixed(int status) {
            this.status = status;
        }

        public int download(String url, OutputStream destination, MessageCallback callback) {
            // A negative status throws, so the tests can see how FallbackDownloader handles an
            // exception from its primary.
            if (status < 0) {
                throw new IllegalStateException("primary broke");
            }
            return status;
        }

        public DownloadResult open(String url, MessageCallback callback) {
            return null;
        }

        public void init(Context context) {
        }

        public void release(Context context) {
        }
    }
}
