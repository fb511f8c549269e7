/*
 * Formats details of the device's default locale and time zone as strings: a language-country tag,
 * a signed UTC offset, and the zone's ID and display name. Each call reads the current default, so
 * the results follow locale or time zone changes made while running.
 */
package com.dranolix.android.api.util;

import java.util.Calendar;
import java.util.Locale;

public class LocaleHelper {

  public final static String UNDERLINE = "_";

  public final static String MINUS = "-";

  public final static String DECIMAL_POINT = ".";

  public final static String PLUS = "+";

  public final static String COLON = ":";

  //as en-US
  public static String getCurrentLanguageWithCountry() {
		// For example, "zh" and "CN" give "zh-CN"; a locale with no country gives "zh-".
		return getCurrentLanguage()+MINUS+getCurrentCountry();
	}
	
	public static String getCurrentLanguage(){
		return Locale.getDefault().getLanguage();
	}
	
	public static String getCurrentCountry(){
		return Locale.getDefault().getCountry();
	}
	public static String getCurrentTimeZoneCode(){
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		// The raw offset leaves out daylight saving, so summer time shows the standard offset.
		int timeZone = calendar.getTimeZone().getRawOffset();
		// Converts milliseconds to hours; 19800000 ms gives 5.5.
		float timezoneFor = timeZone/60f/60/1000;
		// sign is appended separately, so format the absolute offset
		String  timeString = String.valueOf(Math.abs(timezoneFor));
	    StringBuilder builder = new StringBuilder();
	    builder.append(timezoneFor>=0?PLUS:MINUS);
	    // For example, 8.0 gives "+8:00", and -12600000 ms gives -3.5 hours, then 210 minutes % 60
	    // = 30, giving "-3:30".
	    if(timeString.contains(DECIMAL_POINT)) {
	    	String[] timeStringArray = timeString.split("\\.");
	    	builder.append(timeStringArray[0]);
	    	builder.append(COLON);
	    	// Minutes come from the integer milliseconds rather than the float fraction, so 5.75 h
	    	// gives exactly 45.
	    	int minutes = Math.abs(timeZone) / 60000 % 60;
	    	builder.append(minutes / 10);
	    	builder.append(minutes % 10);
	    }else {
	    	builder.append(timeString);
	    }
		return builder.toString();
	}
	
	/**
	 * Returns an ID such as "Asia/Shanghai".
	 */
	public static String getCurrentTimeZoneID(){
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		return  calendar.getTimeZone().getID();
	}
	
	/**
	 * The display name uses the default locale and the long standard-time form.
	 */
	public static String getCurrentTimeZoneName(){
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		return calendar.getTimeZone().getDisplayName();
	}
}
