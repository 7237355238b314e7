/*
 * Checks the cache behaviour that the image jobs depend on by driving BaseCache, TaskCache,
 * CacheStore, ImageCacheRef and ExternalCacheDir directly under Robolectric. Most tests fill a
 * cache with Item, a fake that counts its forced refreshes and its loads, so expiry, eviction and
 * reaping show up as counts on the item. The helpers stored and ref build ImageCacheRef values,
 * and stored gives each one a real file of a chosen size. The timing tests sleep past a TTL or a
 * reap cycle, so they depend on wall-clock time.
 */
package com.cyvotia.app487358;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import com.cyvotia.app487358.cache.BaseCache;
import com.cyvotia.app487358.cache.CacheLookup;
import com.cyvotia.app487358.cache.task.Cacheable;
import com.cyvotia.app487358.cache.task.TaskCache;
import com.cyvotia.app487358.cache.store.CacheStore;
import com.cyvotia.app487358.cachedir.ExternalCacheDir;
import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.image.cache.ImageCacheRef;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The cache rules the image jobs rest on: BaseCache's expiry, capacity and reaping, CacheStore's
 * round trip, and TaskCache's attempt cap.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stopApp() {
        AppDriver.stopApp();
    }

    @Test
    public void expiredEntryIsDroppedWithItsDataAndTheLookupMakesANewOne() throws Exception {
        BaseCache cache = new BaseCache(context, 4, 0);
        cache.setDefaultTTL(100);
        // Each entry keeps the TTL in force when it is put: a gets 100 ms, and e gets -1 and is
        // expected to still be there after 150 ms.
        Item old = put(cache, "a");
        cache.setDefaultTTL(-1);
        Item eternal = put(cache, "e");
        assertSame(old, cache.get("a"));
        Thread.sleep(150);

        assertNull(cache.get("a"));
        // dropped only rises on refresh with force set, so a count of 1 shows that dropping the
        // expired entry called it exactly once.
        assertEquals(1, old.dropped);
        assertSame(eternal, cache.get("e"));
        cache.setProvider(new CacheLookup() {
            @Override
            public com.cyvotia.app487358.cache.Cacheable lookup(Comparable key) {
                return new Item((String) key);
            }
        });
        // With a provider set, a miss on a calls lookup, and the new Item is put into the cache,
        // so keys() again holds both a and e.
        assertEquals("a", cache.get("a").getKey());
        assertEquals(new HashSet(Arrays.asList("a", "e")), cache.keys());
    }

    @Test
    public void capacityByCountAndBytesEvictsTheSoonestToExpire() throws Exception {
        BaseCache byCount = new BaseCache(context, 4, 2);
        byCount.setDefaultTTL(30000);
        put(byCount, "a");
        byCount.setDefaultTTL(10000);
        Item soonest = put(byCount, "b");
        byCount.setDefaultTTL(20000);
        put(byCount, "c");
        // The third put goes past the count of two; b is evicted because its TTL of 10 s is the
        // shortest against 30 s and 20 s, even though a was put first.
        assertEquals(new HashSet(Arrays.asList("a", "c")), byCount.keys());
        assertEquals(1, soonest.dropped);

        BaseCache byBytes = new BaseCache(context, 4, 0);
        byBytes.setMaxCapacityBytes(100);
        byBytes.setDefaultTTL(10000);
        byBytes.put("x", stored("http://x", 60));
        byBytes.setDefaultTTL(20000);
        byBytes.put("y", stored("http://y", 50));
        // x takes 60 bytes and y 50, which is 110 in all against a limit of 100, so x goes because
        // it expires 10 s sooner, and only y stays.
        assertEquals(new HashSet(Arrays.asList("y")), byBytes.keys());
    }

    @Test
    public void fileBackedValueIsOnDiskOnlyWithItsFileAndDatedByIt() throws Exception {
        ImageCacheRef ref = stored("http://z", 0);
        // stored wrote a zero-byte file; once that file is deleted, the ref no longer counts as on
        // disk and its timestamp falls back to 0.
        assertTrue(ref.getFile(context).delete());
        assertFalse(ref.isOnDisk(context));
        assertFalse(ref.getFile(context).exists());
        assertEquals(0, ref.getTimestamp(context));

        ref = stored("http://z", 10);
        // With a 10-byte file present, the timestamp must be the file's own last-modified time,
        // set here to a fixed value.
        assertTrue(ref.getFile(context).setLastModified(1500000000000L));
        assertTrue(ref.isOnDisk(context));
        assertEquals(1500000000000L, ref.getTimestamp(context));
    }

    @Test
    public void externalCacheDirThatCannotBeMadeFallsBackToThePackageCacheDir() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File blocker = new File(context.getCacheDir(), "blocker");
        assertTrue(blocker.createNewFile());
        // blocker is a plain file, so no directory can ever be created below it, and this makes
        // the external path unusable.
        final File unmakeable = new File(blocker, "cache");
        Context device = new ContextWrapper(context) {
            @Override
            public File getExternalCacheDir() {
                return unmakeable;
            }
        };
        File dir = new ExternalCacheDir().getCacheDir(device);
        // The result must be an existing directory; the message shows which path came back.
        assertTrue(String.valueOf(dir), dir.isDirectory());
    }

    @Test
    public void reaperDropsExpiredEntriesEveryCycleExceptWhilePaused() throws Exception {
        BaseCache cache = new BaseCache(context, 4, 0);
        cache.setDefaultTTL(50);
        cache.setReapCycle(100);
        cache.pause();
        Item item = put(cache, "a");
        // While the cache is paused, no cycle runs, so a outlives its 50 ms TTL. keys() is read
        // rather than get, because get drops an expired entry on its own, as the first test shows.
        Thread.sleep(400);
        assertEquals(new HashSet(Arrays.asList("a")), cache.keys());

        cache.resume();
        Thread.sleep(400);
        // After resume, 400 ms spans several 100 ms cycles, which is enough for the reaper to drop
        // a and call its forced refresh once.
        assertTrue(cache.keys().isEmpty());
        assertEquals(1, item.dropped);
        // Pausing again leaves no reaping running once the test ends.
        cache.pause();
    }

    @Test
    public void cacheStoreRewritesItsFileAndRestoresEveryEntry() throws Exception {
        final File dir = new File(context.getCacheDir(), "store");
        dir.mkdirs();
        // Overriding getDirectory points the store's file at a folder under the app cache dir that
        // the test made.
        CacheStore store = new CacheStore("image.cache") {
            @Override
            public File getDirectory(Context ignored) {
                return dir;
            }
        };
        BaseCache cache = new BaseCache(context, 4, 0);
        cache.put("http://one", ref("http://one", 16777217));
        store.save(context, cache);
        cache.put("http://two", ref("http://two", 268435457));
        // The second save has to rewrite the file so that both entries come back, not just the
        // first.
        store.save(context, cache);

        BaseCache restored = new BaseCache(context, 4, 0);
        restored.put("http://old", ref("http://old", 0));
        // load replaces whatever restored held: the entry put before it must be gone, and the keys
        // must match the two saved ones.
        store.load(context, restored);
        assertEquals(cache.keys(), restored.keys());
        for (Object key : cache.keys()) {
            ImageCacheRef saved = (ImageCacheRef) cache.get((Comparable) key);
            // toMap gives the persisted fields, so each restored ref must match its original field
            // for field, including the different result codes.
            assertEquals(saved.toMap(), ((ImageCacheRef) restored.get((Comparable) key)).toMap());
        }
    }

    @Test
    public void taskCacheStopsQueueingAnItemPastItsAttemptCap() throws Exception {
        TaskCache cache = new TaskCache(context, 4, 0);
        cache.initialize(context);
        cache.setMaxAttempts(2);
        Item item = put(cache, "a");
        final Semaphore answered = new Semaphore(0);
        final AtomicInteger lastCode = new AtomicInteger();
        // Only onFailure records anything; each call stores the code and releases one permit.
        ResultCallback listener = new ResultCallback() {
            public void onFailure(Object source, Integer code) {
                lastCode.set(code);
                answered.release();
            }

            public void onSuccess(Object source, Integer code) {
            }

            public void onMessage(String message) {
            }

            public void onError(Exception e, Integer code) {
            }
        };
        for (int i = 0; i < 5; i++) {
            cache.load("a", listener);
            // Each request must be answered within 5 s, one permit per onFailure, so a request
            // that goes unanswered fails here instead of hanging.
            assertTrue(answered.tryAcquire(5, TimeUnit.SECONDS));
            assertEquals(268435457, lastCode.get());
        }
        // With a cap of 2, all five requests are answered through onFailure with the code that
        // Item.load returns, yet Item.load runs only three times; the last two requests are
        // answered without loading.
        assertEquals(3, item.loads.get());
    }

    /**
     * Returns the item so a test can read its counters after the cache has acted on it.
     */
    private static Item put(BaseCache cache, String key) {
        Item item = new Item(key);
        cache.put(key, item);
        return item;
    }

    /** A stored image whose file in the app's cache dir holds the given number of bytes. */
    private ImageCacheRef stored(String url, int bytes) throws Exception {
        SystemManager.getInstance().getStorageModule().start(context);
        // The result code is fixed; only the url and the file length vary between calls.
        ImageCacheRef ref = ref(url, 16777217);
        // Files.write creates or truncates the file, so a second call for the same url leaves
        // exactly the new byte count on disk.
        Files.write(ref.getFile(context).toPath(), new byte[bytes]);
        return ref;
    }

    private static ImageCacheRef ref(String url, int result) {
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(url);
        ref.setResult(result);
        return ref;
    }

    /**
     * A cached value that keeps no file and whose every load fails as a missing resource.
     */
    private static final class Item implements Cacheable {
        final String key;
        /**
         * Counts forced refresh calls; tests read it after expiry, eviction or reaping.
         */
        int dropped;
        int attempts;
        int result;
        /**
         * Counts calls to load; the attempt-cap test compares it with the number of requests made.
         */
        final AtomicInteger loads = new AtomicInteger();

        Item(String key) {
            this.key = key;
        }

        public long getTimestamp(Context context) {
            return 0;
        }

        public Comparable getKey() {
            return key;
        }

        /**
         * Returns true whether or not force is set, and only a forced call is counted.
         */
        public boolean refresh(Context context, boolean force) {
            if (force) {
                dropped++;
            }
            return true;
        }

        public boolean isOnDisk(Context context) {
            return false;
        }

        public boolean exists(Context context) {
            return false;
        }

        public int load(Context context, ResultCallback callback) {
            loads.incrementAndGet();
            return 268435457;
        }

        public int getAttempts() {
            return attempts;
        }

        public void incrementAttempts() {
            attempts++;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public int getResult() {
            return result;
        }

        public boolean isLoaded() {
            return false;
        }
    }
}
