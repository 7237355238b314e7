/*
 * CacheStore whose file lives in the directory given by the storage module's cache directory
 * provider, looked up again on each load and save.
 */
package com.cyvotia.app487358.cache.store;

import android.content.Context;

import com.cyvotia.app487358.SystemManager;

import java.io.File;

public final class CacheDirPersistable extends CacheStore
{
    public CacheDirPersistable(String fileName)
    {
        // save to the cache directory
        super(fileName);
    }

    public final File getDirectory(Context context)
    {
        return SystemManager.getInstance().getStorageModule().getCacheDirProvider().getCacheDir(context);
    }
}
