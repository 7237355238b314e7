package com.cyvotia.app487358.cachedir;

import android.content.Context;

import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.util.StorageUtil;

import java.io.File;

/**
 * Cache dir from {@code Context#getExternalCacheDir()}, falling back to the
 * package cache dir.
 */
public final class ExternalCacheDir extends PackageCacheDir {

	@Override
	public final File getCacheDir(Context ctx) {
		// getExternalCacheDir can return null even while storage is mounted. A null result or
		// unmounted storage falls back to the package cache path.
		if (cacheDir == null) {
			if (StorageUtil.isExternalStorageMounted()) {
				cacheDir = ctx.getExternalCacheDir();
				if (cacheDir != null && !cacheDir.exists()) {
					if (!cacheDir.mkdirs()) {
						LoggerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
						// Cleared first, or the parent would hand back the path that failed.
						cacheDir = null;
						cacheDir = super.getCacheDir(ctx);
					}         
				} else if (cacheDir == null) {
					cacheDir = super.getCacheDir(ctx);
				}
			} else {         
				cacheDir = super.getCacheDir(ctx);
			}
		}
		return cacheDir;
	}
}
