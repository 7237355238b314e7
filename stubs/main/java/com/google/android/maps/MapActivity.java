package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for the Google Maps v1 add-on's MapActivity: a plain Activity that asks its subclass
 * whether a route is shown. No map service is started here.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
