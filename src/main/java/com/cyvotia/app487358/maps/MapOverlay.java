/*
 * Map overlay that keeps its items in a list and draws them all with one marker. The marker's
 * bounds are centered at the bottom, so its tip sits on each point.
 */
package com.cyvotia.app487358.maps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MapOverlay extends ItemizedOverlay {
    private final ArrayList collection = new ArrayList();

    public MapOverlay(Drawable drawable) {
        super(boundCenterBottom(drawable));
    }

    public final void addItem(OverlayItem item) {
        collection.add(item);
        // populate must follow each add so the overlay reads the new size and calls createItem,
        // which indexes the list in insertion order.
        populate();
    }

    protected final OverlayItem createItem(int i) {
        return (OverlayItem) collection.get(i);
    }

    public final int size() {
        return collection.size();
    }
}
