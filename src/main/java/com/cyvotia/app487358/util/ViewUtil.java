/*
 * Returns an id one above the largest id among a view's direct children, for giving a new child a
 * distinct id.
 */
package com.cyvotia.app487358.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil {
	
	/**
	 * For example, child ids 3 and 7 give 8. No children, or only negative ids, give 1. A parent
	 * that is not a ViewGroup gives Integer.MAX_VALUE.
	 */
	public final static int nextChildId(View parent) {
		int maxId = 0;
		if (parent instanceof ViewGroup) {
			ViewGroup root = (ViewGroup)parent;
			int childCount = root.getChildCount();
			for (int i=0; i<childCount; i++) {
				View child = root.getChildAt(i);
				int id = child.getId();
				if (id > maxId) {
					maxId = id;
				}
			}
			// Stopping at MAX_VALUE keeps the increment from overflowing to a negative id.
			if (maxId < Integer.MAX_VALUE) {
				maxId++;
			}
		}
		else {
			maxId = Integer.MAX_VALUE;
		}
		return maxId;
	}
}
