package a.a.b.a.a;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

/**
 * Stand-in for an obfuscated copy of httpmime's multipart entity: hands on to
 * org.apache.http.entity.mime.MultipartEntity (httpmime 4.5.14).
 */
public class h extends MultipartEntity {

	/** Adds a form part. */
	public void a(String name, ContentBody body) {
		addPart(name, body);
	}
}
