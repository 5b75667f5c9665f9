package com.jalvetra.ais.gservice.math.util;

/**
 * GETs the exchange-rate pages, through the weather package's connection.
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
		return com.jalvetra.ais.gservice.weather.util.QueryHttpConnection.getInstance().sendForHtml(url, "UTF-8");
	}
}
