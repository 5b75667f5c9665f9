/*
 * Checks TransformStore and GoogleWeather with the WEB rule serving their pages through the JVM's
 * HTTP proxy. The currency rates are fixed texts. The weather days are compared with what the rsvp
 * collectors read for the same city, so that test follows the served records rather than fixed
 * numbers.
 */
package com.jalvetra.ais.gservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvetra.ais.gservice.math.util.TransformStore;
import com.jalvetra.ais.gservice.weather.handler.GoogleWeather;
import com.jalvetra.ais.gservice.weather.model.WeatherModel;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

import rsvp.DataCollector.collector.MapDataCollector;
import rsvp.DataCollector.collector.WeatherDataCollector;
import rsvp.DataCollector.commondatatype.CommonInputFeature;
import rsvp.DataCollector.commondatatype.ResultData;
import web.WebStandInProxy;

/** TransformStore and GoogleWeather against the web stand-in, reached through the JVM's proxy. */
public class OutsideSitesTest
{
	/** The outside sites are the web stand-in's, reached through the JVM's proxy. */
	@ClassRule
	public static final WebStandInProxy WEB = new WebStandInProxy();
	
	@Test
	public void transformStoreReadsTheRateOf100Units()
	{
		// The rate is given for 100 units of the first currency, with four decimals: 100 USD gives
		// 710.0000 CNY. The eur/jpy line shows that lower-case codes are accepted too.
		assertEquals("710.0000", TransformStore.get("USD", "CNY"));
		assertEquals("16382.9787", TransformStore.get("eur", "jpy"));
	}
	
	@Test
	public void googleWeatherReadsFourDaysOfForecast()
	{
		// process must give exactly four models.
		List<WeatherModel> models = GoogleWeather.process("北京");
		List<ResultData> days = WeatherDataCollector.collectWunderData(MapDataCollector.genGeoEncodingCoord("北京"),
				CommonInputFeature.Language.CHINESE);
		assertEquals(4, models.size());
		for(int i = 0; i < 4; i++)
		{
			// Model i is compared with collector record i + 1, so record 0 of the collector's list
			// is never compared. The rate text has the shape "low - high ℃".
			assertEquals(days.get(i + 1).getFeature("low_celsius") + " - " + days.get(i + 1).getFeature("high_celsius") + " ℃",
					models.get(i).getRate());
			assertEquals(days.get(i + 1).getFeature("conditions"), models.get(i).getContent());
		}
		// A city with no served data gives an empty list, not null, since isEmpty would otherwise
		// throw.
		assertTrue(GoogleWeather.process("拉萨").isEmpty());
	}
}
