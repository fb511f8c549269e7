/*
 * Pairs a date kept as a long with a count of work minutes for that date. Both are longs that
 * default to 0 and are set only through the setters.
 */
package com.dranolix.android.api.attendance.meta;

public class ZKWeekdayWorkHour {
    private long date;
    private long workMins;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getWorkMins() {
        return workMins;
    }

    public void setWorkMins(long workMins) {
        this.workMins = workMins;
    }

    @Override
    public String toString() {
        return "ZKWeekdayWorkHour{" +
                "date=" + date +
                ", workMins=" + workMins +
                '}';
    }
}
