package com.jalvetra.ais.gservice.calendar.HandlerImpl;

import com.jalvetra.ais.gservice.calendar.Handler.CalendarHandler;
import com.jalvetra.ais.gservice.calendar.dao.CalendarDAO;
import com.jalvetra.ais.gservice.calendar.model.CalendarModel;

import java.util.ArrayList;
import java.util.List;

public class CalendarHandlerImpl implements CalendarHandler
{
    private CalendarDAO calendarDao;

    public CalendarHandlerImpl(CalendarDAO dao)
    {
        this.calendarDao = dao;
    }

    public List<CalendarModel> getDayInfoExceptShuXiang(CalendarModel model)
    {
        return this.calendarDao.getDayInfoExceptShuXiang(model);
    }

    public CalendarDAO getCalendarDao()
    {
        return calendarDao;
    }

    public void setCalendarDao(CalendarDAO calendarDao)
    {
        this.calendarDao = calendarDao;
    }

    public List<CalendarModel> getDayInfo(CalendarModel model)
    {
    	return this.calendarDao.getDayInfo(model);
    }
    
    /**
     * Collapses runs of consecutive solar years: a row is kept only if its year is not exactly one
     * more than the previous row's year. A failed query, which the DAO gives as null, gives no rows.
     */
    public List<CalendarModel> getYearInfo(CalendarModel model)
    {
    	List<CalendarModel> years = this.calendarDao.getYearInfo(model);
    	List<CalendarModel> reList = new ArrayList<CalendarModel>();
    	if (years == null) return reList;
    	int lastYear = 0;
    	for(int i =0;i<years.size();i++){
    		
    		int cur_year = years.get(i).getSolar_year();
    		
    		if ((cur_year-1)!=lastYear)
    			reList.add(years.get(i));
    		// The comparison is always with the previous row, whether or not that row was kept.
    		// For example, 2001, 2002, 2003, 2010 yields 2001 and 2010.
    		lastYear = cur_year;
    	}
    	return reList;
    }
}
