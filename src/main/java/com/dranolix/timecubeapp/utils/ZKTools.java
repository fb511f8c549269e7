/*
 * Static helpers for form checks, short toasts and month ranges. Validators return false on null
 * instead of throwing, toasts use the application context so no Activity is needed, and the date
 * helpers work from the current local time.
 */
package com.dranolix.timecubeapp.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.timecubeapp.TimecubeApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 输入校验、日期与提示
 */
public class ZKTools {
    /**
     * Eleven digits starting with 1; a country prefix or spaces make it fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean checkStringEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 11 位手机号 */
    public static boolean isPhoneNum(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /** 输入里有 @ 就按邮箱处理 */
    public static boolean checkIfEmail(String str) {
        // Only looks for '@' and does not validate the address; isEmail does the full check.
        return str != null && str.contains("@");
    }

    /** 密码 8~20 位 */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 8 && password.length() <= 20;
    }

    public static void toastShow(String text) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(TimecubeApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void toastShow(int resId) {
        Toast.makeText(TimecubeApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /** @return 本月或上月，"yyyyMM" */
    public static String getYearAndMonth(boolean isLastMonth) {
        Calendar calendar = Calendar.getInstance();
        if (isLastMonth) {
            // Calendar.add rolls the year back, so in January this gives December of the previous
            // year.
            calendar.add(Calendar.MONTH, -1);
        }
        return new SimpleDateFormat("yyyyMM", Locale.US).format(calendar.getTime());
    }

    /** @return 本月或上月第一天 0 点（isStart）或最后一天 23:59:59.999 的毫秒数 */
    public static long getTimeMile(boolean isLastMonth, boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        if (isLastMonth) {
            calendar.add(Calendar.MONTH, -1);
        }
        // The month is shifted before the day is set to 1, so any clamping the add does on a 31st
        // no longer matters.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!isStart) {
            // The end is the first day of the next month minus 1 ms, which is the last millisecond
            // of the month whatever its length, including a leap February.
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.MILLISECOND, -1);
        }
        return calendar.getTimeInMillis();
    }

    /** "yyyyMMdd" */
    public static String getDateString(Calendar calendar) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    public static String convertDate(Context context, Long time) {
        if (time == null) {
            return "";
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /** 现在是否在任务的起止时间之内 */
    public static boolean isInValidTaskTime(FieldTask task) {
        long now = System.currentTimeMillis();
        // Both ends are inclusive, and all three values are epoch milliseconds.
        return now >= task.getStartTime() && now <= task.getEndTime();
    }
}
