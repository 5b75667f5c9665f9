/*
 * Stand-in for the outside sites that the project reads over HTTP: the exchange-rate page of
 * www.123cha.com (TransformStore) and the weather XML of www.google.com/ig/api (GoogleWeather).
 * A small HTTP server on this machine; the code reaches it through the JVM's proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so no code names this machine. Rates come
 * from its own table, weather from the rsvp stand-in's table.
 */
package web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rsvp.DataCollector.collector.MapDataCollector;
import rsvp.DataCollector.collector.WeatherDataCollector;
import rsvp.DataCollector.collector.weather.datatype.WeatherDataFeature.WunderFutureResultFeatures;
import rsvp.DataCollector.commondatatype.CommonInputFeature;
import rsvp.DataCollector.commondatatype.GeoCoord;
import rsvp.DataCollector.commondatatype.ResultData;

public class WebStandIn
{
	/** Yuan (CNY) to one unit of each currency. */
	private static final Map<String, Double> RATES = Map.of("USD", 7.10, "CNY", 1.0, "EUR", 7.70, "JPY", 0.047,
			"GBP", 9.00, "HKD", 0.91);
	
	/** The weather icons of the conditions; the first whose text a condition holds. */
	private static final String[][] ICONS = {{"雪", "snow"}, {"雨", "rain"}, {"阴", "cloudy"}, {"多云", "partly_cloudy"},
			{"晴", "sunny"}};
	
	private static final String WEEK = "一二三四五六日";
	
	/** Serves on port (0: any free port) until the JVM ends; main takes the port as its argument. */
	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/hl", exchange -> reply(exchange, "text/html; charset=UTF-8", rate(query(exchange)), StandardCharsets.UTF_8));
		server.createContext("/ig/api", exchange -> reply(exchange, "text/xml; charset=GBK", weather(query(exchange)), Charset.forName("GBK")));
		server.start();
		return server;
	}
	
	public static void main(String[] args) throws IOException
	{
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("web stand-in on port " + server.getAddress().getPort());
	}
	
	private static Map<String, String> query(HttpExchange exchange)
	{
		Map<String, String> params = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for(String pair : raw == null ? new String[0] : raw.split("&"))
		{
			int k = pair.indexOf('=');
			if(k > 0) { params.put(pair.substring(0, k), URLDecoder.decode(pair.substring(k + 1), StandardCharsets.UTF_8)); }
		}
		return params;
	}
	
	private static void reply(HttpExchange exchange, String type, String body, Charset charset) throws IOException
	{
		byte[] bytes = body.getBytes(charset);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
	
	/** A rate page: q units of from in to, in the cell after the one holding q; no row when unknown. */
	private static String rate(Map<String, String> params)
	{
		String q = params.getOrDefault("q", "1");
		Double from = RATES.get(params.getOrDefault("from", "").toUpperCase());
		Double to = RATES.get(params.getOrDefault("to", "").toUpperCase());
		StringBuilder html = new StringBuilder("<html><head><title>汇率换算</title></head><body><table>");
		if(from != null && to != null)
		{
			html.append("<tr><td>").append(q).append("</td><td>")
				.append(String.format("%.4f", Double.parseDouble(q) * from / to)).append("</td></tr>");
		}
		return html.append("</table></body></html>").toString();
	}
	
	/** Weather XML with the forecast of today ... today + 3; no forecast for a city it can't locate. */
	private static String weather(Map<String, String> params)
	{
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><xml_api_reply version=\"1\"><weather>");
		GeoCoord coord = MapDataCollector.genGeoEncodingCoord(params.getOrDefault("weather", ""));
		if(coord == null) { return xml.append("<problem_cause data=\"\"/></weather></xml_api_reply>").toString(); }
		List<ResultData> days = WeatherDataCollector.collectWunderData(coord, CommonInputFeature.Language.CHINESE);
		for(int i = 0; i < 4; i++)
		{
			ResultData day = days.get(i + 1);
			String conditions = day.getFeature(WunderFutureResultFeatures.conditions.name());
			String icon = "cloudy";
			for(String[] row : ICONS) { if(conditions.contains(row[0])) { icon = row[1]; break; } }
			xml.append("<forecast_conditions>")
				.append("<day_of_week data=\"周").append(WEEK.charAt(LocalDate.now().plusDays(i).getDayOfWeek().getValue() - 1)).append("\"/>")
				.append("<low data=\"").append(day.getFeature(WunderFutureResultFeatures.low_celsius.name())).append("\"/>")
				.append("<high data=\"").append(day.getFeature(WunderFutureResultFeatures.high_celsius.name())).append("\"/>")
				.append("<icon data=\"/ig/images/weather/").append(icon).append(".gif\"/>")
				.append("<condition data=\"").append(conditions).append("\"/>")
				.append("</forecast_conditions>");
		}
		return xml.append("</weather></xml_api_reply>").toString();
	}
}
