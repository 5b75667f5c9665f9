/*
 * Runs calendar lookups through an iBATIS SqlMapClient. Each public method copies some int fields
 * of a CalendarModel into a HashMap and passes it to queryList under a statement name equal to the
 * method name. getDayInfoExceptShuXiang sends six keys, getDayInfo sends those six plus
 * "shuxiang", and getYearInfo sends only shuxiang, lunar_year_gz and solar_term. The map keys and
 * statement names must match the mapped statements exactly. The single client passed to the
 * constructor serves every call.
 */
package com.jalvetra.ais.gservice.calendar.daoImpl;

import com.jalvetra.ais.gservice.calendar.dao.CalendarDAO;
import com.jalvetra.ais.gservice.calendar.model.CalendarModel;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarDAOImpl implements CalendarDAO
{
	/**
	 * Package-private and not final, so code in the same package can replace the client between
	 * calls.
	 */
	SqlMapClient sqlMap;
	
	public CalendarDAOImpl(  SqlMapClient sqlMap )
	{
		// sqlMap is not checked for null; a null value fails only on the first query.
		this.sqlMap = sqlMap;
	}
	
	/**
	 * 요약내용 :	띠(shuxiang) 조건을 제외하고 해당일의 정보를 조회한다.
	 * @param calendar	조회 조건
	 */
	public List<CalendarModel> getDayInfoExceptShuXiang(  CalendarModel calendar  )
	{
		// 값이 0인 조건은 빈 문자열로 넘긴다.
		Map map = new HashMap();
		
		// calendar must not be null, because the first getter call would throw
		// NullPointerException before any query runs.
		int s_year = calendar.getSolar_year();
		
		int l_year_gz = calendar.getLunar_year_gz();
		
		int l_month_gz = calendar.getLunar_month_gz();
		int l_month_num = calendar.getLunar_month_num();
		
		int l_day_gz = calendar.getLunar_day_gz();
		int l_day_num = calendar.getLunar_day_num();
		
		
		// For example, solar_year 2008 is stored as Integer 2008 and 0 is stored as "", so values
		// in the map are a mix of Integer and String.
		if ( s_year == 0 ) map.put( "solar_year", "" ); else map.put( "solar_year", s_year );
		
		if ( l_year_gz == 0 ) map.put( "lunar_year_gz", "" ); else map.put( "lunar_year_gz", l_year_gz );
		
		if ( l_month_gz == 0 ) map.put( "lunar_month_gz", "" ); else map.put( "lunar_month_gz", l_month_gz );
		if ( l_month_num == 0 ) map.put( "lunar_month_num", "" ); else map.put( "lunar_month_num", l_month_num );
		
		if ( l_day_gz == 0 ) map.put( "lunar_day_gz", "" ); else map.put( "lunar_day_gz", l_day_gz );
		if ( l_day_num == 0 ) map.put( "lunar_day_num", "" ); else map.put( "lunar_day_num", l_day_num );
		
		// The result can be null; see queryList.
		return queryList( "getDayInfoExceptShuXiang", map );
		
	}
	
	
	
	/**
	 * 요약내용 :	해당일의 정보를 모두 조회한다.
	 * @param calendar	조회 조건
	 */
	public List<CalendarModel> getDayInfo(  CalendarModel calendar  )
	{
		// 값이 0인 조건은 빈 문자열로 넘긴다.
		Map map = new HashMap();
		
		int s_year = calendar.getSolar_year();
		// shuxiang is the only condition this method adds over getDayInfoExceptShuXiang.
		int s_xiang = calendar.getShuxiang();
		
		int l_year_gz = calendar.getLunar_year_gz();
		
		int l_month_gz = calendar.getLunar_month_gz();
		int l_month_num = calendar.getLunar_month_num();
		
		int l_day_gz = calendar.getLunar_day_gz();
		int l_day_num = calendar.getLunar_day_num();
		
		
		if ( s_year == 0 ) map.put( "solar_year", "" ); else map.put( "solar_year", s_year );
		
		if ( l_year_gz == 0 ) map.put( "lunar_year_gz", "" ); else map.put( "lunar_year_gz", l_year_gz );
		
		if ( l_month_gz == 0 ) map.put( "lunar_month_gz", "" ); else map.put( "lunar_month_gz", l_month_gz );
		if ( l_month_num == 0 ) map.put( "lunar_month_num", "" ); else map.put( "lunar_month_num", l_month_num );
		
		if ( l_day_gz == 0 ) map.put( "lunar_day_gz", "" ); else map.put( "lunar_day_gz", l_day_gz );
		if ( l_day_num == 0 ) map.put( "lunar_day_num", "" ); else map.put( "lunar_day_num", l_day_num );

		if ( s_xiang == 0 ) map.put( "shuxiang", "" ); else map.put( "shuxiang", s_xiang );
		
		return queryList( "getDayInfo", map );
		
	}
	
	
	
	
	/**
	 * 요약내용 :	해당년도의 모든정보를 조회한다.
	 * @param calendar	조회 조건
	 */
	public List<CalendarModel> getYearInfo(  CalendarModel calendar  )
	{
		// 값이 0인 조건은 빈 문자열로 넘긴다.
		Map map = new HashMap();
		
		// The solar year and the lunar month and day fields are not sent, so a year query ignores
		// them even when they are set.
		int s_xiang = calendar.getShuxiang();
		
		int l_year_gz = calendar.getLunar_year_gz();
		
		int solar_term = calendar.getSolar_term();
		

		if ( s_xiang == 0 ) map.put( "shuxiang", "" ); else map.put( "shuxiang", s_xiang );
		
		if ( l_year_gz == 0 ) map.put( "lunar_year_gz", "" ); else map.put( "lunar_year_gz", l_year_gz );
		
		if ( solar_term == 0 ) map.put( "solar_term", "" ); else map.put( "solar_term", solar_term );
		
		return queryList( "getYearInfo", map );
		
	}
	
	
	// 조회 실패 시 null을 반환한다.
	private List queryList( String statementName, Object parameterObject )
	{
	        try
	        {	
	            // The raw List reaches callers as List<CalendarModel> by unchecked conversion, and
	            // nothing here checks the element type.
	            return sqlMap.queryForList( statementName, parameterObject );
	        }
	        catch ( SQLException e )
	        {
	        	// Only SQLException is caught; runtime exceptions from the client still propagate.
	        	// Callers must check for null before iterating.
	        	e.printStackTrace();
	        	return null;
	        }
	}    
}
