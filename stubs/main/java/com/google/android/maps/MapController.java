package com.google.android.maps;

/**
 * Stand-in for the Google Maps v1 add-on's MapController: keeps the centre and the span that the
 * app asks its MapView for. No map moves here.
 */
public class MapController {

	private GeoPoint center;
	private int latSpanE6;
	private int lonSpanE6;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}
}
