package sermonserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sermons server, which cannot be had: it hands out its date
 * and time as one line, and serves the sermon list from a data file to a
 * client whose key is md5(line + "-YOUR_KEY_SALT") of a line handed out in
 * the last minute.
 *
 * Run: java stubs/server/sermonserver/SermonServer.java [port [data file]]
 */
public class SermonServer {

	private static final long KEY_LIFETIME_MS = 60000;

	public static HttpServer start(int port, String dataFile) throws IOException {
		final Map<String, Long> keys = new ConcurrentHashMap<String, Long>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/td-jackes-motivational-speeches/get-date-time", exchange -> {
			String line = LocalDateTime.now().withNano(0).toString();
			keys.put(md5Hex(line + "-YOUR_KEY_SALT"), System.currentTimeMillis());
			respond(exchange, 200, line + "\n");
		});
		server.createContext("/myles-munroe/get-to-client-sermon", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			Long issued = query != null && query.startsWith("key=") ? keys.get(query.substring(4)) : null;
			if (issued == null || System.currentTimeMillis() - issued > KEY_LIFETIME_MS) {
				respond(exchange, 403, "wrong key\n");
			} else {
				respond(exchange, 200, new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	private static void respond(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String md5Hex(String message) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(message.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String dataFile = args.length > 1 ? args[1] : "stubs/server/sermonserver/sermons.json";
		start(port, dataFile);
		System.out.println("Sermons server on http://127.0.0.1:" + port);
	}

}
