// Stands in for the app's PHP backend hosts (new API index.php, old web API appsite/web/home,
// files host) on 127.0.0.1, at the port of the system property "server"; starts the XMPP stand-in.
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class BackendServer {
	private static final String OLD_API = "/appsite/web/home/";
	private static Store store;
	private static HttpServer server;

	private BackendServer() {
	}

	/**
	 * Starts the server once per JVM. A port already bound is taken as the server started by
	 * another class loader (Robolectric): its store is that loader's, not this one's.
	 */
	public static synchronized void start() {
		if (store != null) {
			return;
		}
		store = new Store();
		String base = System.getProperty("server", "http://127.0.0.1:18080/");
		int port = URI.create(base).getPort();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port > 0 ? port : 18080), 50);
		} catch (BindException e) {
			System.err.println("backend: port " + port + " already bound, taken as running");
			return;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", BackendServer::handle);
		Thread starter = new Thread(server::start); // a daemon starter makes a daemon dispatcher: the JVM may end
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
			XmppServer.start(base);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the stored state afresh from the seed files, so that each test begins from them. */
	public static synchronized void reset() {
		store = new Store();
		XmppServer.reset();
	}

	/** The in-memory state the server answers from (this class loader's copy). */
	public static synchronized Store store() {
		return store;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Api.Request r = new Api.Request();
			parseForm(ex.getRequestURI().getRawQuery(), r.params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.UTF_8), r.params);
			} else if (type.startsWith("multipart/form-data")) {
				Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
				if (m.find()) {
					parseMultipart(body, m.group(1), r);
				}
			}
			if (path.endsWith("/index.php")) {
				r.route = r.get("m") + "/" + r.get("c") + "/" + r.get("a");
			} else if (path.startsWith(OLD_API)) {
				r.route = path.substring(OLD_API.length()).replaceAll("/+$", "");
			} else if (path.equals("/query")) { // the outside parcel tracking service
				r.route = "query";
			} else {
				serveFile(ex, path.substring(1));
				return;
			}
			System.err.println("backend: " + ex.getRequestMethod() + " " + r.route + " " + r.params
					+ (r.files.isEmpty() ? "" : " files=" + r.files));
			JSONObject reply;
			synchronized (store) {
				reply = Api.call(store, r);
			}
			send(ex, 200, "application/json; charset=utf-8", (reply.has(Api.BARE) ? reply.get(Api.BARE) : reply).toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] content = store.file(path);
		System.err.println("backend: " + ex.getRequestMethod() + " file " + path + (content == null ? " (none)" : ""));
		if (content == null) {
			send(ex, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
		} else {
			String type = URLConnection.guessContentTypeFromName(path);
			send(ex, 200, type != null ? type : "application/octet-stream", content);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** a=1&b=%E4%B8%AD: UTF-8, the first value of a key is kept. */
	private static void parseForm(String form, Map<String, String> params) {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			// For a repeated key such as a=1&a=2 this keeps 1, where PHP keeps the last value, 2.
			// A name such as k[] stays a plain key here, where PHP gathers every k[] value into an
			// array under k.
			params.putIfAbsent(key, value);
		}
	}

	/** Browser-compatible multipart: text parts (UTF-8) to params, file parts stored, every one kept. */
	private static void parseMultipart(byte[] body, String boundary, Api.Request r) {
		String s = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
		String delim = "--" + boundary;
		int pos = s.indexOf(delim);
		while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
			int start = s.indexOf("\r\n", pos) + 2;
			int end = s.indexOf("\r\n" + delim, start);
			int split = s.indexOf("\r\n\r\n", start);
			if (start < 2 || end < 0 || split < 0 || split > end) {
				break;
			}
			String head = new String(s.substring(start, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			byte[] content = s.substring(split + 4, end).getBytes(StandardCharsets.ISO_8859_1);
			String name = attribute(head, "name");
			String filename = attribute(head, "filename");
			if (name != null && filename == null) {
				r.params.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
			} else if (name != null && !filename.isEmpty()) {
				// A file part named with brackets, such as pic[], is listed here under "pic[]" as
				// sent, where PHP would gather it into the arrays of $_FILES under "pic".
				r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(store.saveFile(filename, content));
			}
			pos = end + 2;
		}
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}
}
