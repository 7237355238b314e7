package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's message endpoint: parses a multipart/form-data POST into its parts,
 * keeps each message (its parts by name, in the order sent) and answers 200; a body that is not
 * multipart answers 400.
 */
public final class MessageHandler implements HttpHandler {

	/** One part of a form: its file name (null for a text field) and its bytes. */
	public static final class Part {
		public final String filename;
		public final byte[] data;

		Part(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}

		public String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	/** The forms received, oldest first. */
	final List<Map<String, Part>> messages = Collections.synchronizedList(new ArrayList<Map<String, Part>>());

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0 || !"POST".equals(exchange.getRequestMethod()) || !type.startsWith("multipart/form-data")) {
			BackendStub.send(exchange, 400, "text/plain", "Expected a multipart form".getBytes("UTF-8"));
			return;
		}
		String boundary = type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
		messages.add(parse(exchange.getRequestBody().readAllBytes(), ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1)));
		BackendStub.send(exchange, 200, "text/plain", "OK".getBytes("UTF-8"));
	}

	/** Splits the body at each boundary line; each part is headers, a blank line, then its bytes. */
	private static Map<String, Part> parse(byte[] body, byte[] boundary) {
		Map<String, Part> parts = new LinkedHashMap<String, Part>();
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int from = start + boundary.length;
			if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') {
				break;
			}
			from += 2;
			int next = indexOf(body, boundary, from);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
			String name = null;
			String filename = null;
			for (String line : new String(body, from, headersEnd - from, StandardCharsets.UTF_8).split("\r\n")) {
				if (line.toLowerCase().startsWith("content-disposition:")) {
					name = attribute(line, "name");
					filename = attribute(line, "filename");
				}
			}
			// the part's bytes end with the CRLF that comes before the next boundary
			byte[] data = new byte[next - 2 - (headersEnd + 4)];
			System.arraycopy(body, headersEnd + 4, data, 0, data.length);
			parts.put(name, new Part(filename, data));
			start = next;
		}
		return parts;
	}

	private static String attribute(String header, String key) {
		for (String item : header.split(";")) {
			String[] pair = item.trim().split("=", 2);
			if (pair.length == 2 && pair[0].equals(key)) {
				return pair[1].replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
