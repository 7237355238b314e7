/*
 * Resolves the cache directory to use for a given Android context.
 */
package com.cyvotia.app487358.cachedir;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {
    File getCacheDir(Context ctx);
}
