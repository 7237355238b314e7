package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the backend's live config endpoint: answers /config?build=ID with the file ID.json of
 * its directory (stubs/backend/files/config), 404 when there is none.
 */
final class ConfigHandler implements HttpHandler {
	private final File dir;

	ConfigHandler(File dir) {
		this.dir = dir;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String build = SessionHandler.params(exchange.getRequestURI().getRawQuery()).get("build");
		File file = new File(dir, build + ".json");
		if (build == null || !build.matches("[0-9A-Za-z_-]+") || !file.isFile()) {
			BackendStub.send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
		} else {
			BackendStub.send(exchange, 200, "application/json; charset=UTF-8", Files.readAllBytes(file.toPath()));
		}
	}
}
