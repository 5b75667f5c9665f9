/*
 * Answers weather requests by classifying each requested date against today and filling
 * WeatherModel objects from forecast or history data for the entry's geocoded place.
 * getWeather(WeatherSemanticInfo) resets alert and countFlag, routes each entry through parseDate
 * and decideWhichDay, and hands one ResultData to populateForecastResult. query and
 * getWeather(String, String, List) form a separate page-scraping path that also uses countFlag, so
 * it works only after the interface method has created that table. Because alert, countFlag and
 * response live on the instance, one instance serves one request at a time.
 */
package com.jalvetra.ais.gservice.weather.handler;

import com.jalvetra.ais.gservice.weather.model.ModelUtils;
import com.jalvetra.ais.gservice.weather.model.WeatherEntry;
import com.jalvetra.ais.gservice.weather.model.WeatherModel;
import com.jalvetra.ais.gservice.weather.model.WeatherResult;
import com.jalvetra.ais.gservice.weather.model.WeatherSemanticInfo;
import com.jalvetra.ais.gservice.weather.util.QueryHttpConnection;
import com.jalvetra.ais.gservice.weather.util.TaskCommand;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import rsvp.DataCollector.collector.MapDataCollector;
import rsvp.DataCollector.collector.WeatherDataCollector;
import rsvp.DataCollector.collector.weather.datatype.WeatherDataFeature;
import rsvp.DataCollector.commondatatype.CommonInputFeature;
import rsvp.DataCollector.commondatatype.GeoCoord;
import rsvp.DataCollector.commondatatype.ResultData;

public class WeatherModelHandlerImpl implements WeatherModelHandler {

	private String response = "";

	private QueryHttpConnection instance = QueryHttpConnection.getInstance();

	/**
	 * Space-separated list of requested dates that could not be served; reset at the start of
	 * getWeather(WeatherSemanticInfo) and turned into the alert message there.
	 */
	private String alert = "";

	/**
	 * Day offsets 0 to 6 already served by getWeather(String, String, List), each marked "y"; null
	 * until getWeather(WeatherSemanticInfo) creates it, so the scraping path throws
	 * NullPointerException before then.
	 */
	private Hashtable<Integer, String> countFlag;

	public WeatherModel getWeather(String city, String date,
			List<WeatherModel> lwm) {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date();
		try {
			// A date not in yyyy-MM-dd form leaves d at the current time, so it counts as today.
			d = df.parse(date);
		} catch (Exception e) {
			System.out
					.println("EORROR is in " + getClass() + ": 日期String转换Calendar错误");
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);

		// 获取当前日期
		Calendar now = Calendar.getInstance();

		// Days since the epoch, so that a date early next year still lies ahead.
		int nowday = (int) now.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
		int calday = (int) cal.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();

		int flag = -1;

		// 进行比较
		if (nowday == calday) {
			flag = 0;
			countFlag.put(flag, "y");
		} else if (calday == nowday + 1) {
			flag = 1;
			countFlag.put(flag, "y");
		} else if (calday == nowday + 2) {
			flag = 2;
			countFlag.put(flag, "y");
		} else if (calday == nowday + 3) {
			flag = 3;
			countFlag.put(flag, "y");
		} else if (calday == nowday + 4) {
			flag = 4;
			countFlag.put(flag, "y");
		} else if (calday == nowday + 5) {
			flag = 5;
			countFlag.put(flag, "y");
		} else if (calday == nowday + 6) {
			flag = 6;
			countFlag.put(flag, "y");
		} else {
			// Dates outside the six-day window are noted in alert, then clamped: past dates to
			// slot 0, later ones to slot 6. The clamped model is returned only if no in-range
			// request already claimed that slot; otherwise the result is null, so a past date
			// after today was served yields null.
			alert += date + " ";

			if (nowday > calday) {
				flag = 0;
			} else if (nowday + 6 < calday) {
				flag = 6;
			}

			System.out.println(countFlag.get(flag));

			if (countFlag.get(flag) == null) {
				return lwm.get(flag);
			} else {
				return null;
			}

		}

		return lwm.get(flag);
	}

	private List<WeatherModel> query(String city) {

		try {
			// 得到一个气象的city查询串
			String url = "http://qq.ip138.com/weather/search.asp";
			String param = "k" + "=" + city;

			response = instance.send(url, param, "GB2312");

			TaskCommand task = new TaskCommand(response);

			task.move("<th colspan=\"5\">");
			// The link to the city's page sits between the first <a href= and target after the
			// table header; quotes are stripped and the host is prefixed to make an absolute URL.
			String str = task.extract("<a href=", "target").trim();
			str = str.replaceAll("\"", "");
			str = "http://qq.ip138.com" + str;

			response = instance.sendForHtml(str, "GB2312");

			task = new TaskCommand(response);

			task.move("tr bgColor=\"#6699cc\" height=\"22\">");

			Vector<String> vs_date = task.extractList("white-space:nowrap;\">",
					"</td>", "div id=\"phonezip\">");

			// extractList consumed the first scanner's content, so the cells are scanned again
			// from a fresh copy of the same page.
			task = new TaskCommand(response);

			task.move("tr bgColor=\"#6699cc\" height=\"22\">");

			task.move("td align=\"center\">");
			task.move("/td>");

			// vs is flat, row after row: entry i is the image cell, i + 7 the rate and i + 14 the
			// wind, seven columns per row. Example: i = 2 reads 2, 9 and 16.
			Vector<String> vs = task.extractList("td>", "</td>",
					"div id=\"phonezip\">");

			List<WeatherModel> lwm = new ArrayList<WeatherModel>();

			for (int i = 0; i < vs_date.size(); i++) {

				WeatherModel wm = new WeatherModel();
				wm.setPlace(city);
				wm.setDate(vs_date.get(i));
				wm.setImg(vs.get(i).replaceAll("td>", "").replaceAll("/image/",
						"http://qq.ip138.com/image/"));
				wm.setRate(vs.get(i + 7).replaceAll("td>", ""));
				wm.setWind(vs.get(i + 14).replaceAll("td>", ""));

				lwm.add(wm);
			}

			return lwm;

		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Error in the " + getClass() + ": "
					+ e.getMessage());
			return null;
		}

	}

	@Override
	public WeatherResult getWeather(WeatherSemanticInfo weatherSemanticInfo) {

		WeatherResult wr = new WeatherResult();

		alert = "";
		countFlag = new Hashtable<Integer, String>();

		List<WeatherModel> runlwm = new ArrayList<WeatherModel>();

		for (WeatherEntry entry : weatherSemanticInfo.getEntrys()) {
			String location = null;
			Date date = null;
			if (entry.getLocations() != null && entry.getLocations().size() > 0) {
				location = entry.getLocations().get(0).toSearchableString();
			}
			if (entry.getDatetime() != null
					&& !entry.getDatetime().trim().equals("")) {
				// parseDate gives null on failure, which decideWhichDay treats as today.
				date = parseDate(entry.getDatetime());
			}
			int whichDay = decideWhichDay(date);

			// whichDay 11, meaning beyond range, gets no model but goes into the alert. Entries with
			// no location or no resolved coordinate are skipped.
			if(-1 <= whichDay && whichDay <= 10){
				if (location != null) {
					GeoCoord coord = MapDataCollector
							.genGeoEncodingCoord(location);
					
					if(coord != null){
						// Forecast data is read at whichDay + 1, so today (0) uses entry 1 and day
						// 10 uses entry 11.
						if (whichDay != -1) {
							List<ResultData> resultDatas = WeatherDataCollector
									.collectWunderData(coord,
											CommonInputFeature.Language.CHINESE);
	
							WeatherModel model = new WeatherModel();
							model.setPlace(location);
							model.setDate(entry.getDatetime());
							populateForecastResult(model, resultDatas.get(whichDay + 1));
							runlwm.add(model);
						} else {
							// Reached only for whichDay -1, which needs a non-null date, so the
							// history query always gets a real date.
							List<ResultData> resultDatas = WeatherDataCollector
									.collectWunderHistoryData(coord,
											CommonInputFeature.Language.CHINESE, date);
							System.out.println(resultDatas);
							WeatherModel model = new WeatherModel();
							model.setPlace(location);
							model.setDate(entry.getDatetime());
							populateForecastResult(model, resultDatas.get(0));
							runlwm.add(model);
						}
					}
				}
			} else {
				alert += entry.getDatetime() + " ";
			}
		}

		if (alert != null && !alert.equals("")) {
			wr.setAlertOut("目前只提供未来十天的天气数据.没有 " + alert + "的天气所数据");
		} else {
			wr.setAlertOut("");
		}

		wr.setLwm(runlwm);

		return wr;

	}

	private Set<String> getCalendarFromTime(String time) {

		return ModelUtils.transDateRangeToSet(time);
	}

	private Date parseDate(String dateString) {
		Date rtn = null;
		// The default SimpleDateFormat is lenient: "2012-9-12" parses, and a month of 13 rolls
		// into the next year. On failure the stack trace is printed and null is returned.
		SimpleDateFormat formatter = new SimpleDateFormat();
		formatter.applyPattern("yyyy-MM-dd");
		try {
			rtn = formatter.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			rtn = null;
		}
		return rtn;
	}

	private int decideWhichDay(Date date) {
		// -1 for history
		// 0..10 for future
		// 11 for beyond the forecast range

		Calendar testDate = Calendar.getInstance();
		// testDate starts at midnight today, so any time earlier today still counts as day 0, not
		// history.
		testDate.set(Calendar.HOUR_OF_DAY, 0);
		testDate.set(Calendar.MINUTE, 0);
		testDate.set(Calendar.SECOND, 0);
		testDate.set(Calendar.MILLISECOND, 0);

		// A missing or unparsable date stays at now, so it counts as today.
		Calendar targetDate = Calendar.getInstance();
		if (date != null) targetDate.setTime(date);

		if (targetDate.before(testDate)) {
			return -1;
		}

		// Each pass moves testDate to the next midnight and returns the first day the target falls
		// before. Example: tomorrow 00:00 is not before tomorrow's midnight on pass 0, but is
		// before the next one on pass 1, giving 1.
		for (int whichDay = 0; whichDay < 11; whichDay++) {
			testDate.add(Calendar.DATE, 1);
			if (targetDate.before(testDate)) {
				return whichDay;
			}
		}
		return 11;
	}

	private void populateForecastResult(WeatherModel rtn,
			ResultData resultData) {
		// Each value is set only when its feature is present, so missing data leaves that field
		// untouched. Example: low 3 and high 12 give "3-12℃".
		if (resultData.containsFeature(WeatherDataFeature.WunderFutureResultFeatures.conditions.name())) {
			rtn.setContent(resultData.getFeature(WeatherDataFeature.WunderFutureResultFeatures.conditions.name()));
		}
		try {
			if (resultData.containsFeature(WeatherDataFeature.WunderFutureResultFeatures.high_celsius.name())
					&& resultData.containsFeature(WeatherDataFeature.WunderFutureResultFeatures.low_celsius.name())) {
				rtn.setRate(resultData.getFeature(WeatherDataFeature.WunderFutureResultFeatures.low_celsius.name())
				+ "-" + resultData.getFeature(WeatherDataFeature.WunderFutureResultFeatures.high_celsius.name()) + "℃");
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		try {
			if (resultData.containsFeature(WeatherDataFeature.WunderFutureResultFeatures.avewind_kph.name())) {
				System.out.println("HERE123");
				rtn.setWind(resultData
						.getFeature(WeatherDataFeature.WunderFutureResultFeatures.avewind_kph.name()) + "千米每小时");
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
	}
	
	
	public static void main(String[] args) {
		WeatherModelHandlerImpl impl = new WeatherModelHandlerImpl();
		Date date = impl.parseDate("2012-9-12");
		System.out.println(impl.decideWhichDay(date));
	}
}
