/*
 * Shared date formatters that use the default locale taken when the class loads, one with slashes
 * and one without.
 */
package com.dranolix.timecubeapp.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期格式
 */
public class TimeUtil {
    public static final SimpleDateFormat DateFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    public static final SimpleDateFormat DateFormatterNoSlash = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
}
