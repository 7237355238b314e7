package com.google.android.maps;

/**
 * Stand-in for the Google Maps v1 add-on's Overlay: the type of what a MapView keeps in its
 * overlays list. Nothing is drawn here.
 */
public abstract class Overlay {
}
