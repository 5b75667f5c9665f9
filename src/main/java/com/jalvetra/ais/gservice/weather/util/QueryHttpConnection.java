package com.jalvetra.ais.gservice.weather.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP requests for the weather pages, with the JDK's own classes (so the JVM's proxy settings
 * apply). Each gives the body decoded in the given charset, or null when the request fails.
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
	 * POSTs param (a form's "k=v&..." text, encoded in charset) to url.
	 */
	public String send(String url, String param, String charset) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(param.getBytes(charset));
			out.close();
			return read(conn, charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * GETs url.
	 */
	public String sendForHtml(String url, String charset) {
		try {
			return read((HttpURLConnection) new URL(url).openConnection(), charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String read(HttpURLConnection conn, String charset) throws IOException {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		in.close();
		return body.toString(charset);
	}
}
