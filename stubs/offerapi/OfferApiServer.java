/*
 * Stand-in for the offer web API, which cannot be had here: a small server on localhost that keeps
 * in memory the registrations it is sent and answers as JSON with "success" "yes" or "no".
 * Start it with the README's command; tests start it through start(port).
 */
package offerapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferApiServer {
	private final Map<String, JSONObject> registrations = new HashMap<>();
	private final HttpServer server;

	private OfferApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static OfferApiServer start(int port) throws IOException {
		return new OfferApiServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8));
			Boolean success;
			synchronized (registrations) {
				success = answer(exchange.getRequestURI().getPath(), request);
			}
			if (success == null) {
				status = 404;
				reply = "{}";
			} else {
				reply = new JSONObject().put("success", success ? "yes" : "no").toString();
			}
		} catch (JSONException e) {
			status = 400;
			reply = "{}";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Null for an unknown path. */
	private Boolean answer(String path, JSONObject request) throws JSONException {
		String guid = request.optString("guid");
		String senderId = request.optString("sender_id");
		JSONObject registration = registrations.get(guid);
		switch (path) {
		case "/register":
			if (guid.isEmpty() || senderId.isEmpty()) {
				return false;
			}
			registrations.put(guid, new JSONObject().put("sender_id", senderId)
					.put("app", request.optString("app")));
			return true;
		case "/update_gcm":
			if (registration == null) {
				return false;
			}
			registration.put("sender_id", senderId);
			return true;
		case "/referrer":
			if (registration == null) {
				return false;
			}
			registration.put("referal", request.optString("referal"));
			return true;
		case "/dead_ids":
			if (registration == null || !registration.getString("sender_id").equals(senderId)) {
				return false;
			}
			registrations.remove(guid);
			return true;
		default:
			return null;
		}
	}
}
