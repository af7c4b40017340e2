/*
 * Formats a value for display from a Constants CELL_FORMAT code and a pattern string. Number-like
 * codes parse the value as a BigDecimal and apply DecimalFormat, date-like codes apply
 * SimpleDateFormat, and the common code returns toString. Chinese-locale symbols are built once in
 * the static block and shared by every call.
 */
package com.privenex.common.util;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataFormatter
{
	private static DecimalFormatSymbols decimalformat;
	private static DateFormatSymbols dateformat;
	private static SimpleDateFormat sdf;
	private static Date date;
	private static Calendar calendar=Calendar.getInstance();
	
	static
	{
		dateformat = new DateFormatSymbols(Locale.CHINESE);
		decimalformat = new DecimalFormatSymbols(Locale.CHINESE);
	}
    /**
     * Formats format and return.
     * @param type Type to format to, one of the CELL_FORMAT constants.
     * @param input Object to be formated.
     * @param format String to convert to.
     * @return String
     */
    public static String format(int type, Object input, String format)
    {
    	Object data = input;
    	String sformat = format;

    	switch(type)
		{
		case Constants.CELL_FORMAT_COMMON:
			// A null input throws NullPointerException here, whereas the number branch returns an
			// empty string for null.
			return data.toString();
		case Constants.CELL_FORMAT_NUMBER:
		case Constants.CELL_FORMAT_MONEY:
		case Constants.CELL_FORMAT_FRACTION:
		case Constants.CELL_FORMAT_SCIENCE_FRACTION:
		{
			DecimalFormat df = new DecimalFormat(sformat, decimalformat);
			try	{
				if (data == null ||
					data.toString().length() == 0) return "";
				// Going through BigDecimal keeps every digit of the text. For example, "1234.5"
				// with pattern "#,##0.00" yields "1,234.50". Text that does not parse as a number
				// is returned unchanged.
				data = new BigDecimal(data.toString());
			}catch (Exception eFormat) {
				return (String)data;
			}
			return df.format(data);
		}
		case Constants.CELL_FORMAT_DATE:
		case Constants.CELL_FORMAT_TIME :
		case Constants.CELL_FORMAT_DATETIME :
		{
			SimpleDateFormat sdf = new SimpleDateFormat(sformat, dateformat);
			// if data is String, parse it first
			if (data instanceof String)
			{
				Date dd = null;
				try {
					dd = DateUtility.stringToDate(data.toString());
				}catch (Exception edd) {
					return (String)data;
				}
				if (dd == null) return (String)data;
				else return sdf.format(dd);
			}
			// Non-String input must be a Date; any other type fails this cast.
			return sdf.format(	(Date)data);
		}
		default:
			return "";
		}
	}
}
