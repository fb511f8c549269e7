/*
 * Formats epoch milliseconds as year-month-day hour:minute text, using the default locale and time
 * zone; null gives an empty string.
 */
package com.dranolix.android.api.util.filelog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateTimeUtil {

    public static String getDate2String(Long millis) {
        if (millis == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
