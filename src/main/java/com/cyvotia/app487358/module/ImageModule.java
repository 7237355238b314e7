/*
 * Assembles the image pipeline. A size-limited fallback downloader feeds a BitmapDecoder, which
 * the ImageCache uses as a provider. The cache contents are restored from a cache-dir store on
 * start and saved back on stop, and activity start and stop resume and pause the cache.
 */
package com.cyvotia.app487358.module;

import android.content.Context;

import com.cyvotia.app487358.cache.store.CacheDirPersistable;
import com.cyvotia.app487358.config.AppProperties;
import com.cyvotia.app487358.download.Downloader;
import com.cyvotia.app487358.download.FallbackDownloader;
import com.cyvotia.app487358.download.HttpDownloader;
import com.cyvotia.app487358.download.UrlDownloader;
import com.cyvotia.app487358.image.cache.ImageCache;
import com.cyvotia.app487358.image.cache.ImageCacheFactory;
import com.cyvotia.app487358.image.loader.BitmapDecoder;

import java.io.IOException;

public final class ImageModule extends ServiceModule {
	
	private Downloader downloader;
	private ImageCache imageCache;
	private CacheDirPersistable persistable;
	private BitmapDecoder bitmapDecoder;

	public ImageModule() {
		
	}
	
	@Override
	protected final boolean initialize(Context context) throws IOException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException {
        
        HttpDownloader httpDownloader = new HttpDownloader(context);
        UrlDownloader urlDownloader = new UrlDownloader(context);
        
        // With no image.provider.maxDataSizeBytes property, the limit is 5242880 bytes, the same 5
        // MB default as the feed downloader.
        httpDownloader.setMaxSize(AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5242880L));
        // Shared so the fallback path enforces the same limit.
        urlDownloader.setMaxSize(httpDownloader.getMaxSize());
        
	    downloader = new FallbackDownloader(httpDownloader, urlDownloader);
	    
	    downloader.init(context);
	    
	    bitmapDecoder = new BitmapDecoder(downloader);
	    
	    imageCache = new ImageCache(context);
	    imageCache.setProvider(bitmapDecoder);
	    imageCache.setProvider(new ImageCacheFactory(imageCache));
	    imageCache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts", 5));
	    // Providers and settings are applied before init.
	    imageCache.init(context);
	    
	    persistable = new CacheDirPersistable("image.cache");
	    // Loaded only after the cache is initialized, so restored entries go into a ready cache.
	    persistable.load(context, this.imageCache);
	    
	    return true;
	}

	@Override
	protected final void onRelease(Context context) throws IOException {
	    // Runs only after a successful start, so persistable, imageCache and downloader are set.
	    persistable.save(context, imageCache);
	    // Released last, after the cache contents are saved.
	    downloader.release(context);
	}
	
	@Override
    public final void onActivityStart(Context context) {
	    // The null check covers activity callbacks that arrive before the module has started.
	    if (imageCache != null) {
	        imageCache.resume();
	    }
	    super.onActivityStart(context);
	}
	
	   @Override
	    public final void onActivityStop(Context context) {
	        if (imageCache != null) {
	            imageCache.pause();
	        }
	        super.onActivityStop(context);
	    }
	
	/**
	 * Gets the image cache.
	 * @return Returns the imageCache.
	 */
	public final ImageCache getImageCache() {
		return imageCache;
	}
}
