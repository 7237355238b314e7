/*
 * Abstract step that turns a stream read from a url into a Feed, passing SAX and parser
 * configuration errors to the caller.
 */
package com.cyvotia.app487358.feed;

import com.cyvotia.app487358.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {
    public abstract Feed parse(String url, InputStream is) throws SAXException, ParserConfigurationException;
}
