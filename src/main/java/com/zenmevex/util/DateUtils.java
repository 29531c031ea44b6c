/*
 * Returns the current date and time as text, formatted by Date.toLocaleString in the default time
 * zone and locale.
 */
package com.zenmevex.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
	/**
	 * 获取当前时间
	 */
	public static synchronized String localeDate() {
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		Date date = c.getTime();
		String dateString = date.toLocaleString();
		return dateString;

	}
}
