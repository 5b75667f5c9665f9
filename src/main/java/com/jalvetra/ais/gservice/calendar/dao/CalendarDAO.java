package com.jalvetra.ais.gservice.calendar.dao;

import com.jalvetra.ais.gservice.calendar.model.CalendarModel;

import java.util.List;

/**
 * CalendarDAOImpl returns null instead of throwing when a query fails, so callers must check for
 * null.
 */
public interface CalendarDAO
{
	/**
	 * 요약내용 :	띠(shuxiang) 조건을 제외하고 해당일의 정보를 조회한다.
	 * @param calendar	조회 조건
	 */
	public List<CalendarModel> getDayInfoExceptShuXiang(  CalendarModel calendar  );
	
	/**
	 * 요약내용 :	해당일의 정보를 모두 조회한다.
	 * @param calendar	조회 조건
	 */
	public List<CalendarModel> getDayInfo(  CalendarModel calendar  );
	
	/**
	 * 요약내용 :	해당년도의 모든정보를 조회한다.
	 * @param calendar	조회 조건
	 */
	public List<CalendarModel> getYearInfo(  CalendarModel calendar  );
}
