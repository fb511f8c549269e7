/*
 * One day for the date wheel: it holds year, month (1-12), day, weekday and an optional hour and
 * minute. It renders the wheel label from string resources and formats the full time with a
 * pattern resource.
 */
package com.quanetia.android.widget.DatePicker;

import android.content.Context;

import com.quanetia.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期滚轮上的一天：滚轮上显示月、日和星期；toString() 按 R.string.date_year_month_day_hour_minute
 * 给出连同时、分的完整时间，可以用同一格式解析回来
 */
public class DateObject {

    /** Calendar.DAY_OF_WEEK 1..7 (星期日..星期六) 对应的名称 */
    private static final int[] WEEK_NAMES = {R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

    private Context mContext;
    private int mYear;
    /** 1-12 */
    private int mMonth;
    private int mDay;
    /** Calendar.DAY_OF_WEEK */
    private int mWeek;
    private int mHour;
    private int mMinute;

    public DateObject(Context context, int year, int month, int day, int week) {
        this.mContext = context;
        this.mYear = year;
        this.mMonth = month;
        this.mDay = day;
        this.mWeek = week;
    }

    public void setHour(int hour) {
        this.mHour = hour;
    }

    public void setMinute(int minute) {
        this.mMinute = minute;
    }

    /**
     * 滚轮上显示的文字
     */
    String getListItem() {
        // A weekday outside 1..7 gives an empty weekday name instead of an index error; Calendar's
        // 1 (Sunday) maps to WEEK_NAMES[0].
        String week = mWeek >= 1 && mWeek <= 7 ? mContext.getString(WEEK_NAMES[mWeek - 1]) : "";
        return mContext.getString(R.string.date_wheel_item, mMonth, mDay, week);
    }

    @Override
    public String toString() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes seconds and milliseconds; hour and minute stay 0 unless their
        // setters were called.
        calendar.clear();
        // Calendar months are zero-based, so month 3 is passed as 2.
        calendar.set(mYear, mMonth - 1, mDay, mHour, mMinute);
        SimpleDateFormat formatter = new SimpleDateFormat(
                mContext.getString(R.string.date_year_month_day_hour_minute));
        return formatter.format(calendar.getTime());
    }
}
