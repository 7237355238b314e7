/*
 * Reports whether external storage is mounted.
 */
package com.cyvotia.app487358.util;

import android.os.Environment;

public final class StorageUtil {

	public final static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); 
	}
}
