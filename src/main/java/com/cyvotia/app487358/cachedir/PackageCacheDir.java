/*
 * Resolves a cache directory under external storage at Android/data/<package>/cache, creates it on
 * first use and keeps the result. When storage is not mounted or the directory cannot be created,
 * it uses the DefaultCacheDir result instead.
 */
package com.cyvotia.app487358.cachedir;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.util.StorageUtil;

import java.io.File;

/**
 * Cache dir will point to {@code Environment#getExternalStorageDirectory()/Android/data/package/cache}
 */
public class PackageCacheDir extends DefaultCacheDir {

    /**
     * Memoized result that subclasses share; once it is non-null, every later call returns it
     * without touching storage.
     */
    protected File cacheDir = null;

    @Override
    public File getCacheDir(Context ctx) {
        if (cacheDir == null) {
            if (StorageUtil.isExternalStorageMounted()) {
                cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"+ ctx.getPackageName() + "/cache/");
                if (!cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        LoggerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
                        cacheDir = super.getCacheDir(ctx);
                    }
                }
            } else {
                cacheDir = super.getCacheDir(ctx);
            }
        }
        return cacheDir;
    }
}
