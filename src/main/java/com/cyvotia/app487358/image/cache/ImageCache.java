/*
 * Holds image entries in a task cache whose initial and maximum entry counts come from application
 * properties, with fallbacks. The default time-to-live, byte limit and reap cycle are applied in
 * init, not in the constructor. Entries loaded through load are bound back to this cache, so their
 * fetch can reach the BitmapDecoder set through setProvider.
 */
package com.cyvotia.app487358.image.cache;

import android.content.Context;

import com.cyvotia.app487358.cache.Cacheable;
import com.cyvotia.app487358.cache.task.TaskCache;
import com.cyvotia.app487358.config.AppProperties;
import com.cyvotia.app487358.image.loader.BitmapDecoder;
import com.cyvotia.app487358.util.StorageUtil;

public final class ImageCache extends TaskCache {

    /**
     * Decoder that each bound entry's fetch uses; while it is null, fetch returns a fixed status
     * and loads nothing.
     */
    private BitmapDecoder provider;

    public ImageCache(Context context) {
        // When the properties are absent, the cache starts with room for 1 entry and holds at most
        // 200.
        super(context, AppProperties.getInstance().getInt("image.cache.initialCapacity", 1), AppProperties.getInstance().getInt("image.cache.maxCapacity", 200));
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        final AppProperties appProps = AppProperties.getInstance();
        setDefaultTTL(appProps.getLong("image.cache.defaultTTL", 600000L));
        // The byte limit reads a different property key depending on whether external storage is
        // mounted; both keys fall back to 5242880 bytes, which is 5 MB.
        if (StorageUtil.isExternalStorageMounted()) {
            setMaxCapacityBytes(appProps.getLong("image.cache.maxSDCapacityBytes", 5242880L));
        } else {
            setMaxCapacityBytes(appProps.getLong("image.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(appProps.getLong("image.cache.reapCycle", 60000L));
    }

    @Override
    public final boolean load(Comparable key, Cacheable cacheable) {
        // The casts throw ClassCastException unless the key is a String and the entry an
        // ImageCacheRef. Binding the entry before the superclass load lets its fetch find the
        // provider.
        String id = (String) key;
        ImageCacheRef ref = (ImageCacheRef) cacheable;
        ref.setCache(this);
        return super.load(id, ref);
    }

    public final BitmapDecoder getProvider() {
        return provider;
    }

    public final void setProvider(BitmapDecoder provider) {
        this.provider = provider;
    }
}
