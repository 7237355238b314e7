/*
 * Holds the application settings that ConfigLoader fills in from the parsed JSON configuration,
 * and that the rest of the app reads through the public getters. Most setters are protected, and
 * since the class is final they are effectively package-private, so only loaders in this package
 * can change those values. The consumer key, consumer secret, third-party key, socialize flag,
 * version and user setters are public instead. Fields the loader never sets keep Java defaults,
 * except buildId, which starts as an empty string, and socializeEnabled, which starts as true.
 */
package com.cyvotia.app487358.config;

import java.util.Map;

public final class AppConfig {

	private String displayName;
	private String version;
	private String deviceId;
	private String host;
	private String adType;
	/**
	 * Starts as an empty string rather than null, but ConfigLoader.load always overwrites it with
	 * the trimmed build "pk".
	 */
	private String buildId = "";

	private String user;
	private int appId;

    private boolean loginEnabled;
    private String loginUrl;
    private boolean allowUntrustedSsl;

    private HeaderStyle headerStyle;
    /**
     * Set by ConfigLoader to the first value of modules, and left null when the modules map is
     * empty.
     */
    private ModuleInfo primaryModule;

    /**
     * Maps each module URL to its ModuleInfo; ConfigLoader supplies a LinkedHashMap, so iteration
     * follows the order of the JSON "modules" array.
     */
    private Map modules;

    private String adTag;
    private String splashUrl;
    private String consumerKey;
    private String consumerSecret;
    private String thirdPartyKey;
    /**
     * ConfigLoader.load sets this to false when "socialize_enabled" is absent or null, so the true
     * default applies only to an AppConfig built some other way.
     */
    private boolean socializeEnabled = true;

    public HeaderStyle getHeaderStyle() {
        return headerStyle;
    }

    protected void setHeaderStyle(HeaderStyle headerStyle) {
        this.headerStyle = headerStyle;
    }

    public ModuleInfo getPrimaryModule() {
        return primaryModule;
    }

    protected void setPrimaryModule(ModuleInfo primaryModuleInfo) {
        this.primaryModule = primaryModuleInfo;
    }

	public String getDisplayName() {
		return displayName;
	}

	protected void setDisplayName(String displayName) {
		this.displayName = displayName;
	}


	public int getAppId() {
		return appId;
	}

	protected void setAppId(int appId) {
		this.appId = appId;
	}

	public String getBuildId() {
		return buildId;
	}

	protected void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	protected void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	public String getHost() {
		return host;
	}

	protected void setHost(String host) {
		this.host = host;
	}

	public String getAdType() {
		return adType;
	}

	protected void setAdType(String adType) {
		this.adType = adType;
	}

	public String getAdTag() {
		return adTag;
	}

	protected void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	/**
	 * Autoboxes the primitive field, so the result is never null.
	 */
	public Boolean getLoginEnabled() {
		return loginEnabled;
	}

	protected void setLoginEnabled(boolean loginEnabled) {
		this.loginEnabled = loginEnabled;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	protected void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	/**
	 * Also autoboxed from a primitive, so it is false, never null, when the config omits the key.
	 */
	public Boolean getAllowUntrustedSsl() {
		return allowUntrustedSsl;
	}

	protected void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
		this.allowUntrustedSsl = allowUntrustedSsl;
	}

	public Map getModules() {
		return modules;
	}

	protected void setModules(Map m) {
		this.modules = m;
	}

	public String getSplashUrl() {
		return splashUrl;
	}

	protected void setSplashUrl(String url) {
		this.splashUrl = url;
	}
	
	public String getConsumerKey() {
		return consumerKey;
	}

	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}

	public void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}

	public String getThirdPartyKey() {
		return thirdPartyKey;
	}

	public void setThirdPartyKey(String thirdPartyKey) {
		this.thirdPartyKey = thirdPartyKey;
	}

	public boolean getSocializeEnabled() {
		return socializeEnabled;
	}

	public void setSocializeEnabled(boolean socializeEnabled) {
		this.socializeEnabled = socializeEnabled;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

}
