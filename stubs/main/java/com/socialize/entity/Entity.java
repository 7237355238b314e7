package com.socialize.entity;

/**
 * Stand-in for the Socialize SDK's Entity: a key, a display name and free meta data.
 */
public class Entity {

	private String key;
	private String displayName;
	private String metaData;

	public static Entity newInstance(String key, String name) {
		Entity entity = new Entity();
		entity.key = key;
		entity.displayName = name;
		return entity;
	}

	public String getKey() {
		return key;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}
}
