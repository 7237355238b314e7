package com.cyvotia.app487358.feed.parse;

import android.text.Html;

import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads an RSS 2.0 or Atom document into a Feed with one Entity per item or entry, including the
 * content, media, thumbnail and geo extensions that the entry screens use.
 */
public final class FeedParser extends com.cyvotia.app487358.feed.FeedParser {

	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String MEDIA = "http://search.yahoo.com/mrss/";
	private static final String GEORSS = "http://www.georss.org/georss";
	private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";

	/*
	 * RFC 822 dates, with and without the day name and the seconds. Z also reads zone names such
	 * as GMT.
	 */
	private static final String[] RFC822 = {
		"EEE, d MMM yyyy HH:mm:ss Z",
		"EEE, d MMM yyyy HH:mm Z",
		"d MMM yyyy HH:mm:ss Z",
		"d MMM yyyy HH:mm Z"
	};

	public FeedParser() {
		super();
	}

	/**
	 * The feed's url is the address it was read from; its base url is the site link, resolved
	 * against that address, or the address itself when the feed names no link.
	 */
	@Override
	public final Feed parse(String url, InputStream is) throws SAXException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setCoalescing(true);
		Element root;
		try {
			root = factory.newDocumentBuilder().parse(is).getDocumentElement();
		} catch (IOException e) {
			throw new SAXException(e);
		}

		Feed feed = new Feed();
		feed.setUrl(url);
		List<Entity> entries = new ArrayList<Entity>();
		String link = null;

		if (root.getNamespaceURI() == null && "rss".equals(root.getLocalName())) {
			Element channel = null;
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (is(n, null, "channel")) {
					channel = (Element) n;
					break;
				}
			}
			if (channel == null) {
				throw new SAXException("RSS document without a channel");
			}
			for (Node n = channel.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (is(n, null, "title")) {
					feed.setTitle(text(n));
				} else if (is(n, null, "link")) {
					link = text(n);
				} else if (is(n, null, "item")) {
					entries.add(readItem((Element) n));
				}
			}
		} else if (ATOM.equals(root.getNamespaceURI()) && "feed".equals(root.getLocalName())) {
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (is(n, ATOM, "title")) {
					feed.setTitle(text(n));
				} else if (is(n, ATOM, "link") && isAlternate((Element) n)) {
					link = ((Element) n).getAttribute("href");
				} else if (is(n, ATOM, "entry")) {
					entries.add(readEntry((Element) n));
				}
			}
		} else {
			throw new SAXException("Not an RSS or Atom feed: " + root.getNodeName());
		}

		feed.setBaseUrl(isEmpty(link) ? url : resolve(url, link));
		feed.setEntries(entries);
		return feed;
	}

	/**
	 * An RSS item. Its url is the guid, or the link when there is no guid.
	 */
	private Entity readItem(Element item) {
		Entity entity = new Entity();
		String guid = null;
		String description = null;
		String content = null;
		for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (is(n, null, "title")) {
				entity.setTitle(text(n));
			} else if (is(n, null, "link")) {
				entity.setLink(text(n));
			} else if (is(n, null, "guid")) {
				guid = text(n);
			} else if (is(n, null, "description")) {
				description = text(n);
			} else if (is(n, CONTENT, "encoded")) {
				content = text(n);
			} else if (is(n, null, "author")) {
				entity.setAuthorName(authorName(text(n)));
			} else if (is(n, DC, "creator")) {
				if (isEmpty(entity.getAuthorName())) {
					entity.setAuthorName(text(n));
				}
			} else if (is(n, null, "pubDate")) {
				entity.setPubdate(parseRfc822(text(n)));
			} else if (is(n, null, "enclosure")) {
				addEnclosure(entity, ((Element) n).getAttribute("url"), ((Element) n).getAttribute("type"));
			} else {
				readExtension(entity, n);
			}
		}
		entity.setUrl(isEmpty(guid) ? entity.getLink() : guid);
		entity.setSummary(plainText(description));
		entity.setContent(content != null ? content : (description != null ? description : ""));
		return entity;
	}

	/**
	 * An Atom entry. Its url is the id, or the link when there is no id.
	 */
	private Entity readEntry(Element entry) {
		Entity entity = new Entity();
		String id = null;
		String summary = null;
		String content = null;
		Date updated = null;
		for (Node n = entry.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (is(n, ATOM, "title")) {
				entity.setTitle(text(n));
			} else if (is(n, ATOM, "link")) {
				Element link = (Element) n;
				if (isAlternate(link)) {
					entity.setLink(link.getAttribute("href"));
				} else if ("enclosure".equals(link.getAttribute("rel"))) {
					addEnclosure(entity, link.getAttribute("href"), link.getAttribute("type"));
				}
			} else if (is(n, ATOM, "id")) {
				id = text(n);
			} else if (is(n, ATOM, "summary")) {
				summary = text(n);
			} else if (is(n, ATOM, "content")) {
				content = text(n);
			} else if (is(n, ATOM, "author")) {
				for (Node a = n.getFirstChild(); a != null; a = a.getNextSibling()) {
					if (is(a, ATOM, "name")) {
						entity.setAuthorName(text(a));
					}
				}
			} else if (is(n, ATOM, "published")) {
				entity.setPubdate(parseRfc3339(text(n)));
			} else if (is(n, ATOM, "updated")) {
				updated = parseRfc3339(text(n));
			} else {
				readExtension(entity, n);
			}
		}
		if (entity.getPubdate() == null) {
			entity.setPubdate(updated);
		}
		entity.setUrl(isEmpty(id) ? entity.getLink() : id);
		entity.setSummary(plainText(summary));
		entity.setContent(content != null ? content : (summary != null ? summary : ""));
		return entity;
	}

	/**
	 * Media thumbnails and images, and the geo point, in either format.
	 */
	private void readExtension(Entity entity, Node n) {
		if (is(n, MEDIA, "thumbnail")) {
			if (isEmpty(entity.getThumbnailUrl())) {
				entity.setThumbnailUrl(((Element) n).getAttribute("url"));
			}
		} else if (is(n, MEDIA, "content")) {
			Element media = (Element) n;
			if ("image".equals(media.getAttribute("medium")) || media.getAttribute("type").startsWith("image/")) {
				addEnclosure(entity, media.getAttribute("url"), "image/");
			}
		} else if (is(n, GEORSS, "point")) {
			String[] point = text(n).split("\\s+");
			if (point.length == 2) {
				entity.setGeoPointLat(point[0]);
				entity.setGeoPointLong(point[1]);
			}
		} else if (is(n, GEO, "lat")) {
			entity.setGeoPointLat(text(n));
		} else if (is(n, GEO, "long")) {
			entity.setGeoPointLong(text(n));
		}
	}

	/**
	 * The first audio, video and image url of the entry each fill their field.
	 */
	private static void addEnclosure(Entity entity, String url, String type) {
		if (isEmpty(url) || type == null) {
			return;
		}
		if (type.startsWith("audio/")) {
			if (isEmpty(entity.getPlayableAudioUrl())) {
				entity.setPlayableAudioUrl(url);
			}
		} else if (type.startsWith("video/")) {
			if (isEmpty(entity.getPlayableVideoUrl())) {
				entity.setPlayableVideoUrl(url);
			}
		} else if (type.startsWith("image/")) {
			if (isEmpty(entity.getImageUrl())) {
				entity.setImageUrl(url);
			}
		}
	}

	/**
	 * RSS gives the author as "mail (Name)"; the name is kept when it is there.
	 */
	private static String authorName(String author) {
		int open = author.indexOf('(');
		int close = author.lastIndexOf(')');
		if (open >= 0 && close > open) {
			return author.substring(open + 1, close).trim();
		}
		return author;
	}

	/**
	 * The text of an HTML description or summary, with its tags dropped and its entities decoded,
	 * as a list row shows it; the entry screen shows the content's HTML.
	 */
	private static String plainText(String html) {
		return html == null ? null : Html.fromHtml(html).toString().replace("\uFFFC", "").trim();
	}

	private static boolean isAlternate(Element link) {
		String rel = link.getAttribute("rel");
		return rel.length() == 0 || "alternate".equals(rel);
	}

	private static boolean is(Node n, String namespace, String name) {
		if (n.getNodeType() != Node.ELEMENT_NODE || !name.equals(n.getLocalName())) {
			return false;
		}
		return namespace == null ? n.getNamespaceURI() == null : namespace.equals(n.getNamespaceURI());
	}

	private static String text(Node n) {
		return n.getTextContent().trim();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static String resolve(String base, String link) {
		try {
			return new URL(new URL(base), link).toString();
		} catch (MalformedURLException e) {
			return link;
		}
	}

	private static Date parseRfc822(String value) {
		for (int i = 0; i < RFC822.length; i++) {
			try {
				return new SimpleDateFormat(RFC822[i], Locale.US).parse(value);
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	/**
	 * For example 2011-05-04T10:20:30.5+02:00 or 2011-05-04T08:20:30Z; fractions of a second are
	 * dropped.
	 */
	private static Date parseRfc3339(String value) {
		String v = value.replaceFirst("\\.\\d+", "");
		if (v.endsWith("Z") || v.endsWith("z")) {
			v = v.substring(0, v.length() - 1) + "+0000";
		} else {
			v = v.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(v);
		} catch (ParseException e) {
			return null;
		}
	}
}
