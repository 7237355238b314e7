package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

/**
 * Stand-in for the Millennial Media ad SDK's banner view: a plain empty view that keeps its ad
 * arguments. No ad network is contacted, so callForAd shows nothing.
 */
public class MMAdView extends View {

	private final String apid;
	private final String adType;
	private final int slotId;
	private final Hashtable parameters;

	public MMAdView(Activity context, String apid, String adType, int slotId, Hashtable parameters) {
		super(context);
		this.apid = apid;
		this.adType = adType;
		this.slotId = slotId;
		this.parameters = parameters;
	}

	public void callForAd() {
	}
}
