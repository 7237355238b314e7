package com.cyvotia.app487358.cache;

/**
 * The interface for performing special lookup on cached
 * items such as sorting or searching.
 */
public interface CacheLookup {

	/**
	 * Retrieves a value matching the given index.
	 */
	public abstract Cacheable lookup(Comparable index);
}
