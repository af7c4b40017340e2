/*
 * Converts between strings and dates in fixed patterns. Parsing is done here with strict
 * SimpleDateFormat instances, while formatting and the current date or time go to DateUtil.
 */
package com.privenex.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期与字符串的转换
 */
public class DateUtility {

	private static java.util.Date parse(String pattern, String s) {
		try {
			// A new formatter on each call, because SimpleDateFormat is not thread-safe.
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			// Strict mode rejects out-of-range fields such as month 13 instead of rolling them
			// over.
			sdf.setLenient(false);
			// A null s throws NullPointerException. Text after a complete match is ignored, so a
			// datetime string also parses as a date.
			return sdf.parse(s.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/** yyyy-MM-dd */
	public static java.util.Date stringToDate(String s) {
		return parse("yyyy-MM-dd", s);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static java.util.Date stringToDatetime(String s) {
		return parse("yyyy-MM-dd HH:mm:ss", s);
	}

	/** HH:mm:ss */
	public static java.util.Date stringToTime(String s) {
		return parse("HH:mm:ss", s);
	}

	/** yyyy-MM-dd */
	public static String dateToString(java.util.Date date) {
		return DateUtil.getNormalDate(date);
	}

	/** 当前日期 yyyy-MM-dd */
	public static String getStringOfCurrentDate() {
		return DateUtil.getNormalDate(new java.util.Date());
	}

	/** 当前日期 yyyyMMdd */
	public static String getDate() {
		// Each call reads the clock anew, so getDate and getTime called one after the other need
		// not describe the same instant.
		return DateUtil.getTightDateTime(new java.util.Date()).substring(0, 8);
	}

	/** 当前时间 HHmmss */
	public static String getTime() {
		return DateUtil.getTightDateTime(new java.util.Date()).substring(8);
	}

	/** 当前日期时间 yyyyMMddHHmmss */
	public static String getDateTime() {
		return DateUtil.getTightDateTime(new java.util.Date());
	}
}
