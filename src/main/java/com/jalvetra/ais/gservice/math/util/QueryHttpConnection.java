package com.jalvetra.ais.gservice.math.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * GETs the exchange-rate pages with the JDK's own classes (so the JVM's proxy settings apply).
 */
public class QueryHttpConnection {

	private static QueryHttpConnection instance = null;

	public static synchronized QueryHttpConnection getInstance() {
		if (instance == null) {
			instance = new QueryHttpConnection();
		}
		return instance;
	}

	private QueryHttpConnection() {
	}

	/**
	 * The body of url, decoded as UTF-8, or null when the request fails.
	 */
	public String send(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			in.close();
			return body;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
