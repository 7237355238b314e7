/*
 * Orders cache keys by expiry time, earliest first, and breaks ties on the wrapped key, so sorting
 * these keys puts the soonest-expiring entry first.
 */
package com.cyvotia.app487358.cache;

/*
 * Key ordered by its expiry time, then by the wrapped key.
 */
final class ExpiringKey implements Comparable {
	final BaseCache cache;
	Comparable key;
	private long expiresAt;
	
	ExpiringKey(final BaseCache cache, final Comparable key, final long expiresAt) {
		this.cache = cache;
		this.expiresAt = expiresAt;
		this.key = key;
	}

	@Override
	public final int compareTo(Object that) {
		return compare(this, (ExpiringKey) that);
	}

	/**
	 * Returns -1 when this key expires earlier, e.g. 100 against 200; equal times compare that.key
	 * to this key, which reverses the wrapped keys' order.
	 */
	private final int compare(final ExpiringKey thiz, final ExpiringKey that) {
		return (that.expiresAt > thiz.expiresAt)
			? -1 : (that.expiresAt < thiz.expiresAt)
			? 1 : (that.key.compareTo(thiz.key));
	}

	/**
	 * Hash and equality ignore expiry time, so two keys can be equal yet compare nonzero.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + cache.hashCode();
		result = prime * result + (key == null ? 0 : key.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ExpiringKey other = (ExpiringKey) obj;
		if (!cache.equals(other.cache))
			return false;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return true;
	}
	
	@Override
	public final String toString() {
		return key.toString();
	}
}
