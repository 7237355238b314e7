package a.a.b.a.a.a;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;

/**
 * Stand-in for an obfuscated copy of httpmime's file part: hands on to
 * org.apache.http.entity.mime.content.FileBody (httpmime 4.5.14).
 */
public class d extends FileBody {

	public d(File file) {
		super(file);
	}
}
