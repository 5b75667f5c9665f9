/*
 * Checks weather answers through Robot against records read with the rsvp collectors for the same
 * city and day, so the expected text follows the collected data rather than fixed values. It
 * covers forecasts, a past day, several places, default places and getDateOffset.
 */
package meldetia.siri.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rsvp.DataCollector.commondatatype.CommonInputFeature.Language.CHINESE;

import java.time.LocalDate;

import meldetia.siri.Robot;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import rsvp.DataCollector.collector.MapDataCollector;
import rsvp.DataCollector.collector.WeatherDataCollector;
import rsvp.DataCollector.commondatatype.GeoCoord;
import rsvp.DataCollector.commondatatype.ResultData;

public class WeatherServiceTest
{
	private static JSONArray results(String question)
	{
		JSONObject answer = new JSONObject(Robot.getInstance().query(question));
		assertEquals("certain", answer.getString("status"));
		return answer.getJSONArray("results");
	}
	
	/**
	 * Exactly one result is expected, one per place asked about.
	 */
	private static String html(String question)
	{
		JSONArray results = results(question);
		assertEquals(1, results.length());
		return results.getJSONObject(0).getString("html_result");
	}
	
	/** The text WeatherModel.toHtml gives for the stand-in's record of that day. */
	private static String record(String city, int offset)
	{
		GeoCoord coord = MapDataCollector.genGeoEncodingCoord(city);
		LocalDate day = LocalDate.now().plusDays(offset);
		// Past days come from the history collector by date. Today and later come from the
		// forecast list, where item offset + 1 is the day that is offset days from today.
		ResultData d = offset < 0
				? WeatherDataCollector.collectWunderHistoryData(coord, CHINESE, java.sql.Date.valueOf(day)).get(0)
				: WeatherDataCollector.collectWunderData(coord, CHINESE).get(offset + 1);
		return day + ", " + d.getFeature("low_celsius") + "-" + d.getFeature("high_celsius")
				+ "℃, 风速" + d.getFeature("avewind_kph") + "千米每小时, " + d.getFeature("conditions");
	}
	
	@Test
	public void forecastGivesThatDaysRecordForEachPlace()
	{
		assertTrue(html("北京明天天气怎么样").contains("查询结果：" + record("北京", 1)));
		
		// Two places give two results in the order asked, so 上海 is second.
		JSONArray two = results("北京和上海后天天气怎么样");
		assertEquals(2, two.length());
		assertTrue(two.getJSONObject(1).getString("html_result").contains("查询结果：" + record("上海", 2)));
	}
	
	@Test
	public void pastDayGivesItsRecord()
	{
		assertTrue(html("上海昨天天气怎么样").contains("查询结果：" + record("上海", -1)));
	}
	
	@Test
	public void missingPlaceOrCityFallsBackAndUnknownPlaceHasNoData()
	{
		// With no place given, the answer falls back to 北京.
		assertTrue(html("明天天气怎么样").contains("查询结果：" + record("北京", 1)));
		// A province alone falls back to its capital, 济南.
		assertTrue(html("山东明天天气怎么样").contains("查询结果：" + record("济南", 1)));
		// A place with no data still answers certain, with the 暂时没有数据 text.
		assertTrue(html("拉萨明天天气怎么样").contains("查询结果：暂时没有数据"));
	}
	
	@Test
	public void dateOffsetCountsAcrossYearEnds()
	{
		// 400 days ahead crosses at least one year end, and the offset must still come out as 400.
		assertEquals(400, new WeatherService().getDateOffset(LocalDate.now().plusDays(400).toString()));
	}
}
