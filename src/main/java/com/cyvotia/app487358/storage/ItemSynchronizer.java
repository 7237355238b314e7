package com.cyvotia.app487358.storage;

import com.cyvotia.app487358.callback.MessageCallback;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Base class for synchronizing items with storage, such as downloaded items
 * with items in a local database. Subclasses provide the operations for
 * fetching, inserting and deleting items; the base class contains the
 * merge logic.
 *
 */
public abstract class ItemSynchronizer {
	
	public ItemSynchronizer() {
	}

	/**
	 * Incoming items must implement Identifiable and incoming must not be null. getStoredItems
	 * must return a mutable, non-null collection. getExistingIds may return null, otherwise a
	 * mutable collection.
	 */
	public final SyncResult synchronize(final Collection incoming, final MessageCallback callback) {
		SyncResult result = new SyncResult();
		
		// The full list of ids from the incoming list
		// This will be used to remove data from the existing list
		final Collection existingIds = getExistingIds(incoming);
		
		// Full list of stored rows
		final Collection stored = getStoredItems();
		
		// The difference between the two sets is what we want to remove
		if (stored != null && existingIds != null) {
			// removeAll uses equals between stored elements and ids, so what remains are stored
			// items with no incoming match. These are deleted below.
			stored.removeAll(existingIds);
		}
		
		// For example, 3 incoming and 2 stale stored items give a total of 5, and progress after
		// the first item is 20%.
		final int total = incoming.size() + stored.size();
		
		// Items to insert
		final List toInsert = new LinkedList();
		
		// Items to delete
		final List toDelete = new LinkedList();
		
		// Compare incoming data to what already exists in the database and add
		// to the list appropriate items for deletion or insertion.
		// The comparison is done by using the internal identifier
		if (existingIds != null && existingIds.size() > 0) {
			for (Iterator it = incoming.iterator(); it.hasNext(); ) {
				// Throws ClassCastException for an incoming item that is not Identifiable.
				Identifiable ident = (Identifiable)it.next();
				Object iid = ident.getIdentifier();
				if (!existingIds.contains(iid)) {				
					// Doesn't exist, needs insertion
					toInsert.add(ident);
				}
				// Removing the id means a later incoming item with the same identifier is queued
				// for insertion too.
				existingIds.remove(iid);
				result.processed += 1;
				reportProgress(result, callback, total);
			}
			existingIds.clear();
		} else {
			for (Iterator it = incoming.iterator(); it.hasNext(); ) {
				Identifiable ident = (Identifiable)it.next();
				toInsert.add(ident);
				result.processed += 1;
				reportProgress(result, callback, total);
			}
		}
				
		// Every stored item left after removeAll is deleted.
		if (stored.size() > 0) {
			for (Iterator it = stored.iterator(); it.hasNext(); ) {
				Object existing = it.next();
				toDelete.add(existing);
				result.processed += 1;
				reportProgress(result, callback, total);
			}
		}
		
		// Perform database batch operations
		if (toInsert.size() > 0) {
			// The subclass is called only with a non-empty list; otherwise the count stays 0.
			result.inserted = insertItems(toInsert);
		}
		if (toDelete.size() > 0) {
			result.deleted = deleteItems(toDelete);			
		}
		return result;
	}
	
	private static void reportProgress(final SyncResult result, MessageCallback callback, int total) {
		if(callback != null) {
			// Only called inside the loops, so total is at least 1 here.
			float percent = ((float)result.processed / total) * 100;
			callback.onMessage("Updating..." + String.valueOf(Math.round(percent)) + "%");
		}
	}
	
	/**
	 * Get the list of all stored items (from the database).
	 */
	public abstract Collection getStoredItems();
	
	/**
	 * Pick up identifiers from the incoming collection and return a collection 
	 * of internal identifiers for those items from the database.
	 * This is used to get the list of ids from the incoming list for comparison with
	 * the stored set of data. May return null.
	 */
	public abstract Collection getExistingIds(Collection items);
	
	/**
	 * Insert the collection of items in batch mode.
	 */
	public abstract int insertItems(Collection inserts);
	
	/**
	 * Delete the list of items.
	 */
	public abstract int deleteItems(Collection deletes);

}
