/*
 * Feed-specific DocumentLoader. Its result type is FeedLoadResult, and parse fills that result
 * with the feed the parser builds from the stream.
 */
package com.cyvotia.app487358.feed.load;

import com.cyvotia.app487358.m.DocumentLoader;
import com.cyvotia.app487358.m.FlagHolder;
import com.cyvotia.app487358.m.NameSource;
import com.cyvotia.app487358.download.Downloader;
import com.cyvotia.app487358.feed.FeedParser;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoadTask extends DocumentLoader {

	private FeedParser parser;

	public FeedLoadTask(FeedParser parser, Downloader downloader) {
		super(downloader);
		this.parser = parser;
	}

	@Override
	public final void parse(FlagHolder result, NameSource src, InputStream in) throws SAXException, ParserConfigurationException {
		// The result must come from createResult, or this cast fails. The source's name fills the
		// same parser argument that CacheFeedRef fills with its url. Flags are set only after
		// parsing returns, so a thrown parse error leaves them unset.
		FeedLoadResult feedResult = (FeedLoadResult)result;
		feedResult.setFeed(parser.parse(src.getName(), in));
		feedResult.setFlags(16777217);
	}

	@Override
	public final FlagHolder createResult() {
		return new FeedLoadResult();
	}

	public final FeedParser getParser() {
		return parser;
	}
}
