package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Stand-in for the Google Maps v1 add-on's ItemizedOverlay: an overlay of marker items that a
 * subclass supplies through size() and createItem(i); populate() reads them all in.
 */
public abstract class ItemizedOverlay extends Overlay {

	private final Drawable defaultMarker;
	private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the marker's bounds so that its bottom centre sits on the point.
	 */
	protected static Drawable boundCenterBottom(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		int height = balloon.getIntrinsicHeight();
		balloon.setBounds(-width / 2, -height, width - width / 2, 0);
		return balloon;
	}

	protected abstract OverlayItem createItem(int i);

	/**
	 * The item read in at the given position by the last populate().
	 */
	public final OverlayItem getItem(int position) {
		return items.get(position);
	}

	public abstract int size();

	/**
	 * Reads the subclass's items again, from createItem(0) to createItem(size() - 1).
	 */
	protected final void populate() {
		items.clear();
		int count = size();
		for (int i = 0; i < count; i++) {
			items.add(createItem(i));
		}
	}
}
