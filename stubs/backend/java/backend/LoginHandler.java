package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the backend's login endpoint: takes a urlencoded form with username and password
 * and answers {"authenticated": true} when both match the user it was made with, else false.
 */
final class LoginHandler implements HttpHandler {
	private final String username;
	private final String password;

	LoginHandler(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		boolean authenticated = username.equals(form.get("username")) && password.equals(form.get("password"));
		BackendStub.send(exchange, 200, "application/json", ("{\"authenticated\": " + authenticated + "}").getBytes("UTF-8"));
	}
}
