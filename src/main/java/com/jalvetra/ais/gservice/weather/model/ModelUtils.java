/*
 * Turns parsed weather requests into bureau lookups, expands date-range strings into single days
 * and fills in a default city on a location. For each entry, trans makes one forecast per day and
 * location when firstType is 1, or one state per location carrying the raw datetime otherwise.
 * Both kinds go into TreeSets, so their compareTo methods decide order and which items count as
 * duplicates. transDatetime and transDateRangeToSet share one regex: groups 1, 3, 5 and 7 capture
 * only the y-m-d parts, so any -h-m-s suffix is matched and then dropped.
 */
package com.jalvetra.ais.gservice.weather.model;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModelUtils {
	
	// start[~end][:start[~end]], each date y-m-d with an optional trailing -h-m-s part
	private static Pattern pattern = Pattern.compile("(\\d+-\\d+-\\d+)(?:-\\d+-\\d+-\\d+)?(~(\\d+-\\d+-\\d+)(?:-\\d+-\\d+-\\d+)?)?(:(\\d+-\\d+-\\d+)(?:-\\d+-\\d+-\\d+)?(~(\\d+-\\d+-\\d+)(?:-\\d+-\\d+-\\d+)?)?)?");
	
	/**
	 * Caps the size of the set built by transDateRangeToSet, counted across both ranges together;
	 * a day that appears in both ranges is counted once.
	 */
	public static int MAX_DAYS = 10;
	
	// province -> capital city
	private static Map<String, String> pToc = null;
	
	static {
		pToc = new HashMap<String, String>();
		pToc.put("北京", "北京");
		pToc.put("上海", "上海");
		pToc.put("天津", "天津");
		pToc.put("重庆", "重庆");
		pToc.put("黑龙江", "哈尔滨");
		pToc.put("吉林", "长春");
		pToc.put("辽宁", "沈阳");
		pToc.put("内蒙古", "呼和浩特");
		pToc.put("河北", "石家庄");
		pToc.put("新疆", "乌鲁木齐");
		pToc.put("甘肃", "兰州");
		pToc.put("青海", "西宁");
		pToc.put("陕西", "西安");
		pToc.put("宁夏", "银川");
		pToc.put("河南", "郑州");
		pToc.put("山东", "济南");
		pToc.put("山西", "太原");
		pToc.put("安徽", "合肥");
		pToc.put("湖北", "武汉");
		pToc.put("江苏", "南京");
		pToc.put("四川", "成都");
		pToc.put("贵州", "贵阳");
		pToc.put("云南", "昆明");
		pToc.put("广西", "南宁");
		pToc.put("西藏", "拉萨");
		pToc.put("浙江", "杭州");
		pToc.put("江西", "南昌");
		pToc.put("广东", "广州");
		pToc.put("福建", "福州");
		pToc.put("台湾", "台北");
		pToc.put("海南", "海口");
		pToc.put("香港", "香港");
		pToc.put("澳门", "澳门");
	}
	
	/**
	 * Forecast dates are expanded through transDateRangeToSet, so a range of three days over two
	 * locations gives six forecasts. State dates are copied unchanged.
	 */
	public static WeatherBureauSemanticInfo trans(WeatherSemanticInfo si) {
		WeatherBureauSemanticInfo wbsi = new WeatherBureauSemanticInfo();
		TreeSet<WeatherBureauWeatherForecast> forecastSet = new TreeSet<WeatherBureauWeatherForecast>();
		TreeSet<WeatherBureauWeatherState> stateSet = new TreeSet<WeatherBureauWeatherState>();
		for (WeatherEntry weatherEntry : si.getEntrys()) {
			if (weatherEntry.getFirstType() == 1) {
				String datetime = weatherEntry.getDatetime();
				Set<String> dates = transDateRangeToSet(datetime);
				for (String date : dates) {
					for (WeatherLocation location : weatherEntry.getLocations()) {
						WeatherBureauWeatherForecast aForecast = new WeatherBureauWeatherForecast();
						aForecast.setLocation(location);
						aForecast.setDate(date);
						forecastSet.add(aForecast);
					}
				}
			} else {
				for (WeatherLocation location : weatherEntry.getLocations()) {
					WeatherBureauWeatherState aState = new WeatherBureauWeatherState();
					aState.setDate(weatherEntry.getDatetime());
					aState.setLocation(location);
					stateSet.add(aState);
				}
			}
		}
		wbsi.setForecasts(forecastSet);
		wbsi.setStates(stateSet);
		return wbsi;
	}
	
	/**
	 * City values that are null, empty or "0" count as absent. A missing city comes from the
	 * province map when a province is given; otherwise it becomes "北京". The location is changed in
	 * place, and its city is returned.
	 */
	public static String processDefaultCity(WeatherLocation loc) {
		if(loc == null)	return null;
		
		String result = null;
		boolean hasCity = loc.getCity() != null &&  !loc.getCity().equals("") && !loc.getCity().equals("0");
		boolean hasProvince = loc.getProvince() != null && !loc.getProvince().equals("") && !loc.getProvince().equals("0");
		boolean hasCountry = loc.getCountry() != null && !loc.getCountry().equals("") && !loc.getCountry().equals("0");
		
		if(!hasCity && hasProvince) {
			result = pToc.get(loc.getProvince());
			loc.setCity(result);
		} else if(!hasCity && !hasProvince && hasCountry) {
			result = "北京";
			loc.setCity("北京");
		} else if(!hasCity){
			result = "北京";
			loc.setCity("北京");
		}
		return loc.getCity();
	}
	
	/**
	 * find() is used rather than matches(), so text around the dates is ignored. Time suffixes are
	 * dropped, as in "2-3-4-5-6-7~2-3-9" becoming "2-3-4~2-3-9". The result is empty when nothing
	 * matches.
	 */
	public static String transDatetime(String datetime) {
		StringBuffer newDatetime = new StringBuffer();
		Matcher m = pattern.matcher(datetime);
		if (m.find()) {
			String s1 = m.group(1);
			String s2 = m.group(3);
			String s3 = m.group(5);
			String s4 = m.group(7);
			if (s1 != null)
				newDatetime.append(s1);
			if (s2 != null)
				newDatetime.append("~").append(s2);
			if (s3 != null)
				newDatetime.append(":").append(s3);
			if (s4 != null)
				newDatetime.append("~").append(s4);
		}
		return newDatetime.toString();
	}
	
	/**
	 * Each range includes both ends, and every day is formatted zero-padded as yyyy-MM-dd. For
	 * example, y-1-30~y-2-2 gives four days, from 01-30 to 02-02. If the end is before the start,
	 * only the start day is added. Once the set reaches MAX_DAYS, no further days are added from
	 * either range.
	 */
	public static Set<String> transDateRangeToSet(String in) {
		Set<String> result = new TreeSet<String>();
		Matcher m = pattern.matcher(in);
		if (m.find()) {
			String start1 = m.group(1);
			String end1 = m.group(3);
			String start2 = m.group(5);
			String end2 = m.group(7);
			
			GregorianCalendar startCal1 = null, endCal1 = null, startCal2 = null, endCal2 = null;
			if (start1 != null)
				startCal1 = buildCalendar(start1);
			if (end1 != null)
				endCal1 = buildCalendar(end1);
			if (start2 != null)
				startCal2 = buildCalendar(start2);
			if (end2 != null)
				endCal2 = buildCalendar(end2);
			
			int count = 0;
			if (startCal1 != null) {
				if (endCal1 != null) {
					// Stepping uses DAY_OF_YEAR on the calendar, so month and year boundaries roll
					// over.
					while (startCal1.before(endCal1) && result.size() < MAX_DAYS) {
						result.add(String.format("%1$tY-%1$tm-%1$td", startCal1));
						startCal1.add(Calendar.DAY_OF_YEAR, 1);
						count++;
					}
					// The loop stops on the end day, or on the start day when the end is earlier,
					// so that day is added here.
					if (result.size() < MAX_DAYS) {
						result.add(String.format("%1$tY-%1$tm-%1$td", startCal1));
						count++;
					}
				} else if (result.size() < MAX_DAYS) {
					result.add(String.format("%1$tY-%1$tm-%1$td", startCal1));
					count++;
				}
			}
			
			if (startCal2 != null) {
				if (endCal2 != null) {
					while (startCal2.before(endCal2) && result.size() < MAX_DAYS) {
						result.add(String.format("%1$tY-%1$tm-%1$td", startCal2));
						startCal2.add(Calendar.DAY_OF_YEAR, 1);
						count++;
					}
					if (result.size() < MAX_DAYS) {
						result.add(String.format("%1$tY-%1$tm-%1$td", startCal2));
						count++;
					}
				} else if (result.size() < MAX_DAYS) {
					result.add(String.format("%1$tY-%1$tm-%1$td", startCal2));
					count++;
				}
			}
			
		}
		return result;
	}
	
	private static GregorianCalendar buildCalendar(String in) {
		String[] parts = in.split("-");
		// GregorianCalendar months are zero-based, so 1 is subtracted from the parsed month.
		return new GregorianCalendar(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
	}

}
