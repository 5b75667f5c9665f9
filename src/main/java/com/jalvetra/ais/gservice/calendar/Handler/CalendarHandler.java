/*
 * Declares the calendar lookups by day and by year, each taking a CalendarModel as the query and
 * returning the matching CalendarModel rows as a list.
 */
package com.jalvetra.ais.gservice.calendar.Handler;

import com.jalvetra.ais.gservice.calendar.model.CalendarModel;

import java.util.List;

public interface CalendarHandler
{

    /**
     * 获取一天中除属相以外的信息
     */
    public List<CalendarModel> getDayInfoExceptShuXiang(CalendarModel model);

    /**
     * 获取一天中所有的信息
     */
    public List<CalendarModel> getDayInfo(CalendarModel model);

    /**
     * 获取年信息，连续年份只保留第一条
     */
    public List<CalendarModel> getYearInfo(CalendarModel model);
}
