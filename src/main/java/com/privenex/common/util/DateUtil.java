/*
 * Builds date-time strings from a java.util.Date by reading year through second from a
 * GregorianCalendar and zero-padding each field. Callers choose the separators between date parts,
 * between date and time, and between time parts. The tight, normal, date-only and time-only
 * helpers all call getFormatDateTime, and the last two cut fixed positions out of the normal form.
 * toNormalDateTime parses a string with a default SimpleDateFormat before reformatting it, and
 * replace swaps every occurrence of a substring recursively.
 */
package com.privenex.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 功能描述:返回当前应用系统指定格式的日期和时间/返回当前日历的格式化日期和时间
 *
 */


public class DateUtil {
    
    /**
     * 返回不带分隔符的日期及时间字串，如2003年8月3日 18点28分20秒
     * 返回的结果应为20030803182820
     * @return String
     *         用传入的date作参数来调用接口getFormatDateTime得到结果,即getFormatDateTime(date, "", "", "");
     */
    public static String getTightDateTime(java.util.Date date){
        return getFormatDateTime(date,"","","");
    }

    /**
     * 返回当前应用系统指定格式的日期及时间字串，如2003年8月3日 18点28分20秒
     * 返回的结果应为2003-08-03 18:28:20
     * @return String
     *         用传入的date作参数来调用接口getFormatDateTime得到结果,即getFormatDateTime(date, "-", " ", ":");
     */
    public static String getNormalDateTime(java.util.Date date){
        return getFormatDateTime(date,"-"," ",":");
    }

    /**
     * Keeps the first 10 characters, the yyyy-MM-dd part, assuming a four-digit year. A null date
     * yields an empty string, which passes through unchanged.
     */
    public static String getNormalDate(java.util.Date date){
        String strDate =  getFormatDateTime(date,"-"," ",":") ;
        if (strDate.length() > 10)
            strDate = strDate.substring(0,10);
        return strDate;
    }

    public static String getNormalTime(java.util.Date date){
        String strDate =  getFormatDateTime(date,"-"," ",":") ;
        // substring(11,19) takes HH:mm:ss, skipping the 10-character date and the space after it.
        // Strings of 18 characters or fewer, such as the empty result for a null date, are
        // returned as they are.
        if (strDate.length() > 18)
            strDate = strDate.substring(11,19);
        return strDate;
    }

    /**
     * 根据日期和时间来返回格式化日期和时间
     * @param    strDateConcatter String
     * @param    strDateTimeConcatter String
     * @param    strTimeConcatter String
     * @param    date java.util.Date
     * @return   String
     */
    public static String getFormatDateTime(java.util.Date date,String strDateConcatter,
                                           String strDateTimeConcatter,String strTimeConcatter){
         String strDateTime = "";

         GregorianCalendar gc = getGregorianCalendar(date);
         // A null date stops here with an empty string, so every helper built on this method also
         // returns empty for null.
         if ( gc == null ) return strDateTime;
         int nYear = gc.get(Calendar.YEAR);
         // Calendar.MONTH is zero-based, so January reads 0 and is shifted to 1.
         int nMonth = gc.get(Calendar.MONTH) + 1;
         int nDate = gc.get(Calendar.DATE);
         int nHour = gc.get(Calendar.HOUR_OF_DAY);
         int nMinute = gc.get(Calendar.MINUTE);
         int nSecond = gc.get(Calendar.SECOND);

         // Only values below 10 get a leading zero, so each field is two characters. The year is
         // never padded, so a year below 1000 gives a shorter string and shifts the cut positions
         // used by getNormalDate and getNormalTime.
         String strMonth = nMonth < 10 ? "0" + nMonth : "" + nMonth;
         String strDate = nDate < 10 ? "0" + nDate : "" + nDate;
         String strHour = nHour < 10 ? "0" + nHour : "" + nHour;
         String strMinute = nMinute < 10 ? "0" + nMinute : "" + nMinute;
         String strSecond = nSecond < 10 ? "0" + nSecond : "" + nSecond;

         //The Date String
         strDateTime += nYear + strDateConcatter;
         strDateTime += strMonth + strDateConcatter;
         strDateTime += strDate;
         //The Time String
         strDateTime += strDateTimeConcatter;
         strDateTime += strHour + strTimeConcatter;
         strDateTime += strMinute + strTimeConcatter;
         strDateTime += strSecond;

         //Return the result
         return strDateTime;
    }

    /**
     * 根据日期返回日历
     * @param    date java.util.Date
     * @return   GregorianCalendar
     */
    public static GregorianCalendar getGregorianCalendar(java.util.Date date){
         GregorianCalendar gc = new GregorianCalendar();
         if ( date == null ) return null;
         gc.setTime( date );
         return gc;
    }

    /**
     * 根据一个字符串日期,转化为标准格式的日期
     */
     public static String toNormalDateTime(String strDate) throws Exception {
           String strNewDate = "";
           try
           {
            // Null or empty input returns an empty string without parsing.
            if ((strDate==null)||(strDate.equals("")))
            {
                return "";
            }
           // A SimpleDateFormat without a pattern uses the default locale's short date-time
           // pattern. Input must match that pattern, or parse throws ParseException, which is
           // printed and rethrown.
           SimpleDateFormat sFormat = new SimpleDateFormat();
           Date date = sFormat.parse(strDate);
           strNewDate = getFormatDateTime(date,"-"," ",":");
           }
            catch (Exception ex)
           {
           ex.printStackTrace();
           throw ex;
           }

           return strNewDate;
        }

         /**
      * 利用递归实现字符串的替换
      * @param strSource 源字符串
      * @param strReg 需要被替换的字符串
      * @param strReplace 要替换的字符串
      * @return 替换后的字符串
      */
     public static String replace(String strSource, String strReg, String strReplace) {
         // Each call replaces the first match and recurses on the remainder, so recursion depth
         // equals the number of matches. Inserted strReplace text is never rescanned:
         // replace("aa,bb,cc", ",", "|") gives "aa|bb|cc".
         int iFind = strSource.indexOf(strReg);
         if (iFind == -1)
             return strSource;
         int nRegLen = strReg.length();
         int nSourceLen = strSource.length();
         return strSource.substring(0, iFind) + strReplace
                + replace(strSource.substring(iFind + nRegLen, nSourceLen),
                          strReg, strReplace);
     }

    public static void main(String args[]){
        System.out.println(getTightDateTime(new java.util.Date()));
        System.out.println(getNormalDateTime(new java.util.Date()));
        String s1 = getTightDateTime(new java.util.Date());
        // In the 14-character tight form, the first 8 characters are yyyyMMdd and the rest are
        // HHmmss.
        String s2 = s1.substring(0,8);
        String s3 = s1.substring(8);
        System.out.println("the s2 is :"+s2);
        System.out.println("s3 "+s3);
        System.out.println("the last :"+replace("aa,bb,cc",",","|"));
        String sample = "kk,jjj,lll";
        // Prints 2, the index of the first comma.
        System.out.println("the indexOf " + sample.indexOf(","));
    }

}
