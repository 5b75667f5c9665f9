/*
 * Turns a parsed weather query into JSON and an HTML summary. makeJsonResult reads the "value"
 * property as a list of rows, each with a location list at index 0 and a date at index 1.
 * buildEntry and buildLocations turn each row into a WeatherEntry, wmHandler fetches weather
 * models for it, and writeResult emits a header, a JSON object and a closing HTML block. When
 * "value" is null or empty, one result is written with today's date, a placeholder location and no
 * weather data.
 */
package meldetia.siri.weather;

import com.jalvetra.ais.gservice.weather.handler.WeatherModelHandler;
import com.jalvetra.ais.gservice.weather.handler.WeatherModelHandlerImpl;
import com.jalvetra.ais.gservice.weather.model.ModelUtils;
import com.jalvetra.ais.gservice.weather.model.WeatherEntry;
import com.jalvetra.ais.gservice.weather.model.WeatherLocation;
import com.jalvetra.ais.gservice.weather.model.WeatherModel;
import com.jalvetra.ais.gservice.weather.model.WeatherResult;
import com.jalvetra.ais.gservice.weather.model.WeatherSemanticInfo;

import gram.gravy.GResult;

import meldetia.siri.SiriService;
import meldetia.siri.SiriServiceUtil;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONWriter;

public class WeatherService extends SiriService{
	
	/**
	 * Created once in the constructor and reused for every row of every call.
	 */
	WeatherModelHandler wmHandler;
	
	public WeatherService() {
		infoType = "weather";
		certainTermName = "weather.weather_entry_certain_complete";
		maybeTermName = "weather.weather_entry_maybe";
		wmHandler = new WeatherModelHandlerImpl();
	}
	
	public JSONWriter makeJsonResult(GResult result, JSONWriter writer)throws Exception
	{
		// The query label falls back to a fixed text when the result carries no "ST" property.
		Object ST = result.getProperty("ST");
		if(ST == null)
			ST = "天气预报";
		@SuppressWarnings("unchecked")
		ArrayList<ArrayList> value = (ArrayList<ArrayList>) result
				.getProperty("value");
		if(value != null){
			int count = value.size();
			if(count > 0){
				for(int i = 0; i < count; i++){
					ArrayList r = value.get(i);
					WeatherSemanticInfo weatherSemanticInfo = new WeatherSemanticInfo();
					WeatherEntry entry = buildEntry(r);
					weatherSemanticInfo.addEntry(entry);
					WeatherResult wr = wmHandler.getWeather(weatherSemanticInfo);
					List<WeatherModel> models = wr.getLwm();
					StringBuffer html = new StringBuffer();
					//最小单元
					//初始化请求的类型，数据等
					String date = getDefaultDate();
					// Row values override these defaults; the location becomes the row's list
					// rendered by toString, so a row with one empty location list yields "[[]]",
					// which writeResult swaps for the default location.
					String location = getDefaultLocation().toString();
					Object obj = r.get(0);
					if(obj != null){
						location = obj.toString();
					}
					obj = r.get(1);
					if(obj != null){
						date = obj.toString();
					}
					//横向的一些信息
					//请求的类型，请求的地点，请求的时间，请求的结果。
					if(count>1)
						html.append("查询内容"+ Integer.toString(i+1) +BR);
					html.append("天气查询"+BR);
					html.append("查询项目："+ST.toString()+BR);
					// Only the first returned model is rendered; null when the handler returned
					// none, which writeResult shows as the no-data message.
					String tmpResult = getCurrentlyWeatherResult(models,date);
					writer = writeResult(writer, html, ST.toString(),location, date, tmpResult);
					System.out.println(writer);
				}
			}else{
				StringBuffer html = new StringBuffer();
				String date = getDefaultDate();
				String location = "缺省地点";
				html.append("天气查询"+BR);
				html.append("查询项目："+ST.toString()+BR);
				writer = writeResult(writer, html, ST.toString(),location, date, null);
			}
		}else{
			StringBuffer html = new StringBuffer();
			String date = getDefaultDate();
			String location = "缺省地点";
			html.append("天气查询"+BR);
			html.append("查询项目："+ST.toString()+BR);
			writer = writeResult(writer, html, ST.toString(),location, date, null);
		}
		return writer;
	}

	private String getCurrentlyWeatherResult(List<WeatherModel> models,
			String date) {
		if(models == null || models.size() == 0)
			return null;
		return models.get(0).toHtml() + BR;
	}

	/**
	 * Parses a yyyy-MM-dd string and returns its distance in days from today, so tomorrow gives 1
	 * and today gives 0; an unparseable string returns -1.
	 */
	public int getDateOffset(String date)
	{
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		Date d=new Date();
		try {
			d=df.parse(date);
		} catch (Exception e) {
			return -1;
		}

		Calendar cal=Calendar.getInstance();
		cal.setTime(d);

		Calendar now=Calendar.getInstance();
		// Days since the epoch are subtracted, so the offset holds across year ends.
		int nowday=(int)now.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
		int calday=(int)cal.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();

		return calday-nowday;
	}


	/**
	 * Calendar months start at 0, hence the increment; parts are not zero-padded, so month index
	 * 2, day 5 gives "Y-3-5".
	 */
	private String getDefaultDate(){
		GregorianCalendar cal = new GregorianCalendar();
		int Y = cal.get(Calendar.YEAR);
		int MT = cal.get(Calendar.MONTH);
		MT++;
		int D = cal.get(Calendar.DATE);
		return String.valueOf(Y)+"-"+String.valueOf(MT)+"-"+String.valueOf(D);
	}
	
	private WeatherLocation getDefaultLocation(){
		WeatherLocation wl = new WeatherLocation();
		wl.setCity("北京");
		wl.setCountry("中国");
		wl.setCounty("0");
		wl.setProvince("北京");
		wl.setState("亚洲");
		return wl;
	}

	/**
	 * The row must hold the date string at index 1 and a list of location lists at index 0, or the
	 * casts fail.
	 */
	private WeatherEntry buildEntry(List list) {
		WeatherEntry e = new WeatherEntry();
		e.setDatetime((String)list.get(1));
		List<List<String>> location = (List<List<String>>)list.get(0);
		List<WeatherLocation> locations = buildLocations(location);
		e.setLocations(locations);
		return e;
	}

	private List<WeatherLocation> buildLocations(List<List<String>> location) {
		List<WeatherLocation> locations = new ArrayList<WeatherLocation>(location.size());
		// A single empty location list means no place was given, so the default location is used
		// in its place.
		if(location.size() == 1 && location.get(0).size() == 0){
			locations.add(getDefaultLocation());
		}else{
			for(List<String> alocation : location){
				WeatherLocation loc = new WeatherLocation();
				// Each inner list needs at least five entries in the order county, city, province,
				// country, state.
				loc.setCounty(alocation.get(0));
				loc.setCity(alocation.get(1));
				loc.setProvince(alocation.get(2));
				loc.setCountry(alocation.get(3));
				loc.setState(alocation.get(4));
				locations.add(loc);
			}
		}
		// Every location, default or parsed, is passed through ModelUtils.processDefaultCity
		// before use.
		for(WeatherLocation wl : locations){
			ModelUtils.processDefaultCity(wl);
		}
		return locations;
	}
	
	private JSONWriter writeResult(JSONWriter writer, StringBuffer html, String ST, String location, String date, String result) throws Exception{
		// The service header is written before the query object, and closeServiceResult ends the
		// result, so each row produces one complete result in this order.
		writer = SiriServiceUtil.getInstance().getServiceResultHeader(this, writer);
		writer = writer.object()					
				.key("querytype").value(ST)
				.key("datetime").value(date)
				.key("location").value(location).endObject();		
		html.append("查询时间："+date+BR);
		// "[[]]" is how a list holding one empty list prints, the same no-location case
		// buildLocations handles.
		if(location.equals("[[]]")){
			location = "["+getDefaultLocation().toString()+"]";			
		}
		html.append("查询地点："+location+BR);
		// A null or empty result shows the no-data text instead of weather HTML.
		if(result == null || result.length() == 0){
			html.append("查询结果：暂时没有数据"+BR);
		}else{
			html.append("查询结果："+result+BR);
		}
		return SiriServiceUtil.getInstance().closeServiceResult(writer,html.toString());
	}
	
}
