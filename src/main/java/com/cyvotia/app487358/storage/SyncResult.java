package com.cyvotia.app487358.storage;

/**
 * Counts of a bulk sync operation.
 *
 */
public final class SyncResult {
	
	/**
	 * processed counts incoming items plus stale stored ones. inserted and deleted come from the
	 * subclass and stay 0 when nothing was queued.
	 */
	public int inserted;
	public int deleted;
	public int processed;

}
