package com.cyvotia.app487358.cache;

import android.content.Context;

import com.cyvotia.app487358.cache.store.AndroidCachePersistable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * Cache of Cacheable values keyed by Comparable. Each entry lives for the default TTL (zero or
 * less keeps it for good); a reaper drops expired entries every reap cycle, and the count and
 * byte limits evict the entries that expire soonest first. A missed key is handed to the
 * CacheLookup, if one is set, to make its entry.
 */
public class BaseCache {

	protected Context context;

	/*
	 * Key to CacheEntry, and the same entries ordered by expiry (eternal ones last).
	 */
	private final Map entries;
	private final TreeSet byExpiry = new TreeSet();

	private CacheLookup lookup;

	private long defaultTTL = -1;
	/*
	 * Zero or less means no limit.
	 */
	private long maxCapacity;
	private long maxCapacityBytes = -1;
	private long reapCycle = -1;

	private boolean paused = false;
	private Timer reaper;

	public BaseCache(Context context, int initialCapacity, int maxCapacity) {
		this.context = context;
		this.entries = new HashMap(initialCapacity);
		this.maxCapacity = maxCapacity;
	}

	/**
	 * Same as initialize; subclasses may override either one.
	 */
	public void init(Context context) {
		initialize(context);
	}

	public void initialize(Context context) {
		this.context = context;
	}

	/**
	 * Returns the value held for key while it has not expired. Otherwise the CacheLookup makes a
	 * new value, which load puts in the cache; null when there is no lookup.
	 */
	public synchronized Cacheable get(Comparable key) {
		CacheEntry entry = (CacheEntry) entries.get(key);
		if (entry != null && isExpired(entry, System.currentTimeMillis())) {
			remove(entry);
			entry = null;
		}
		if (entry != null) {
			return entry.getValue();
		}
		if (lookup != null) {
			Cacheable value = lookup.lookup(key);
			if (value != null && load(key, value)) {
				return value;
			}
		}
		return null;
	}

	public void put(Comparable key, Cacheable value) {
		load(key, value);
	}

	/**
	 * Holds value under key for the default TTL, replacing what was there. Subclasses override it
	 * to attach themselves to the value first. Returns false when the limits evicted it at once.
	 */
	public boolean load(Comparable key, Cacheable value) {
		synchronized (this) {
			CacheEntry old = (CacheEntry) entries.remove(key);
			if (old != null) {
				byExpiry.remove(orderKey(old));
			}
			CacheEntry entry = new CacheEntry(this, value, key, defaultTTL);
			entries.put(key, entry);
			byExpiry.add(orderKey(entry));
			trim();
			return entries.get(key) == entry;
		}
	}

	public synchronized Set keys() {
		return new HashSet(entries.keySet());
	}

	/**
	 * Forgets every entry; the values and their stored data are left alone.
	 */
	public synchronized void clear() {
		entries.clear();
		byExpiry.clear();
	}

	public void setProvider(CacheLookup lookup) {
		this.lookup = lookup;
	}

	public void setDefaultTTL(long ttl) {
		this.defaultTTL = ttl;
	}

	public void setMaxCapacity(long maxCapacity) {
		this.maxCapacity = maxCapacity;
	}

	public void setMaxCapacityBytes(long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	/**
	 * Zero or less stops the reaper.
	 */
	public synchronized void setReapCycle(long reapCycle) {
		this.reapCycle = reapCycle;
		scheduleReaper();
	}

	public synchronized void pause() {
		paused = true;
		scheduleReaper();
	}

	public synchronized void resume() {
		paused = false;
		scheduleReaper();
	}

	private void scheduleReaper() {
		if (reaper != null) {
			reaper.cancel();
			reaper = null;
		}
		if (!paused && reapCycle > 0) {
			reaper = new Timer("CacheReaper", true);
			reaper.schedule(new TimerTask() {
				@Override
				public void run() {
					reap();
				}
			}, reapCycle, reapCycle);
		}
	}

	/**
	 * Drops the expired entries, then applies the limits.
	 */
	private synchronized void reap() {
		long now = System.currentTimeMillis();
		while (!byExpiry.isEmpty()) {
			ExpiringKey first = (ExpiringKey) byExpiry.first();
			CacheEntry entry = (CacheEntry) entries.get(first.key);
			if (!isExpired(entry, now)) {
				break;
			}
			remove(entry);
		}
		trim();
	}

	/**
	 * Evicts the soonest-expiring entries while the count or the byte size is over its limit.
	 */
	private void trim() {
		while (maxCapacity > 0 && entries.size() > maxCapacity) {
			remove((CacheEntry) entries.get(((ExpiringKey) byExpiry.first()).key));
		}
		if (maxCapacityBytes > 0) {
			long bytes = 0;
			for (Iterator it = entries.values().iterator(); it.hasNext();) {
				bytes += sizeOf((CacheEntry) it.next());
			}
			while (bytes > maxCapacityBytes && !byExpiry.isEmpty()) {
				CacheEntry entry = (CacheEntry) entries.get(((ExpiringKey) byExpiry.first()).key);
				bytes -= sizeOf(entry);
				remove(entry);
			}
		}
	}

	/*
	 * A file-backed value takes up the length of its file; other values count nothing.
	 */
	private long sizeOf(CacheEntry entry) {
		Cacheable value = entry.getValue();
		return value instanceof AndroidCachePersistable ? ((AndroidCachePersistable) value).getFile(context).length() : 0;
	}

	/**
	 * Takes the entry out and lets its value drop its loaded and stored data.
	 */
	private void remove(CacheEntry entry) {
		entries.remove(entry.getKey());
		byExpiry.remove(orderKey(entry));
		entry.getValue().refresh(context, true);
	}

	private static boolean isExpired(CacheEntry entry, long now) {
		return !entry.isEternal() && entry.getExpiresAt() <= now;
	}

	private ExpiringKey orderKey(CacheEntry entry) {
		return new ExpiringKey(this, entry.getKey(), entry.isEternal() ? Long.MAX_VALUE : entry.getExpiresAt());
	}
}
