package com.cyvotia.app487358.config;

/**
 * Simple data bag describing one configured module, a part of AppConfig.
 */
public final class ModuleInfo {

    /**
     * Any field is null when its key was missing from the module's fields; a JSON null arrives as
     * the string "null".
     */
    private String name;
    /**
     * Holds only the last path segment of the configured icon.
     */
    private String iconName;
    private String url;
    private String cssSnippet;
    private String type;
    private String jsSnippet;

    /**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @return the iconName
	 */
	public final String getIconName() {
		return iconName;
	}

	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @param iconName the iconName to set
	 */
	public final void setIconName(String iconName) {
		this.iconName = iconName;
	}

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getCssSnippet() {
        return cssSnippet;
    }

    public final void setCssSnippet(String cssSnippet) {
        this.cssSnippet = cssSnippet;
    }

    public final String getJsSnippet() {
        return jsSnippet;
    }

    public final void setJsSnippet(String jsSnippet) {
        this.jsSnippet = jsSnippet;
    }

}
