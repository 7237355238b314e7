package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server: serves the sample feeds and media files under
 * stubs/backend/files (read relative to the working directory, /work/main for mvn and the start
 * command) on localhost, the login endpoint (LoginHandler) and the message endpoint
 * (MessageHandler). One context per path; a path that no context takes answers 404.
 */
public class BackendStub {

	private static final File FILES = new File("stubs/backend/files");

	/** The user that the login endpoint accepts unless another is given. */
	public static final String USER = "reader";
	public static final String PASSWORD = "secret";

	private final HttpServer server;

	/** The usage-session endpoint, which keeps the requests it gets. */
	public final SessionHandler sessions = new SessionHandler();

	private final MessageHandler messageHandler = new MessageHandler();

	public BackendStub(int port) throws IOException {
		this(port, USER, PASSWORD);
	}

	/** A stand-in whose login endpoint accepts only the given user. */
	public BackendStub(int port, String user, String password) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/feeds/", new DirectoryHandler("/feeds/", new File(FILES, "feeds")));
		server.createContext("/files/", new DirectoryHandler("/files/", new File(FILES, "media")));
		server.createContext("/session", sessions);
		server.createContext("/config", new ConfigHandler(new File(FILES, "config")));
		server.createContext("/ads/", new AdHandler());
		server.createContext("/login", new LoginHandler(user, password));
		server.createContext("/message", messageHandler);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The forms that the message endpoint got, oldest first, each part by name. */
	public List<Map<String, MessageHandler.Part>> messages() {
		return messageHandler.messages;
	}

	/**
	 * Starts the server on the port given as the first argument (8765 by default); its thread keeps
	 * the process running until it is killed.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		new BackendStub(port).start();
		System.out.println("Backend stand-in on http://localhost:" + port + "/");
	}

	/**
	 * Answers prefix + name with the file of that name in the directory, 404 when there is none.
	 */
	private static final class DirectoryHandler implements HttpHandler {
		private final String prefix;
		private final File dir;

		DirectoryHandler(String prefix, File dir) {
			this.prefix = prefix;
			this.dir = dir;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String name = exchange.getRequestURI().getPath().substring(prefix.length());
			File file = new File(dir, name);
			if (name.isEmpty() || name.contains("/") || !file.isFile()) {
				send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
			} else {
				send(exchange, 200, contentType(name), Files.readAllBytes(file.toPath()));
			}
		}
	}

	/**
	 * Stands in for the ad network's proxy that ads.adupon.url names: answers a request for a slot
	 * (".../w.WIDTH/h.HEIGHT/...") with an HTML banner of that size, 404 when the path names no slot.
	 */
	private static final class AdHandler implements HttpHandler {
		private static final Pattern SLOT = Pattern.compile("/w\\.(\\d+)/h\\.(\\d+)/");

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			Matcher slot = SLOT.matcher(exchange.getRequestURI().getPath());
			if (!slot.find()) {
				send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
				return;
			}
			String page = "<html><body style=\"margin:0\"><div style=\"width:" + slot.group(1) + "px;height:" + slot.group(2)
					+ "px;line-height:" + slot.group(2) + "px;text-align:center;background:#1e78c8;color:#fff\">Advertisement</div></body></html>";
			send(exchange, 200, "text/html; charset=UTF-8", page.getBytes("UTF-8"));
		}
	}

	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
			case "xml": return "text/xml; charset=UTF-8";
			case "png": return "image/png";
			case "mp3": return "audio/mpeg";
			case "mp4": return "video/mp4";
			default: return "application/octet-stream";
		}
	}
}
