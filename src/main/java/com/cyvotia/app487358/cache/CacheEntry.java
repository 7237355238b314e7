/*
 * Holds one cached value with its key, owning cache and expiry time; the expiry is computed once
 * at construction from the current clock plus a duration, and a non-positive duration marks the
 * entry eternal instead.
 */
package com.cyvotia.app487358.cache;

/*
 * Wraps a cached value together with its expiry information.
 */
final class CacheEntry {
	/*
	 * The duration before this entry has to be reloaded.
	 */
	long duration;
	
	/*
	 * The timestamp at which this entry becomes stale.
	 */
	long expiresAt;
	
	final BaseCache cache;
	
	private boolean eternal;
	private Cacheable value;
	
	private Comparable key;
	
	public CacheEntry(BaseCache cache, Cacheable value, Comparable key, long duration) {
		this.cache = cache;
		this.eternal = false;
		this.value = value;
		this.key = key;
		this.duration = duration;
		// For example, duration 60000 at clock T gives expiresAt T+60000; if the sum would
		// overflow a long, the duration itself is stored as the expiry.
		if (duration > 0) {
			long timestamp = System.currentTimeMillis();
			if (duration < Long.MAX_VALUE-timestamp)
				this.expiresAt = timestamp + duration;
			else
				this.expiresAt = duration;
		} else {
			// expiresAt stays zero here, so only the eternal flag marks such an entry as
			// non-expiring.
			this.eternal = true;
		}
	}
	
	public final long getExpiresAt() {
		return this.expiresAt;
	}
	
	public final long getDuration() {
		return this.duration;
	}
	
	public final Cacheable getValue() {
		return this.value;
	}
	
	public final Comparable getKey() {
		return this.key;
	}
	
	@Override
	public final boolean equals(Object o) {
		return value.equals(o);
	}

	@Override
	public final int hashCode() {
		return value.hashCode();
	}
	
	@Override
	public final String toString() {
		return value.toString();
	}

	public final boolean isEternal() {
		return eternal;
	}

	public final void setEternal(boolean eternal) {
		this.eternal = eternal;
	}
}
