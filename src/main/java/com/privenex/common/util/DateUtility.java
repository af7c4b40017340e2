package com.privenex.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期与字符串的转换
 */
public class DateUtility {

	private static java.util.Date parse(String pattern, String s) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setLenient(false);
			return sdf.parse(s.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	private static String format(String pattern, java.util.Date date) {
		return new SimpleDateFormat(pattern).format(date);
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
		return format("yyyy-MM-dd", date);
	}

	/** 当前日期 yyyy-MM-dd */
	public static String getStringOfCurrentDate() {
		return format("yyyy-MM-dd", new java.util.Date());
	}

	/** 当前日期 yyyyMMdd */
	public static String getDate() {
		return format("yyyyMMdd", new java.util.Date());
	}

	/** 当前时间 HHmmss */
	public static String getTime() {
		return format("HHmmss", new java.util.Date());
	}

	/** 当前日期时间 yyyyMMddHHmmss */
	public static String getDateTime() {
		return format("yyyyMMddHHmmss", new java.util.Date());
	}
}
