package com.callaren.sdk.model.task;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.json.JSONObject;

import com.callaren.sdk.entity.request.LoginRequest;

/**
 * 在后台线程发送请求，在主线程交回服务器的JSON应答
 */
public class RequestTask {
	private final Activity activity;
	/** 可以为null */
	private final Consumer<JSONObject> listener;
	private final LoginRequest request;

	public RequestTask(Activity activity, Consumer<JSONObject> listener, LoginRequest request) {
		this.activity = activity;
		this.listener = listener;
		this.request = request;
	}

	public void executeTask() {
		final String url = request.getUrl();
		final String body = request.getBody();
		new Thread(new Runnable() {
			public void run() {
				JSONObject response = null;
				String error = null;
				// Any failure lands here with response left null: no connection, a timeout, a
				// stream error, or a body that isn't a JSON object.
				try {
					response = new JSONObject(post(url, body));
				} catch (Exception e) {
					error = e.toString();
				}
				final JSONObject answer = response;
				final String reason = error;
				// Handing back through runOnUiThread lets onResponse and the listener touch UI and
				// SDK state from the main thread; each executeTask call uses its own thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						request.onResponse(answer, reason);
						if (listener != null && answer != null) {
							listener.accept(answer);
						}
					}
				});
			}
		}).start();
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and reading each give up after 5 seconds and throw, which ends in
			// executeTask's error path.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
			// For status 400 and above the body comes from the error stream, so a JSON error reply
			// still reaches onResponse, and its code field decides the outcome.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) != -1;) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
