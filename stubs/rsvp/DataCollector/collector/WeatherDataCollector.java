/*
 * Stand-in for the outside geocoding and weather-data library rsvp.DataCollector: daily weather
 * records worked out from its own small table. No network.
 */
package rsvp.DataCollector.collector;

import rsvp.DataCollector.collector.weather.datatype.WeatherDataFeature.WunderFutureResultFeatures;
import rsvp.DataCollector.commondatatype.CommonInputFeature;
import rsvp.DataCollector.commondatatype.GeoCoord;
import rsvp.DataCollector.commondatatype.ResultData;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeatherDataCollector
{
	/**
	 * Place, latitude, longitude, the usual low and high in degrees Celsius, then the conditions
	 * that its days go through in turn. A day's record is worked out from its date, so the same
	 * day reads the same as forecast and as history.
	 */
	static final String[][] TABLE = {
		{"北京", "39.90", "116.41", "-6", "4", "晴", "多云", "晴", "阴", "小雪", "晴", "多云"},
		{"上海", "31.23", "121.47", "3", "10", "多云", "小雨", "阴", "多云", "晴", "小雨", "阴"},
		{"广州", "23.13", "113.26", "13", "21", "晴", "多云", "阵雨", "晴", "多云", "阴", "晴"},
		{"济南", "36.65", "117.12", "-3", "7", "晴", "阴", "多云", "晴", "小雪", "多云", "晴"},
		{"南京", "32.06", "118.80", "1", "9", "阴", "多云", "晴", "小雨", "多云", "晴", "阴"},
	};
	
	/** Index 0 the current observation, 1 today, ... 11 today + 10. */
	public static List<ResultData> collectWunderData(GeoCoord coord, CommonInputFeature.Language language)
	{
		List<ResultData> list = new ArrayList<ResultData>();
		String[] row = find(coord);
		if(row == null) { return list; }
		LocalDate today = LocalDate.now();
		list.add(record(row, today));
		for(int i = 0; i <= 10; i++) { list.add(record(row, today.plusDays(i))); }
		return list;
	}
	
	/** That past day's record. */
	public static List<ResultData> collectWunderHistoryData(GeoCoord coord, CommonInputFeature.Language language, Date date)
	{
		List<ResultData> list = new ArrayList<ResultData>();
		String[] row = find(coord);
		if(row != null) { list.add(record(row, Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate())); }
		return list;
	}
	
	private static String[] find(GeoCoord coord)
	{
		for(String[] row : TABLE)
		{
			if(Double.parseDouble(row[1]) == coord.latitude && Double.parseDouble(row[2]) == coord.longitude) { return row; }
		}
		return null;
	}
	
	private static ResultData record(String[] row, LocalDate day)
	{
		long n = day.toEpochDay();
		int swing = Math.floorMod(n * 5, 7) - 3;
		ResultData data = new ResultData();
		data.setFeature(WunderFutureResultFeatures.conditions.name(), row[5 + Math.floorMod(n, row.length - 5)]);
		data.setFeature(WunderFutureResultFeatures.low_celsius.name(), String.valueOf(Integer.parseInt(row[3]) + swing));
		data.setFeature(WunderFutureResultFeatures.high_celsius.name(), String.valueOf(Integer.parseInt(row[4]) + swing));
		data.setFeature(WunderFutureResultFeatures.avewind_kph.name(), String.valueOf(8 + Math.floorMod(n * 3, 11)));
		return data;
	}
}
