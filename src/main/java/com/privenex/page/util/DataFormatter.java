/*
 * Turns a cell value into display text from a Constants format code and a pattern. Numbers go
 * through DecimalFormat and dates through SimpleDateFormat, both using Chinese-locale symbols
 * created once in the static block. Values that cannot be parsed come back unchanged rather than
 * raising an error.
 */
package com.privenex.page.util;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.DateUtility;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataFormatter {

    private static DecimalFormatSymbols decimalformat;

    private static DateFormatSymbols dateformat;

    private static SimpleDateFormat sdf;
    
    private static Date date;
    
    private static Calendar calendar = Calendar.getInstance();

    static {
        dateformat = new DateFormatSymbols(Locale.CHINESE);
        decimalformat = new DecimalFormatSymbols(Locale.CHINESE);
    }
    
    public static String format(int type,Object data,String sformat) throws SSException {
        
        switch(type) {
            case Constants.CELL_FORMAT_COMMON: {
                return data == null ? "" : data.toString();
            }
            case Constants.CELL_FORMAT_NUMBER:
            case Constants.CELL_FORMAT_MONEY:
            case Constants.CELL_FORMAT_FRACTION:
            case Constants.CELL_FORMAT_SCIENCE_FRACTION:{
                DecimalFormat df = new DecimalFormat(sformat,decimalformat);
                try{
                	if(data == null || data.toString().length() == 0) return "";
                    // Going through BigDecimal keeps every digit of a long string such as
                    // "4541245.23345435" before rounding to the pattern; text that is not a number
                    // is returned as given.
                    data = new BigDecimal(data.toString()) ;
                }catch(Exception e){
                    return (String)data;
                }
                String temp_num = df.format(data);
                // Moves the minus sign after a currency symbol: the first two characters of
                // "-￥12.00" are dropped and "￥-" is put in front, giving "￥-12.00".
                if(temp_num.indexOf("￥")>=0&&temp_num.indexOf("-")>=0) {
                 temp_num = "￥-"+temp_num.substring(2);
                }
                if(temp_num.indexOf("$")>=0&&temp_num.indexOf("-")>=0) {
                             temp_num = "$-"+temp_num.substring(2);
                            }
                return temp_num;
            }

            case Constants.CELL_FORMAT_DATE:
            case Constants.CELL_FORMAT_TIME:
            case Constants.CELL_FORMAT_DATETIME:{
                SimpleDateFormat sdf = new SimpleDateFormat(sformat,dateformat);
                if(data == null) return "";
                // Strings are parsed by DateUtility.stringToDate and then reformatted; if parsing
                // throws or returns null, the original string comes back. Other non-null values
                // are cast to Date.
                if(data instanceof String){
                    java.util.Date dd = null;
                    try {                        
                        dd=DateUtility.stringToDate(data.toString());
                        } catch (Exception e) { 
                            return (String)data;
                        }
                	if(dd == null) return (String)data;
                    return sdf.format(dd);
                }
                return sdf.format((java.util.Date)data);
            }
            // Unknown format codes produce an empty string, not an error.
            default:
                return "";
        }
    }
    
    /**
     * Formats the sample money value with three decimals, printing 4541245.233.
     */
    public static void main(String[] args) throws Exception{
        String a = "1999年01月02日 10:10:10";
        String b = "4541245.23345435";
        System.out.println(format(Constants.CELL_FORMAT_MONEY,b,"###.000"));
    }

}
