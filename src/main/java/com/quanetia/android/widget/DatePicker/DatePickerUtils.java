package com.quanetia.android.widget.DatePicker;

/**
 * 日期选择工具类
 * 
 */
public class DatePickerUtils {

}
