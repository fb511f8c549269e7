/*
 * Carries one week within a month as day dates alongside arrays of normal and exception work
 * hours.
 */
package com.dranolix.timecubeapp.dtos;

public class WeeklyAttendanceDTO {

    /**
     * 月份
     */
    public String month;

    /**
     * 月份下的某一周的天日期
     */
    public String[] dates;

    /**
     * 周正常工时
     */
    public double[] workHours;

    /**
     * 周异常工时
     */
    public double[] exceptionHours;
}
