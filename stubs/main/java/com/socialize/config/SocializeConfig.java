package com.socialize.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Socialize SDK's config: keeps the properties and credentials it is given.
 */
public class SocializeConfig {

	private final Map<String, String> properties = new HashMap<String, String>();
	private String consumerKey;
	private String consumerSecret;
	private String facebookAppId;

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}

	public void setSocializeCredentials(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public void setFacebookAppId(String appId) {
		facebookAppId = appId;
	}
}
