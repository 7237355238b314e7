package com.cyvotia.app487358.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * ORMLite row for one feed, found by its url. The entries are not a column: they are set from the
 * parser or from the FeedEntity links.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

	/**
	 * ORMLite creates rows through this no-argument constructor.
	 */
	public Feed() {
		super();
	}

	@DatabaseField(columnName = "id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "url")
	private String url;

	@DatabaseField(columnName = "title")
	private String title;

	/**
	 * The address that relative links in the entries' content resolve against.
	 */
	@DatabaseField(columnName = "base_url")
	private String baseUrl;

	@DatabaseField(columnName = "last_updated")
	private Date lastUpdated;

	private List<Entity> entries;

	public final int getId() {
		return id;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public final List<Entity> getEntries() {
		return entries;
	}

	public final void setEntries(List<Entity> entries) {
		this.entries = entries;
	}

	/**
	 * The entry whose url equals url, or null when there is none.
	 */
	public final Entity findByUrl(String url) {
		if (entries != null) {
			for (Iterator<Entity> it = entries.iterator(); it.hasNext();) {
				Entity entity = it.next();
				if (url != null && url.equals(entity.getUrl())) {
					return entity;
				}
			}
		}
		return null;
	}
}
