package com.callaren.sdk.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the SDK's sign-in server, on 127.0.0.1 only. POST /login?platform=P with
 * {"account":..,"password":..} answers {"code":0,"token":..,"redDot":..,"platform":P} when both
 * are given (a new token each time; the red dot for an account's first sign-in), and
 * {"code":1,"msg":..} when not.
 */
public class SignInServer {
	private final HttpServer server;
	private final Set<String> signedIn = new HashSet<String>();

	/** port 0 takes a free one */
	public SignInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/login", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] answer;
				try {
					answer = login(exchange).toString().getBytes(StandardCharsets.UTF_8);
				} catch (JSONException e) {
					throw new IOException(e);
				}
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private JSONObject login(HttpExchange exchange) throws IOException, JSONException {
		JSONObject info;
		try {
			info = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			info = new JSONObject();
		}
		String account = info.optString("account");
		if (account.isEmpty() || info.optString("password").isEmpty()) {
			return new JSONObject().put("code", 1).put("msg", "account and password are required");
		}
		boolean first;
		synchronized (signedIn) {
			first = signedIn.add(account);
		}
		return new JSONObject().put("code", 0).put("token", UUID.randomUUID().toString()).put("redDot", first)
				.put("platform", platform(exchange.getRequestURI().getRawQuery()));
	}

	private static String platform(String query) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("platform=")) {
					return URLDecoder.decode(pair.substring("platform=".length()), StandardCharsets.UTF_8);
				}
			}
		}
		return "";
	}
}
