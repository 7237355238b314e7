/*
 * Builds a new, not yet loaded ImageCacheRef for a URL key on each lookup. The thumbnail bounds
 * come from properties, 100 by 100 by default, and the entry is bound to the cache given at
 * construction.
 */
package com.cyvotia.app487358.image.cache;

import com.cyvotia.app487358.cache.CacheLookup;
import com.cyvotia.app487358.cache.Cacheable;
import com.cyvotia.app487358.config.AppProperties;

public final class ImageCacheFactory implements CacheLookup {
    private ImageCache cache;

    @Override
    public final Cacheable lookup(Comparable key) {
        // The key must be a String; any other type throws ClassCastException.
        String uri = (String) key;
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(uri);
        ref.setThumbWidth(AppProperties.getInstance().getInt("image.thumbnail.width", 100));
        ref.setThumbHeight(AppProperties.getInstance().getInt("image.thumbnail.height",100));
        ref.setCache(cache);
        return ref;
    }

    public ImageCacheFactory(ImageCache cache) {
        this.cache = cache;
    }
}
