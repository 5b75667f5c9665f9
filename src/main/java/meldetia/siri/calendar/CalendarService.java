/*
 * Answers calendar questions taken from a parsed grammar result, using cal_flag to choose between
 * lunar dates, solar terms, solar dates and constellations. It writes the parsed fields as a JSON
 * object and the answer text as an HTML-like body. The constructor loads an iBATIS SqlMapClient
 * from a classpath config and wraps it in a DAO and handler, which resolve lunar codes to concrete
 * solar dates. Day, month and year text comes from static SXWNLCalendar calls. Input tokens are
 * strings whose prefix sets their meaning: F is an offset from the current year, G and S are codes
 * resolved through the handler, R is a month shifted by 12, and plain digits are taken literally.
 */
package meldetia.siri.calendar;

import com.jalvetra.ais.gservice.calendar.Handler.CalendarHandler;
import com.jalvetra.ais.gservice.calendar.HandlerImpl.CalendarHandlerImpl;
import com.jalvetra.ais.gservice.calendar.calculate.SXWNLCalendar;
import com.jalvetra.ais.gservice.calendar.dao.CalendarDAO;
import com.jalvetra.ais.gservice.calendar.daoImpl.CalendarDAOImpl;
import com.jalvetra.ais.gservice.calendar.model.CalendarModel;
import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import gram.gravy.GResult;

import meldetia.siri.SiriService;
import meldetia.siri.SiriServiceUtil;

import java.io.Reader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONWriter;

public class CalendarService extends SiriService {
	private CalendarHandler calendarHandler;
	/**
	 * Passed to every SXWNLCalendar call; nothing in this class assigns it, so it stays false.
	 */
	private boolean isSMS = false;
	
	public CalendarService(){
		this.infoType = "calendar_query";
		this.certainTermName = "calendar.calendar_certain_rule";
		this.maybeTermName = "calendar.calendar_maybe_rule";
		initHandler();
	}
	
	/**
	 * If any step throws, the stack trace is printed and calendarHandler stays null, and the lunar
	 * paths that query the database depend on it; the reader is closed only on success.
	 */
	private void initHandler(){
		try {
			String resource = "meldetia/siri/calendar/calendar.sqlmap.config.xml";
			Reader reader = Resources.getResourceAsReader(resource);
			SqlMapClient sqlMap = SqlMapClientBuilder.buildSqlMapClient(reader);
			CalendarDAO dao = new CalendarDAOImpl(sqlMap);
			this.calendarHandler = new CalendarHandlerImpl(dao);
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//根据cal_flag区分农历(1)、阳历(0)、星座(2)查询
	@Override
	public JSONWriter makeJsonResult(GResult result,JSONWriter writer) throws Exception{
		Integer cal_flag = (Integer) result.getProperty("cal_flag");
		String year = (String) result.getProperty("year");
		String month = (String) result.getProperty("month");
		String day = (String) result.getProperty("day");
		String query_type = (String) result.getProperty("query_type");
		String constellation = null;
		int solar_term = -1;
		// solarT may arrive as any object, so its string form is parsed; a missing or unparseable
		// value falls back to -1, which the branches below read as no solar term.
		Object solarT = result.getProperty("solarT");
		if(solarT != null){
			try{
				solar_term = Integer.parseInt(solarT.toString());
			}catch(Exception e){
				solar_term = -1;
			}
		}
		
		String response="";
		// Lunar requests with a solar term go to processSolarTerm; otherwise they are handled as a
		// lunar day, month or year query.
		if(cal_flag == 1){
			if(solar_term == -1){
				response = processLunarCalendar(year,month,day,query_type);
			}else{
				response = processSolarTerm(year,solar_term);
			}
		}else if(cal_flag == 0){
			response= processSolarCalendar(year,month,day,query_type);
		}else if(cal_flag == 2){
			constellation = (String) result.getProperty("constellation");
			response = constellation;
		}
		// Multi-result answers are joined with newlines, which become <br/> here so the HTML body
		// keeps its line breaks.
		response = response.replaceAll("\n","<br/>");
		
		String typeDescript = "日历查询";
		StringBuffer html = new StringBuffer();
		html.append(typeDescript + BR);
		html.append(response + BR);
		writer = SiriServiceUtil.getInstance().getServiceResultHeader(this, writer);
		// Echoes the parsed fields: constellation is null unless cal_flag is 2, and solar_term is
		// -1 when none was given.
		writer = writer.object().
		key("querytype").value(typeDescript).
		key("cal_flag").value(cal_flag).
		key("year").value(year).
		key("month").value(month).
		key("day").value(day).
		key("solar_term").value(solar_term).
		key("query_type").value(query_type).
		key("constellation").value(constellation).endObject();
		return SiriServiceUtil.getInstance().closeServiceResult(writer,html.toString());	
	}
	
	/*
	 *  q3：某日（农历）
	 *  q2：某月（暂不支持）
	 *  q1：某年
	 */
	private String processLunarCalendar(String year,String month,String day,String query_type){
		String response = "";
		if(query_type.equals("q1")){
			// -1 means the year lookup is not filtered by a solar term.
			String[] years = processYear(year,-1);
			response = queryYear(years);
		}else if(query_type.equals("q2")){
			response = "对不起，暂不支持农历月的查询";
		}else if(query_type.equals("q3")){
			//如果有两个或两个以上的参数是偏移(F)类型，返回不支持
			if(!isValidOffset(year,month,day)){
				response = "对不起，暂不支持这种方式的农历查询";
			}else{
				// For an offset month such as "F-1", the text after F is the offset, and only -1,
				// 0 or 1 is accepted; the year token is not used in this branch.
				if(month.startsWith("F")){//阴历月的偏移
					int offsetMonth = Integer.parseInt(month.substring(1));
					if(offsetMonth <= 1 && offsetMonth >= -1){//暂时只支持上下偏移一个月的情况
						response = SXWNLCalendar.getDayInfoByOffsetLunarMonth(month.substring(1),day,isSMS);
					}else{
						response = "对不起，暂不支持这种方式的农历查询";
					}
				}else{
					// Month is not F here, so a null model can only come from an F day.
					CalendarModel queryModel = parseYMD(year,month,day);
					if(queryModel == null){
						response = "对不起，暂不支持这种方式的农历查询";
					}else{
						response = queryDay(year,queryModel);
					}
				}
			}
		}
		return response;
	}
	
	/**
	 * Counts how many of the three tokens start with F and accepts at most one; for example, year
	 * "F1" with day "F0" gives 2 and is rejected. All three tokens must be non-null.
	 */
	private boolean isValidOffset(String year, String month, String day){
		int count = 0;
		if(year.startsWith("F")){
			count++;
		}
		if(month.startsWith("F"))
			count++;
		if(day.startsWith("F"))
			count++;
		if(count < 2){
			return true;
		}else{
			return false;
		}
	}
	
	/*
	 *  q3：某日（阳历）
	 *  q2：某月（阳历）
	 *  q1：某年（阳历）
	 */
	private String processSolarCalendar(String year,String month,String day,String query_type){
		String response = "";
		boolean gramError = false;
		// The values are parsed only to check them and are passed on as strings; null fields are
		// skipped, and any non-numeric field replaces the answer with an error message.
		try {
			if(year != null)
				Integer.parseInt(year);
			if(month != null)
				Integer.parseInt(month);
			if(day != null)
				Integer.parseInt(day);
		} catch (NumberFormatException e) {
			gramError = true;
			response = "无法处理您所描述的信息";
		}
		
		if(!gramError){
			if(query_type.equals("q3")){
				response = SXWNLCalendar.getDayInfoBySolar(year,month,day,isSMS);
			}else if(query_type.equals("q2")){
				response = SXWNLCalendar.getMonthInfoBySolar(year,month,isSMS);
			}else if(query_type.equals("q1")){
				response = SXWNLCalendar.getYearInfoBySolar(year,isSMS);
			}
		}
		return response;
	}
	
	/**
	 * An F year gives one year computed from the offset; G and S years go through the handler and
	 * may give several years or none; anything else is used as written.
	 */
	private String[] processYear(String year,int solar_term){
		String[] years=null;
		if(year.startsWith("F")){//偏移计算
			year = processOffsetYear(year);
			years = new String[]{year};
		}else if(year.startsWith("G")){//干支年的转换
			years = queryYear(year,solar_term);
		}else if(year.startsWith("S")){//属相的解析
			years = queryYear(year,solar_term);
		}else{
			years = new String[]{year};
		}
		return years;
	}
	
	/**
	 * An S-prefixed year uses getDayInfo and every other year uses getDayInfoExceptShuXiang; each
	 * returned row's solar date is rendered as its own block.
	 */
	private String queryDay(String year, CalendarModel queryModel) {
		List<CalendarModel> list = null;
		if(year.startsWith("S")){
			list = calendarHandler.getDayInfo(queryModel);
		}else{
			list = calendarHandler.getDayInfoExceptShuXiang(queryModel);
		}
		if(list == null || list.size() == 0){
			return "找不到所描述的天 ";
		}
		StringBuffer sb = new StringBuffer();
		for(CalendarModel model:list){
			String sYear = Integer.toString(model.getSolar_year());
			String sMonth = Integer.toString(model.getSolar_month());
			String sDay = Integer.toString(model.getSolar_day());
			sb.append(SXWNLCalendar.getDayInfoBySolar(sYear,sMonth,sDay,isSMS));
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * The model carries only the year token, with the solar term added as a filter when it is not
	 * -1; the solar years of the returned rows become the result.
	 */
	private String[] queryYear(String year,int solar_term) {
		CalendarModel model = parseYMD(year,null,null);
		if(solar_term != -1)
			model.setSolar_term(solar_term);
		List<CalendarModel> list = calendarHandler.getYearInfo(model);
		String[] years = new String[list.size()];
		for(int i=0;i<list.size();i++){
			years[i] = Integer.toString(list.get(i).getSolar_year());
		}
		return years;
	}
	
	private String queryYear(String[] years) {
		String response;
		if(years.length == 0){
			response ="找不到所描述的年";
		}else{
			StringBuffer bf = new StringBuffer();
			for(int i=0;i<years.length;i++){
				bf.append(SXWNLCalendar.getYearInfoBySolar(years[i],isSMS));
				bf.append("\n");
			}
			response = bf.toString();
		}
		return response;
	}
	
	/**
	 * Each candidate year is rendered for the same solar term; an empty candidate list gives the
	 * not-found text.
	 */
	private String processSolarTerm(String year,int solar_term){
		String[] years = processYear(year,solar_term);
		StringBuffer sb = new StringBuffer();
		if(years.length == 0){
			return "找不到所描述的年";
		}
		for(String aYear: years){
			sb.append(SXWNLCalendar.getDayInfoBySolarTerm(aYear,solar_term,isSMS));
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Treats the text after F as a signed number of years added to the current year, so "F-1"
	 * gives last year and "F0" this year; tokens without F are returned unchanged.
	 */
	private static String processOffsetYear(String year){
		if(year.startsWith("F")){
			GregorianCalendar cal = new GregorianCalendar();
			cal.add(Calendar.YEAR, Integer.parseInt(year.substring(1)));
			year = Integer.toString(cal.get(Calendar.YEAR));
		}
		return year;
	}
	
	/**
	 * Returns null when the month or day is an F offset. An F year becomes a solar year, G and S
	 * years fill their own fields, and an R month adds 12, so "R3" is stored as 15.
	 */
	private CalendarModel parseYMD(String year,String month,String day) {
		CalendarModel model = new CalendarModel();
		if(year!=null){
			if(year.startsWith("F")){
				year = processOffsetYear(year);
				model.setSolar_year(Integer.parseInt(year));
			}else if(year.startsWith("G")){
				model.setLunar_year_gz(Integer.parseInt(year.substring(1)));
			}else if(year.startsWith("S")){
				model.setShuxiang(Integer.parseInt(year.substring(1)));
			}else{
				model.setSolar_year(Integer.parseInt(year));
			}
		}
		if(month!=null){
			if(month.startsWith("F")){
				return null;
			}else if(month.startsWith("G")){
				model.setLunar_month_gz(Integer.parseInt(month.substring(1)));
			}else if(month.startsWith("R")){
				model.setLunar_month_num(Integer.parseInt(month.substring(1))+12);
			}else{
				model.setLunar_month_num(Integer.parseInt(month));
			}
		}
		if(day!=null){
			if(day.startsWith("F")){
				return null;
			}else if(day.startsWith("G")){
				model.setLunar_day_gz(Integer.parseInt(day.substring(1)));
			}else{
				model.setLunar_day_num(Integer.parseInt(day));
			}
		}
		return model;
	}
	
}
