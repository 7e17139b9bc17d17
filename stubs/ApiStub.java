/*
 * Stand-in for the app's server (api.example:8080), which can't be had here. It answers the four
 * endpoints that the app calls, computing each answer from the request and the data files beside
 * this one (versions.properties, keylists.tsv), and appends the feedback and statistics it keeps
 * to a file.
 *
 * Start it from the project root: java stubs/ApiStub.java [kept-file]
 * It listens on 127.0.0.1:8080; point api.example at this machine (the tests do it with
 * -Djdk.net.hosts.file=stubs/hosts).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ApiStub {
	private static final Path DATA = Path.of("stubs");
	private static Path kept;

	public static void main(String[] args) throws IOException {
		kept = Path.of(args.length > 0 ? args[0] : System.getProperty("java.io.tmpdir") + "/api-stub-kept.log");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/DiscountApp/server/version.do", exchange -> answer(exchange, version(params(exchange))));
		server.createContext("/iq/server/keylists.do", exchange -> answer(exchange, keylists(params(exchange))));
		server.createContext("/DiscountApp/server/feedbackSave.do", exchange -> {
			Map<String, String> params = params(exchange);
			String info = params.getOrDefault("KEY_INFO", "");
			if (info.isBlank()) {
				answer(exchange, "[{\"message\":\"fail: empty feedback\"}]");
			} else {
				keep("feedbackSave.do", params);
				answer(exchange, "[{\"message\":\"success\"}]");
			}
		});
		server.createContext("/DiscountApp/server/userinfor.do", exchange -> {
			keep("userinfor.do", params(exchange));
			answer(exchange, "[{\"message\":\"success\"}]");
		});
		server.start();
		System.out.println("api stub on 127.0.0.1:8080, keeping posts in " + kept);
	}

	/** The newest version of the product type asked for, or an empty array for an unknown one. */
	private static String version(Map<String, String> params) throws IOException {
		Properties versions = new Properties();
		try (InputStream in = new FileInputStream(DATA.resolve("versions.properties").toFile())) {
			versions.load(in);
		}
		String type = params.get("PRODUCTTYPE");
		String version = versions.getProperty(type + ".version");
		if (version == null) {
			return "[]";
		}
		return "[{\"version\":" + quote(version) + ",\"url\":" + quote(versions.getProperty(type + ".url")) + "}]";
	}

	/** The blacklist entries whose id is above the posted MAXKEYID. */
	private static String keylists(Map<String, String> params) throws IOException {
		int maxKeyId = Integer.parseInt(params.getOrDefault("MAXKEYID", "0"));
		StringBuilder json = new StringBuilder("[");
		for (String line : Files.readAllLines(DATA.resolve("keylists.tsv"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 4 || Integer.parseInt(f[0]) <= maxKeyId) {
				continue;
			}
			json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(Integer.parseInt(f[0]))
					.append(",\"package_name\":").append(quote(f[1])).append(",\"level\":").append(quote(f[2]))
					.append(",\"infor\":").append(quote(f[3])).append('}');
		}
		return json.append(']').toString();
	}

	/** Query and form parameters together; the app sends PRODUCTTYPE in the query and the rest as a form. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pairs : new String[] { query, body }) {
			if (pairs == null) {
				continue;
			}
			for (String pair : pairs.split("&")) {
				if (!pair.isEmpty()) {
					int eq = pair.indexOf('=');
					String key = eq < 0 ? pair : pair.substring(0, eq);
					String value = eq < 0 ? "" : pair.substring(eq + 1);
					params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static synchronized void keep(String what, Map<String, String> params) throws IOException {
		Files.writeString(kept, what + "\t" + params + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
