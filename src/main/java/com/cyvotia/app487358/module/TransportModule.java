/*
 * Picks a cache directory provider by platform level on the first initialize and keeps it. Release
 * clears it, so the next initialize chooses again.
 */
package com.cyvotia.app487358.module;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app487358.cachedir.CacheDirProvider;
import com.cyvotia.app487358.cachedir.ExternalCacheDir;
import com.cyvotia.app487358.cachedir.PackageCacheDir;

public final class TransportModule extends ServiceModule {
	private CacheDirProvider cacheDirProvider;
	
	@Override
	protected final boolean initialize(Context context) {
		if (cacheDirProvider == null) {
			// Levels above ECLAIR_MR1 (API 7) use the external cache directory.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				cacheDirProvider = new ExternalCacheDir();
			}
			else {
				cacheDirProvider = new PackageCacheDir();
			}
		}
		return true;
	}

	@Override
	protected final void onRelease(Context context) {
		this.cacheDirProvider = null;
	}

	/**
	 * Returns null before initialize or after release.
	 */
	public final CacheDirProvider getCacheDirProvider() {
		return this.cacheDirProvider;
	}

}
