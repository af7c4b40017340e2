/*
 * Wraps a Calendar set to now or to a given day, which adjust moves and getDateAsString and getDay
 * read. The static methods report the current date and time in several forms.
 */
package com.privenex.common.util;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 当前日期时间,以及对Calendar的简单封装
 */
public class Datelet {
	private Calendar calendar;

	private Datelet(Calendar calendar) {
		this.calendar = calendar;
	}

	public static Datelet getInstance() {
		return new Datelet(Calendar.getInstance());
	}

	/**
	 * @param date yyyy-MM-dd
	 */
	public static Datelet getInstance(String date) {
		Calendar c = Calendar.getInstance();
		// valueOf accepts only year-month-day joined by dashes and throws IllegalArgumentException
		// otherwise; the time of day is midnight.
		c.setTime(java.sql.Date.valueOf(date));
		return new Datelet(c);
	}

	public static java.sql.Date getCurrentDate() {
		// Going through the string drops the time of day.
		return java.sql.Date.valueOf(getCurrentDateString());
	}

	public static Time getCurrentTime() {
		return Time.valueOf(DateUtil.getNormalTime(new java.util.Date()));
	}

	/** yyyy-MM-dd */
	public static String getCurrentDateString() {
		return DateUtil.getNormalDate(new java.util.Date());
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getCurrentDateTime() {
		return DateUtil.getNormalDateTime(new java.util.Date());
	}

	/** yyyy-MM-dd HH:mm:ss.SSS */
	public static String getCurrentTsString() {
		// A fresh formatter on each call, because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date());
	}

	public void adjust(int field, int amount) {
		// Overflow carries into larger fields: one day added to the last day of a month moves into
		// the next month.
		calendar.add(field, amount);
	}

	/** yyyy-MM-dd */
	public String getDateAsString() {
		return DateUtil.getNormalDate(calendar.getTime());
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
}
