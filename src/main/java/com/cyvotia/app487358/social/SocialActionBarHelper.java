/*
 * Builds the view for a content layout, wrapped in a Socialize action bar when the configuration
 * turns Socialize on and gives both a consumer key and a secret. The entity is keyed by the entry
 * URL, and the page URL is kept as its metadata, which WebViewEntityLoader reads back. In every
 * other case, including any exception, the layout is just inflated with no parent, so a view is
 * returned either way.
 */
package com.cyvotia.app487358.social;

import android.app.Activity;
import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.config.AppConfig;
import com.cyvotia.app487358.util.StringUtil;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class SocialActionBarHelper {
	
	public static View showSocialActionBar(Activity context, int contentViewId, 
										   String url, String entryUrl,
										   String entryTitle){
		View result = null;
		try {
			SystemManager sm = SystemManager.getInstance();
			AppConfig appConfig = sm.getConfigModule().getConfig();
			
			if(appConfig.getSocializeEnabled()) {
				String apiKey = appConfig.getConsumerKey();
				String apiSecret = appConfig.getConsumerSecret();
				String fbKey = appConfig.getThirdPartyKey();
				
				Entity entity = Entity.newInstance(entryUrl, entryTitle);
				// The metadata carries the feed URL, which WebViewEntityLoader uses to find the
				// stored feed and sends on as the "url" extra.
				entity.setMetaData(url);
				
				// The loader class is registered before the credentials are checked, so it is set
				// even when no action bar is shown.
				Socialize.getSocialize().getConfig().setProperty(
						"socialize.entity.loader",
						WebViewEntityLoader.class.getName()
				);
				
				// A missing key or secret gives the plain layout instead of the action bar.
				if (StringUtil.isBlank(apiKey) || StringUtil.isBlank(apiSecret)) {
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
					result = inflater.inflate(contentViewId, null);
				} else {				
					Socialize.getSocialize().getConfig().setSocializeCredentials(apiKey, apiSecret);
		
					// The third-party key is optional; the action bar is shown without it.
					if (!StringUtil.isBlank(fbKey)) {
						Socialize.getSocialize().getConfig().setFacebookAppId(fbKey);
					}
		
					ActionBarOptions options = new ActionBarOptions();
					options.setAddScrollView(false);
					
					result = Socialize.getSocializeUI().showActionBar(context, contentViewId, entity, options, null);
				}
			}
			else
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
				result = inflater.inflate(contentViewId, null);
			}
		} catch (Exception e) {
			// Any failure, from the configuration or from Socialize, falls back to the plain
			// layout below.
			e.printStackTrace();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			result = inflater.inflate(contentViewId, null);
		}
		
		return result;
		
	}
}
