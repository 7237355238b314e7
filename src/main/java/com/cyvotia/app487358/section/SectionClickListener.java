/*
 * Handles taps on the section list. A tap closes the sliding drawer if the layout has one, loads
 * an ad if an ad view was given, and opens the module at the tapped position. The listener keeps
 * its own copy of the configured modules, so a position matches the adapter's row only while both
 * lists were built from the same configuration in the same order.
 */
package com.cyvotia.app487358.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.config.AppConfig;
import com.cyvotia.app487358.config.ModuleInfo;
import com.cyvotia.app487358.module.ViewSwitcherModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class listens for clicks on the section list.
 * 
 *
 */
public class SectionClickListener implements AdapterView.OnItemClickListener {
	protected Activity activity;
	private List entries; 
	private View adView;
	
	public SectionClickListener(Activity activity, View adView) {
		this.activity = activity;
		SystemManager mgr = SystemManager.getInstance();
		AppConfig config = mgr.getConfigModule().getConfig();
        Map<String, ModuleInfo> modules = config.getModules();
        entries = new ArrayList<ModuleInfo>(modules.values());
		this.adView = adView;
	}
	
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
		SlidingDrawer slider = (SlidingDrawer) activity.findViewById(R.id.slider);
		// The layout may have no slider, so the lookup can return null.
		if(slider != null){
			slider.close();
		}
		
		// An ad is loaded only when an ad view was given.
		if(this.adView != null){
			SystemManager.getInstance().getAdManager().loadAd(this.adView, null);
		}
		
		ModuleInfo module = (ModuleInfo)entries.get(position);
        
        openSection(module, position);
	}

	/**
	 * opens the section of the given module
	 */
	protected void openSection(ModuleInfo module, int position){
		SystemManager sm = SystemManager.getInstance();
		sm.getViewSwitcher();
		
		String url = module.getUrl();
		String title = module.getName();
		String tabType = module.getType();
		// The module's type decides which view the navigator opens.
		int viewId = ViewSwitcherModule.getViewId(tabType);
		// The cast requires the activity to be a BaseActivity; any other activity throws a
		// ClassCastException here.
		BaseActivity parent = (BaseActivity) activity;
		
		SystemManager.getInstance().getNavigator().navigate(parent, url, title, viewId);
	}
}
