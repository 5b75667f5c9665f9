package com.jalvetra.ais.gservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvetra.ais.gservice.math.util.TransformStore;
import com.jalvetra.ais.gservice.weather.handler.GoogleWeather;
import com.jalvetra.ais.gservice.weather.model.WeatherModel;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import rsvp.DataCollector.collector.MapDataCollector;
import rsvp.DataCollector.collector.WeatherDataCollector;
import rsvp.DataCollector.commondatatype.CommonInputFeature;
import rsvp.DataCollector.commondatatype.ResultData;
import web.WebStandIn;

/** TransformStore and GoogleWeather against the web stand-in, reached through the JVM's proxy. */
public class OutsideSitesTest
{
	private static HttpServer server;
	
	@BeforeClass
	public static void startStandIn() throws Exception
	{
		server = WebStandIn.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
	
	@AfterClass
	public static void stopStandIn()
	{
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
	
	@Test
	public void transformStoreReadsTheRateOf100Units()
	{
		assertEquals("710.0000", TransformStore.get("USD", "CNY"));
		assertEquals("16382.9787", TransformStore.get("eur", "jpy"));
	}
	
	@Test
	public void googleWeatherReadsFourDaysOfForecast()
	{
		List<WeatherModel> models = GoogleWeather.process("北京");
		List<ResultData> days = WeatherDataCollector.collectWunderData(MapDataCollector.genGeoEncodingCoord("北京"),
				CommonInputFeature.Language.CHINESE);
		assertEquals(4, models.size());
		for(int i = 0; i < 4; i++)
		{
			assertEquals(days.get(i + 1).getFeature("low_celsius") + " - " + days.get(i + 1).getFeature("high_celsius") + " ℃",
					models.get(i).getRate());
			assertEquals(days.get(i + 1).getFeature("conditions"), models.get(i).getContent());
		}
		assertTrue(GoogleWeather.process("拉萨").isEmpty());
	}
}
