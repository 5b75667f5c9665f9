/*
 * Exercises the weather helpers directly, without going through Robot. It covers
 * WeatherModelHandlerImpl picking one day out of a week list, ModelUtils' date-range and
 * default-city rules, and TaskCommand's mark removal.
 */
package com.jalvetra.ais.gservice.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.jalvetra.ais.gservice.weather.handler.WeatherModelHandlerImpl;
import com.jalvetra.ais.gservice.weather.model.ModelUtils;
import com.jalvetra.ais.gservice.weather.model.WeatherEntry;
import com.jalvetra.ais.gservice.weather.model.WeatherLocation;
import com.jalvetra.ais.gservice.weather.model.WeatherModel;
import com.jalvetra.ais.gservice.weather.model.WeatherSemanticInfo;
import com.jalvetra.ais.gservice.weather.util.TaskCommand;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The weather package's jobs outside Robot. */
public class WeatherHelpersTest
{
	@Test
	public void dayOfAWeekListIsPickedAndClamped()
	{
		WeatherModelHandlerImpl impl = new WeatherModelHandlerImpl();
		// The result is not checked, so this line only shows that an info with no entries does not
		// throw.
		impl.getWeather(new WeatherSemanticInfo());
		List<WeatherModel> week = new ArrayList<WeatherModel>();
		for(int i = 0; i < 7; i++) { week.add(new WeatherModel()); }
		LocalDate today = LocalDate.now();
		// The date's offset from today indexes the list: tomorrow gives item 1 and today gives
		// item 0. A date far in the past, outside the list, gives null rather than an exception.
		assertSame(week.get(1), impl.getWeather("北京", today.plusDays(1).toString(), week));
		assertSame(week.get(0), impl.getWeather("北京", today.toString(), week));
		assertNull(impl.getWeather("北京", "2000-01-01", week));
	}
	
	@Test
	public void entryWithoutDateGivesTodaysWeather()
	{
		WeatherLocation loc = new WeatherLocation();
		loc.setCity("北京");
		WeatherEntry entry = new WeatherEntry();
		entry.setLocations(List.of(loc));
		// An empty datetime is answered with today's weather, so one location yields exactly one
		// model.
		entry.setDatetime("");
		WeatherSemanticInfo info = new WeatherSemanticInfo();
		info.addEntry(entry);
		assertEquals(1, new WeatherModelHandlerImpl().getWeather(info).getLwm().size());
	}
	
	@Test
	public void dateRangeIsExpandedWithItsEndAndCut()
	{
		// The range includes its end day and crosses the month end, giving four days from 05-30 to
		// 06-02 with zero-padded months. A 32-day range is cut to ModelUtils.MAX_DAYS.
		// transDatetime drops the -8-0-0 time fields from the start.
		assertEquals("[2013-05-30, 2013-05-31, 2013-06-01, 2013-06-02]", ModelUtils.transDateRangeToSet("2013-5-30~2013-6-2").toString());
		assertEquals(ModelUtils.MAX_DAYS, ModelUtils.transDateRangeToSet("2013-1-1~2013-2-1").size());
		assertEquals("2013-5-1~2013-5-3", ModelUtils.transDatetime("2013-5-1-8-0-0~2013-5-3"));
	}
	
	@Test
	public void missingCityBecomesTheCapitalOrBeijing()
	{
		WeatherLocation loc = new WeatherLocation();
		// A city of "0" counts as missing. With a province given, it is replaced by that
		// province's capital.
		loc.setCity("0");
		loc.setProvince("山东");
		assertEquals("济南", ModelUtils.processDefaultCity(loc));
		// The capital is written back into the location itself, not only returned.
		assertEquals("[null, 济南, 山东, null, null]", loc.toString());
		// A location with nothing set falls back to 北京.
		assertEquals("北京", ModelUtils.processDefaultCity(new WeatherLocation()));
	}
	
	@Test
	public void marksAreStripped()
	{
		// The expected 中文 shows that the run "DIV x" before the mark is removed along with the
		// mark itself.
		assertEquals("中文", new TaskCommand("").delMark("中DIV x>文", ">"));
	}
}
