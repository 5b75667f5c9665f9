/*
 * Asks Robot calendar questions and checks that the first result's HTML holds given pieces. It
 * covers solar days, months and years, lunar dates, ganzhi and shengxiao years, solar terms,
 * constellations and the range limit. One test drives CalendarHandlerImpl with a failing
 * SqlMapClient, and one calls JavaScriptCalendar directly.
 */
package meldetia.siri.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.jalvetra.ais.gservice.calendar.HandlerImpl.CalendarHandlerImpl;
import com.jalvetra.ais.gservice.calendar.calculate.JavaScriptCalendar;
import com.jalvetra.ais.gservice.calendar.daoImpl.CalendarDAOImpl;
import com.jalvetra.ais.gservice.calendar.model.CalendarModel;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.time.LocalDate;

import meldetia.siri.Robot;

import org.json.JSONObject;
import org.junit.Test;

/** Needs MariaDB with the calendar table loaded, as test.sh does. */
public class CalendarServiceTest
{
	/**
	 * Every question here must be answered with status certain. The text checked is html_result of
	 * results[0].
	 */
	private static String html(String question)
	{
		JSONObject answer = new JSONObject(Robot.getInstance().query(question));
		assertEquals("certain", answer.getString("status"));
		return answer.getJSONArray("results").getJSONObject(0).getString("html_result");
	}
	
	/**
	 * Only containment is checked, so extra text and the order of the parts do not matter. The
	 * failure message names the missing part and the whole text.
	 */
	private static void assertHas(String text, String... parts)
	{
		for(String part : parts) { assertTrue(part + " not in " + text, text.contains(part)); }
	}
	
	@Test
	public void solarDayMonthAndYear()
	{
		assertHas(html("2012年12月21日是什么日子"), "公历：2012-12-21 星期五", "农历：冬月初九", "节气：冬至", "宜：", "忌：");
		assertHas(html("2013年2月的日历"), "4日 星期一 腊月廿四 立春", "10日 星期日 正月初一 春节", "节气：立春 2月4日，雨水 2月18日");
		assertHas(html("2013年是什么年"), "2013年：农历癸巳年，属蛇，闰月：无", "立春 2月4日");
		assertHas(html("今年是什么年"), LocalDate.now().getYear() + "年：农历");
	}
	
	@Test
	public void lunarDayComesFromTheTable()
	{
		assertHas(html("农历2012年8月15日是哪天"), "公历：2012-09-30", "节日：中秋节");
		assertHas(html("农历2012年闰4月1日是哪天"), "公历：2012-05-21", "农历：闰四月初一");
	}
	
	@Test
	public void ganzhiAndShengxiaoYearsComeFromTheTable()
	{
		String jiazi = html("甲子年是哪一年");
		// All three 60-year cycles back to 1024 are listed.
		assertHas(jiazi, "1024年：农历甲子年，属鼠", "1924年：农历甲子年，属鼠", "1984年：农历甲子年，属鼠");
		// 1985, one year past a cycle, must not be listed.
		assertFalse(jiazi.contains("1985年："));
		assertHas(html("属龙的是哪些年"), "2012年：农历壬辰年，属龙", "2000年：农历庚辰年，属龙");
	}
	
	@Test
	public void lunarDayOfShengxiaoYearsGoesThroughGetDayInfo()
	{
		// A lunar day asked for every 龙 year resolves in each such year: 八月十五 gives both
		// 2000-09-12 and 2012-09-30.
		assertHas(html("农历属龙年八月十五是哪天"), "公历：2000-09-12", "公历：2012-09-30");
	}
	
	@Test
	public void lunarDayOfAGanzhiMonthOrDay()
	{
		assertHas(html("农历2012年己酉月十五是哪天"), "公历：2012-09-30");
		assertHas(html("农历2012年8月甲午日是哪天"), "公历：2012-09-30");
	}
	
	@Test
	public void lunarMonthOffsetsOneMonthAtMost()
	{
		// The expected date is computed with the lunar library: the lunar month after today's, day
		// 8, converted to solar.
		Lunar today = Lunar.fromDate(new java.util.Date());
		LunarMonth next = LunarMonth.fromYm(today.getYear(), today.getMonth()).next(1);
		String day = Lunar.fromYmd(next.getYear(), next.getMonth(), 8).getSolar().toYmd();
		assertHas(html("农历下个月初八是哪天"), "公历：" + day);
		// Asking two months ahead gives the not-supported notice instead of a date.
		assertHas(html("农历下下个月初八是哪天"), "对不起，暂不支持这种方式的农历查询");
	}
	
	@Test
	public void solarTermOfAYearOrOfGanzhiYears()
	{
		assertHas(html("2013年立春是哪天"), "立春<br/>公历：2013-02-04");
		assertHas(html("甲子年的冬至是哪天"), "公历：1984-12-22");
	}
	
	@Test
	public void julianEraYearHasItsSolarTerms()
	{
		String year = html("1000年是什么年");
		// In year 1000, 小寒 falls on 12月30日, late in the same year.
		assertHas(year, "1000年：农历庚子年", "小寒 12月30日，大寒 1月15日", "大雪 12月1日，冬至 12月16日");
		// Splitting on 月<digits>日 gives one piece more than the number of dates, so this counts
		// exactly 24 solar-term dates.
		assertEquals(24, year.split("月\\d+日").length - 1);
		assertHas(html("1000年小寒是哪天"), "小寒<br/>公历：1000-12-30");
	}
	
	@Test
	public void constellationAndYearsOutOfRange()
	{
		assertHas(html("白羊座是什么时候"), "白羊座：3月21日～4月19日");
		// Year 3000 is answered certain, but with the out-of-range notice.
		assertHas(html("3000年1月1日是什么日子"), "3000年超出了我们的日期支持范围");
	}
	
	@Test
	public void failedYearQueryIsLoggedAndGivesNoYears()
	{
		// This dynamic proxy makes every SqlMapClient method throw SQLException.
		SqlMapClient failing = (SqlMapClient) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SqlMapClient.class}, (proxy, method, args) -> { throw new SQLException("lost connection"); });
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		// Standard error is captured so the logged message can be checked, and it is restored in
		// finally so that later tests keep the real stream.
		System.setErr(new PrintStream(err, true));
		try
		{
			// getYearInfo must catch the failure and return an empty list rather than throw.
			assertEquals(0, new CalendarHandlerImpl(new CalendarDAOImpl(failing)).getYearInfo(new CalendarModel()).size());
		}
		finally { System.setErr(stderr); }
		assertHas(err.toString(), "lost connection");
	}
	
	@Test
	public void javaScriptCalendarCountsDaysFromZero()
	{
		// Day "0" of month 3 gives 2009-03-01, so the day argument counts from zero.
		assertHas(JavaScriptCalendar.getDayInfoBySolar("2009", "3", "0"), "公历：2009-03-01 星期日");
	}
}
