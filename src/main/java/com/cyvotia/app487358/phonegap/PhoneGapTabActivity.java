/*
 * Shows the html section screen as a one-tab TabActivity whose tab hosts PhoneGapActivityGroup,
 * titled from the section extra, with an optional ad. Picking a section in the bound section list
 * finishes this activity with that section's position as the result, and Back finishes it without
 * a transition.
 */
package com.cyvotia.app487358.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.section.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {
    /**
     * Set when ads are enabled; AdViewAttacher adds it to the ad marker once the ad loads, and
     * onDestroy tears it down.
     */
    View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);
        getWindow().setWindowAnimations(0);
        
        final String title = getIntent().getExtras().getString("section");
        if (title != null) {
            final TextView titleView = (TextView) findViewById(R.id.slider_text);
            titleView.setText(title);
        } 
        
        final TabHost tabHost = getTabHost();
        Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        // Forwarding the extras lets the group, and through it the embedded activity, see the same
        // section extras.
        intent.putExtras(getIntent().getExtras());
        
        tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup")
                .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon)).setContent(intent));
        
        tabHost.setCurrentTab(0);
        
        // Set up ad view if available.
        final LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
        
        if (SystemManager.getInstance().getAdManager().isAdsEnabled()) {
            // createView returns a blank View when no provider matches the configured ad type.
            adView = SystemManager.getInstance().getAdManager().createView(this, adMarker);
            
            AdViewAttacher attacher = new AdViewAttacher(this, adMarker);
            // The view stays out of the layout until the attacher's onAdLoaded callback adds it.
            SystemManager.getInstance().getAdManager().loadAd(adView, attacher);
        }
        
        // Dismiss on section click.
        SectionListBinder.bindSectionList(this, new ResultFinisher(this, adView));
    }

    @Override
    protected void onDestroy() {
        // Removes the ad view from its parent (it has none until the ad has loaded) and destroys
        // it if it is a WebView, so it does not outlive the activity.
        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            if (adView instanceof WebView) {
                ((WebView) adView).destroy();
            }
            adView = null;
        }
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        finish();
        // Zero resources suppress the exit animation.
        overridePendingTransition(0, 0);
    }
}
