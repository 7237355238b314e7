/*
 * Holds one feed entry as a database row. FeedParser fills it through the setters while reading an
 * RSS item or Atom entry, and ORMLite maps each annotated field to the column its annotation
 * names. Because the url is both the id column and the identifier, two entries with the same url
 * map to the same row.
 */
package com.cyvotia.app487358.feed.components;

import com.cyvotia.app487358.storage.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * ORMLite row for one feed entry, keyed by its url. FeedEntity rows link it to the feeds that
 * list it; status 1 marks it read.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {

	/**
	 * ORMLite creates rows through this no-argument constructor.
	 */
	public Entity() {
		super();
	}

	/**
	 * Taken from the RSS guid or Atom id, or from the link when that is empty, so it can be null
	 * if the item has neither.
	 */
	@DatabaseField(columnName = "url", id = true)
	private String url;

	@DatabaseField(columnName = "title")
	private String title;

	@DatabaseField(columnName = "link")
	private String link;

	/**
	 * Raw HTML: content:encoded or Atom content, else the description or summary, else "", so it
	 * is never null after parsing.
	 */
	@DatabaseField(columnName = "content")
	private String content;

	/**
	 * Plain text of the description or summary with tags dropped; null when the item had none.
	 */
	@DatabaseField(columnName = "summary")
	private String summary;

	/**
	 * For RSS "mail (Name)" only Name is kept, and dc:creator is used only while this is still
	 * empty.
	 */
	@DatabaseField(columnName = "author_name")
	private String authorName;

	/**
	 * Null when no date form parses; an Atom entry without published falls back to updated.
	 */
	@DatabaseField(columnName = "pubdate")
	private Date pubdate;

	/**
	 * The first media thumbnail wins; later ones are ignored.
	 */
	@DatabaseField(columnName = "thumbnail_url")
	private String thumbnailUrl;

	@DatabaseField(columnName = "image_url")
	private String imageUrl;

	/**
	 * The first enclosure whose type starts with audio/; the video and image urls are chosen the
	 * same way.
	 */
	@DatabaseField(columnName = "audio_url")
	private String playableAudioUrl;

	@DatabaseField(columnName = "video_url")
	private String playableVideoUrl;

	/**
	 * Kept as text; a georss point "45.2 -71.9" splits into lat and long only when it has exactly
	 * two parts.
	 */
	@DatabaseField(columnName = "geo_lat")
	private String geoPointLat;

	@DatabaseField(columnName = "geo_long")
	private String geoPointLong;

	@DatabaseField(columnName = "status")
	private int status;

	@DatabaseField(columnName = "date_created")
	private Date dateCreated;

	@DatabaseField(columnName = "date_modified")
	private Date dateModified;

	/**
	 * The url, which is also what the stored rows are compared by.
	 */
	@Override
	public final Object getIdentifier() {
		return url;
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

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final Date getPubdate() {
		return pubdate;
	}

	public final void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public final void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public final void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	public final void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}
}
