/*
 * Shows a full-screen map centred on one point, marked by a single overlay item, and offers a menu
 * action that reverse-geocodes that point and opens the resulting address in any app that handles
 * a geo query. onCreate reads the "lat", "long" and "caption" string extras and stores the parsed
 * coordinates in fields, which the menu handler reads later. Both coordinate extras must be
 * present and parse as doubles, or onCreate throws.
 */
package com.cyvotia.app487358.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.maps.MapOverlay;
import com.cyvotia.app487358.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {

   /**
    * Degrees. Set once in onCreate and reused by the geocoder lookup in onOptionsItemSelected.
    */
   private double longitude;
   private double latitude;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      // requestWindowFeature has to run before setContentView, or the platform throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                     WindowManager.LayoutParams.FLAG_FULLSCREEN);

      
      setContentView(R.layout.feed_map_view);
      
      MapView mapView = (MapView) findViewById(R.id.feed_map_view);
      mapView.setBuiltInZoomControls(true);
      
      
      String longStr = getIntent().getExtras().getString("long");
      String latStr = getIntent().getExtras().getString("lat");
      String caption = getIntent().getExtras().getString("caption");
      
      // A missing extra causes a NullPointerException here, and malformed text causes a
      // NumberFormatException; either one ends onCreate.
      longitude = Double.parseDouble(longStr);
      latitude = Double.parseDouble(latStr);
      
      // GeoPoint takes integer microdegrees. For example, 51.5074 becomes 51507400.0, and intValue
      // keeps 51507400, dropping any fraction toward zero.
      Double  latE6 = latitude * 1E6;
      Double  lngE6 = longitude * 1E6;
      
      GeoPoint defaultPoint = new GeoPoint( latE6.intValue(), lngE6.intValue());
      
      List<Overlay> mapOverlays = mapView.getOverlays();
      Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
      MapOverlay itemizedOverlay = new MapOverlay(drawable);

      OverlayItem overlayItem = new OverlayItem(defaultPoint,caption,caption);
      
      mapView.getController().animateTo(defaultPoint);
      // The span is in microdegrees, so 10000 asks for about 0.01 degrees of latitude and of
      // longitude on screen.
      mapView.getController().zoomToSpan(10000, 10000);
      
      itemizedOverlay.addItem(overlayItem);
      mapOverlays.add(itemizedOverlay);
      
   }

   @Override
   protected boolean isRouteDisplayed() {
      return false;
   }

   @Override
   public boolean onCreateOptionsMenu (Menu menu) {
      super.onCreateOptionsMenu(menu);

      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.map_context_menu, menu);

      return true;
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result = true;

      switch (item.getItemId()) {
         case  R.id.mnu_find_address:
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            try {
               // Only one result is requested. An empty list makes the action do nothing, and an
               // IOException is reported rather than shown.
               List<Address> addresses = geocoder.getFromLocation(
                  latitude, longitude, 1);
               if(addresses.size() > 0) {
                  // A geo URI with 0,0 and a q parameter asks the viewing app to search for the
                  // query text, here the formatted address.
                  Uri uri = Uri.parse(
                     "geo:0,0?q=" +
                           AddressFormatter.formatAddress(addresses.get(0)));
                  startActivity(new Intent(Intent.ACTION_VIEW, uri));
               }
            }
            catch(IOException e) {
               ErrorReporter.report(e);
            }
            break;
         
         // Returning false for unknown items lets the platform handle them elsewhere.
         default:  result = false;
      }
      
      return result;
   }
   

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      
      // Whenever a child started with request code 9000 returns, this screen closes as well.
      if (requestCode == 9000) {
         finish();
      }
   }

}
