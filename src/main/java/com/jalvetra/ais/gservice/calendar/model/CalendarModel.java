/*
 * Holds the data for one calendar day. Its int fields cover the solar year, month and day, week,
 * shuxiang, the lunar gz and num codes, and solar_term. Its String fields cover nianhao, festival,
 * huili and the huangli yi/ji entries. CalendarDAOImpl reads the int getters to build query
 * conditions, and it treats 0 as "no condition". toString prints the fields one per line.
 */
package com.jalvetra.ais.gservice.calendar.model;

public class CalendarModel
{
	/**
	 * Unset int fields default to 0, which the DAO sends as "". A caller therefore cannot ask for
	 * a real value of 0.
	 */
	private int solar_year;	// 서력 년(solar year)
	private int solar_month;		// 서력 월(solar month)
	private int solar_day;	// 서력 일(solar day)
	private int week;	// 요일
	private int shuxiang; // 띠(shuxiang)
	private String nianhao;	// 연호
	private int lunar_year_gz;	// 음력 년 간지(lunar year gz)
	private int lunar_month_gz;	// 음력 월 간지(lunar month gz)
	private int lunar_month_num; // 음력 월의 숫자(lunar month num)
	private int lunar_day_gz;	// 음력 일 간지(lunar day gz)
	private int lunar_day_num;	// 음력 일의 숫자(lunar day num)
	private int solar_term;	// 24절기
	private String festival;	// 기념일
	private String huili;	// huili
	private String huangli_yi;	// 황력 - 宜
	private String huangli_ji;	// 황력 - 忌

	/**
	 * Used only by toString, so the getters still return null for unset strings.
	 */
	private String nullToEmpty( String s)
	{
		if ( s == null)
			return "";
		return s;
	}
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		// Each entry is "name : value" followed by "\n", and that includes the last line. For
		// example, solar_year 2008 gives "solar_year : 2008\n".
		buf.append("solar_year : ").append( this.solar_year ).append( "\n");
		buf.append("solar_month : ").append( this.solar_month ).append( "\n");
		buf.append("solar_day : ").append( this.solar_day ).append( "\n");
		buf.append("week : ").append( this.week ).append( "\n");
		
		// shuxiang is not printed by toString even though it is a query field.
		buf.append("lunar_year_gz : ").append( this.lunar_year_gz ).append( "\n");
		buf.append("lunar_month_gz : ").append( this.lunar_month_gz ).append( "\n");
		buf.append("lunar_month_num : ").append( this.lunar_month_num ).append( "\n");
		buf.append("lunar_day_gz : ").append( this.lunar_day_gz ).append( "\n");
		buf.append("lunar_day_num : ").append( this.lunar_day_num ).append( "\n");
		
		buf.append("solar_term : ").append( this.solar_term ).append( "\n");
		
		// A null nianhao prints as "nianhao : " instead of "nianhao : null".
		buf.append("nianhao : ").append( nullToEmpty(this.nianhao) ).append( "\n");
		buf.append("festival : ").append( nullToEmpty(this.festival) ).append( "\n");
		buf.append("huili : ").append( nullToEmpty(this.huili) ).append( "\n");
		buf.append("huangli_yi : ").append( nullToEmpty(this.huangli_yi) ).append( "\n");
		buf.append("huangli_ji : ").append( nullToEmpty(this.huangli_ji) ).append( "\n");
		
		return buf.toString();
	}
	

	
	/**
	 * The setters do no range checks, so any int is stored as given, including a negative value.
	 */
	public int getSolar_year()
	{
		return solar_year;
	}
	public void setSolar_year(int solar_year)
	{
		this.solar_year = solar_year;
	}
	public int getSolar_month()
	{
		return solar_month;
	}
	public void setSolar_month(int solar_month)
	{
		this.solar_month = solar_month;
	}
	public int getSolar_day()
	{
		return solar_day;
	}
	public void setSolar_day(int solar_day)
	{
		this.solar_day = solar_day;
	}
	public int getWeek()
	{
		return week;
	}
	public void setWeek(int week)
	{
		this.week = week;
	}
	public int getShuxiang()
	{
		return shuxiang;
	}
	/**
	 * A nonzero value here makes getDayInfo and getYearInfo add a shuxiang condition.
	 */
	public void setShuxiang(int shuxiang)
	{
		this.shuxiang = shuxiang;
	}
	public String getNianhao()
	{
		return nianhao;
	}
	public void setNianhao(String nianhao)
	{
		this.nianhao = nianhao;
	}
	public int getLunar_year_gz()
	{
		return lunar_year_gz;
	}
	public void setLunar_year_gz(int lunar_year_gz)
	{
		this.lunar_year_gz = lunar_year_gz;
	}
	public int getLunar_month_gz()
	{
		return lunar_month_gz;
	}
	public void setLunar_month_gz(int lunar_month_gz)
	{
		this.lunar_month_gz = lunar_month_gz;
	}
	public int getLunar_month_num()
	{
		return lunar_month_num;
	}
	public void setLunar_month_num(int lunar_month_num)
	{
		this.lunar_month_num = lunar_month_num;
	}
	public int getLunar_day_gz()
	{
		return lunar_day_gz;
	}
	public void setLunar_day_gz(int lunar_day_gz)
	{
		this.lunar_day_gz = lunar_day_gz;
	}
	public int getLunar_day_num()
	{
		return lunar_day_num;
	}
	public void setLunar_day_num(int lunar_day_num)
	{
		this.lunar_day_num = lunar_day_num;
	}
	public int getSolar_term()
	{
		return solar_term;
	}
	/**
	 * Of the DAO methods, only getYearInfo reads solar_term.
	 */
	public void setSolar_term(int solar_term)
	{
		this.solar_term = solar_term;
	}
	public String getFestival()
	{
		return festival;
	}
	public void setFestival(String festival)
	{
		this.festival = festival;
	}
	public String getHuili()
	{
		return huili;
	}
	public void setHuili(String huili)
	{
		this.huili = huili;
	}
	public String getHuangli_yi()
	{
		return huangli_yi;
	}
	public void setHuangli_yi(String huangli_yi)
	{
		this.huangli_yi = huangli_yi;
	}
	/**
	 * The String fields, including huangli_yi and huangli_ji, are never read by the DAO to build
	 * conditions.
	 */
	public String getHuangli_ji()
	{
		return huangli_ji;
	}
	public void setHuangli_ji(String huangli_ji)
	{
		this.huangli_ji = huangli_ji;
	}
	
}
