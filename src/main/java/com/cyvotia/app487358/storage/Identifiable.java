package com.cyvotia.app487358.storage;

/**
 * Interface for items that can be uniquely identified with a key.
 *
 */
public interface Identifiable {
	
	/**
	 * ItemSynchronizer looks up identifiers with contains and remove, so they need consistent
	 * equals and hashCode.
	 */
	public Object getIdentifier(); 

}
