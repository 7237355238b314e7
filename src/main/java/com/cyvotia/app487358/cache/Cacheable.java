package com.cyvotia.app487358.cache;

import android.content.Context;

/**
 * This interface must be implemented by anyone who wishes to cache data.
 */
public interface Cacheable {
	
	/**
	 * Retrieve the timestamp indicating when the data was last refreshed.
	 */
	public abstract long getTimestamp(Context context);
	
	/**
	 * Retrieve the key for this dataset.
	 */
	public abstract Comparable getKey();
	
	/**
	 * Refresh/reload the data.
	 */
	public abstract boolean refresh(Context context, boolean force);
	
	/**
	 * Determines if this item currently exists on disk.
	 */
	public abstract boolean isOnDisk(Context context);
	
	/**
	 * Determines if the data in this Cacheable object is loaded
	 * and exists in memory.
	 */
	public abstract boolean exists(Context context);
	
}
