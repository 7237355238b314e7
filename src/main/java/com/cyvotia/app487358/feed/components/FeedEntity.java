/*
 * ORMLite join row that links one Feed to one Entity, stored as foreign-key columns feed_id and
 * entity_id with a database-generated id.
 */
package com.cyvotia.app487358.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {
	
	/**
	 * No-argument constructor that ORMLite needs to build rows before it fills their fields.
	 */
	public FeedEntity() {
		super();
	}
	
	public FeedEntity(Feed feed, Entity entity) {
		super();
		this.feed = feed;
		this.entity = entity;
	}

	@DatabaseField(columnName = "feed_id", foreign = true)
	private Feed feed;
	
	@DatabaseField(columnName = "entity_id", foreign=true)
	private Entity entity;
	
	@DatabaseField(generatedId=true)
	private Integer id;

	
	
	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final Entity getEntity() {
		return entity;
	}

	public final void setEntity(Entity entity) {
		this.entity = entity;
	}

	public final Integer getId() {
		return id;
	}

	public final void setId(Integer id) {
		this.id = id;
	}
	
	
}
