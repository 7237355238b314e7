package com.cyvotia.app487358.cachedir;

import android.content.Context;

import java.io.File;

/**
 * Cache dir will point to {@code Context#getCacheDir()}, the context's own cache directory.
 */
public class DefaultCacheDir implements CacheDirProvider {

    @Override
    public File getCacheDir(Context ctx) {
        return ctx.getCacheDir();
    }
}
