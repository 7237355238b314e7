package a.a.b.a.a.a;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Stand-in for an obfuscated copy of httpmime's text part: hands on to
 * org.apache.http.entity.mime.content.StringBody (httpmime 4.5.14), as UTF-8 text.
 */
public class e extends StringBody {

	public e(String text) throws UnsupportedEncodingException {
		super(text, ContentType.create("text/plain", "UTF-8"));
	}
}
