/*
 * Parses date-time strings laid out as year, month, day, hour, minute and second at fixed
 * character offsets (0-4, 5-7, 8-10, 11-13, 14-16, 17-19) into JFreeChart time periods chosen by a
 * unit name, or into a java.util.Date. getRequireTime hands each unit to a private parser that
 * slices the string, stores the fields in the static Integer fields and builds the period. Week
 * and quarter parsers get their index from the public helpers turnDateToWeek and
 * turnDateToQuarter. Both public entry points are static synchronized, so they lock on the class
 * while writing the shared fields. Failures are rethrown as SSCosException.
 */
package com.privenex.chart.util;

import com.privenex.common.exp.SSCosException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Month;
import org.jfree.data.time.Quarter;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Second;
import org.jfree.data.time.Week;
import org.jfree.data.time.Year;
import org.jfree.date.DateUtilities;

public class TimeUtil {
    /**
     * Scratch values shared by every parser; each call writes the fields it needs and reads them
     * back within the same call, and nothing clears them, so for example iSecond keeps the value
     * from an earlier seconds parse.
     */
    private static Integer iYear;
    private static Integer iMonth;
    private static Integer iDay;
    private static Integer iHour;
    private static Integer iMinute;
    private static Integer iSecond;
    private static Integer iWeek;
    private static Integer iQuarter;

    /**
     * The unit is matched ignoring case, so "Day" and "DAY" both choose getDay; an unknown unit
     * returns null instead of throwing, and a null unit or string raises a NullPointerException
     * that the last catch wraps.
     */
    public static synchronized RegularTimePeriod getRequireTime(String strTime, String timeUnit) throws SSCosException {
        try {
            if (timeUnit.equalsIgnoreCase("year")) {
                return getYear(strTime);
            } else if (timeUnit.equalsIgnoreCase("month")) {
                return getMonth(strTime);
            } else if (timeUnit.equalsIgnoreCase("day")) {
                return getDay(strTime);
            } else if (timeUnit.equalsIgnoreCase("hour")) {
                return getHour(strTime);
            } else if (timeUnit.equalsIgnoreCase("minute")) {
                return getMinute(strTime);
            } else if (timeUnit.equalsIgnoreCase("second")) {
                return getSecond(strTime);
            } else if (timeUnit.equalsIgnoreCase("week")) {
                return getWeek(strTime);
            } else if (timeUnit.equalsIgnoreCase("quarter")) {
                return getQuarter(strTime);
            } else {
                return null;
            }
        } catch (SSCosException sse) {
            // Parser exceptions pass through unchanged, so only other exceptions get the message
            // carrying both the input and the unit.
            throw sse;
        } catch (Exception e) {
            throw new SSCosException("传入的时间格式不正确，传入值=" + strTime + " 时间单位=" + timeUnit, e);
        }
    }

    private static org.jfree.data.time.Year getYear(String strTime) throws SSCosException {
        try {
            // Only the first four characters are read, so "2023-03-05" gives year 2023 and the
            // rest is ignored.
            if (strTime.length() < 4) {
                throw new SSCosException("生成年对象,传入的时间格式不正确，传入值=" + strTime);
            } else {
                TimeUtil.iYear = new Integer(strTime.substring(0, 4));
                return new org.jfree.data.time.Year(TimeUtil.iYear);
            }
        } catch (Exception e) {
            throw new SSCosException("生成年对象异常，传入值=" + strTime, e);
        }
    }

    private static org.jfree.data.time.Month getMonth(String strTime) throws SSCosException {
        try {
            if (strTime.length() < 7) {
                throw new SSCosException("生成月对象,传入的时间格式不正确，传入值=" + strTime);
            } else {
                TimeUtil.iYear = new Integer(strTime.substring(0, 4));
                // The character at offset 4 is skipped without checking, so "2023/03" works as
                // well as "2023-03", while "2023-3-5" reads "3-" and fails to parse.
                TimeUtil.iMonth = new Integer(strTime.substring(5, 7));
                // JFree takes the month before the year here.
                return new org.jfree.data.time.Month(TimeUtil.iMonth, TimeUtil.iYear);
            }
        } catch (Exception e) {
            throw new SSCosException("生成月对象异常，传入值=" + strTime, e);
        }

    }

    private static org.jfree.data.time.Day getDay(String strTime) throws SSCosException {
        try {
            if (strTime.length() < 10) {
                throw new SSCosException("生成日期对象,传入的时间格式不正确，传入值=" + strTime);
            } else {
                TimeUtil.iYear = new Integer(strTime.substring(0, 4));
                TimeUtil.iMonth = new Integer(strTime.substring(5, 7));
                TimeUtil.iDay = new Integer(strTime.substring(8, 10));
                // Arguments run from the smallest unit to the largest: day, month, year.
                return new org.jfree.data.time.Day(TimeUtil.iDay, TimeUtil.iMonth, TimeUtil.iYear);
            }
        } catch (Exception e) {
            throw new SSCosException("生成日期对象异常，传入值=" + strTime, e);
        }
    }

    private static org.jfree.data.time.Hour getHour(String strTime) throws SSCosException {
        try {
            if (strTime.length() < 13) {
                throw new SSCosException("生成小时对象,传入的时间格式不正确，传入值=" + strTime);
            } else {
                TimeUtil.iYear = new Integer(strTime.substring(0, 4));
                TimeUtil.iMonth = new Integer(strTime.substring(5, 7));
                TimeUtil.iDay = new Integer(strTime.substring(8, 10));
                TimeUtil.iHour = new Integer(strTime.substring(11, 13));
                // The hour is attached to a Day built from the same parsed date.
                return new org.jfree.data.time.Hour(TimeUtil.iHour, new Day(TimeUtil.iDay, TimeUtil.iMonth, TimeUtil.iYear));
            }
        } catch (Exception e) {
            throw new SSCosException("生成小时对象异常，传入值=" + strTime, e);
        }
    }

    private static org.jfree.data.time.Minute getMinute(String strTime) throws SSCosException {
        try {
            if (strTime.length() < 16) {
                throw new SSCosException("生成分对象,传入的时间格式不正确，传入值=" + strTime);
            } else {
                TimeUtil.iYear = new Integer(strTime.substring(0, 4));
                TimeUtil.iMonth = new Integer(strTime.substring(5, 7));
                TimeUtil.iDay = new Integer(strTime.substring(8, 10));
                TimeUtil.iHour = new Integer(strTime.substring(11, 13));
                TimeUtil.iMinute = new Integer(strTime.substring(14, 16));
                // The fields are again passed from the smallest unit up to the year.
                return new org.jfree.data.time.Minute(TimeUtil.iMinute, TimeUtil.iHour, TimeUtil.iDay, TimeUtil.iMonth, TimeUtil.iYear);
            }
        } catch (Exception e) {
            throw new SSCosException("生成分对象异常，传入值=" + strTime, e);
        }
    }

    private static org.jfree.data.time.Second getSecond(String strTime) throws SSCosException {
        try {
            if (strTime.length() < 19) {
                throw new SSCosException("生成秒对象,传入的时间格式不正确，传入值=" + strTime);
            } else {
                TimeUtil.iYear = new Integer(strTime.substring(0, 4));
                TimeUtil.iMonth = new Integer(strTime.substring(5, 7));
                TimeUtil.iDay = new Integer(strTime.substring(8, 10));
                TimeUtil.iHour = new Integer(strTime.substring(11, 13));
                TimeUtil.iMinute = new Integer(strTime.substring(14, 16));
                TimeUtil.iSecond = new Integer(strTime.substring(17, 19));
                // "2023-03-05 14:30:45" gives second 45 of minute 30 of hour 14 on that day.
                return new org.jfree.data.time.Second(TimeUtil.iSecond, TimeUtil.iMinute, TimeUtil.iHour, TimeUtil.iDay, TimeUtil.iMonth, TimeUtil.iYear);
            }
        } catch (Exception e) {
            throw new SSCosException("生成秒对象异常，传入值=" + strTime, e);
        }
    }

    private static Week getWeek(String strTime) throws SSCosException {
        try {
            // Needs 19 characters, as a full seconds string does, though only the first ten are
            // read, so "2023-03-05" alone is rejected.
            if (strTime.length() < 19) {
                throw new SSCosException("生成周对象,传入的时间格式不正确，传入值=" + strTime);
            } else {
                TimeUtil.iYear = new Integer(strTime.substring(0, 4));
                TimeUtil.iMonth = new Integer(strTime.substring(5, 7));
                TimeUtil.iDay = new Integer(strTime.substring(8, 10));
                // For "2023-03-05 00:00:00" the helper returns 10, giving week 10 of 2023.
                return new org.jfree.data.time.Week(turnDateToWeek(TimeUtil.iYear, TimeUtil.iMonth, TimeUtil.iDay), TimeUtil.iYear);
            }
        } catch (Exception e) {
            throw new SSCosException("生成周对象异常，传入值=" + strTime, e);
        }
    }

    private static Quarter getQuarter(String strTime) throws SSCosException {
        try {
            // Same 19-character rule as the week parser.
            if (strTime.length() < 19) {
                throw new SSCosException("生成季度对象,传入的时间格式不正确，传入值=" + strTime);
            } else {
                TimeUtil.iYear = new Integer(strTime.substring(0, 4));
                TimeUtil.iMonth = new Integer(strTime.substring(5, 7));
                TimeUtil.iDay = new Integer(strTime.substring(8, 10));
                // Only the month decides the quarter, so "2023-08-15 00:00:00" gives quarter 3 of
                // 2023.
                return new org.jfree.data.time.Quarter(turnDateToQuarter(TimeUtil.iMonth), TimeUtil.iYear);
            }
        } catch (Exception e) {
            throw new SSCosException("生成季度对象异常，传入值=" + strTime, e);
        }
    }

    /**
     * Groups months in threes; a month outside 1 to 12, such as 0 or 13, keeps the starting value
     * and returns 1 instead of failing.
     */
    public static int turnDateToQuarter(int month) throws SSCosException {
        int iValue = 1;
        if (month >= 1 && month <= 3) {
            iValue = 1;
        } else if (month >= 4 && month <= 6) {
            iValue = 2;
        } else if (month >= 7 && month <= 9) {
            iValue = 3;
        } else if (month >= 10 && month <= 12) {
            iValue = 4;
        }
        return iValue;
    }

    // Week number is the day of the year in blocks of 7 starting at 1, so January 1 to 7 give 1.
    public static int turnDateToWeek(int year, int month, int day) throws SSCosException {
        int iValue = 1;
        // Both tables are rebuilt on each call; hsDays holds common-year month lengths.
        HashMap hsDays = new HashMap();
        HashMap hsRunDays = new HashMap();
        try {
            hsDays.put(new Integer(1), new Integer(31));
            hsDays.put(new Integer(2), new Integer(28));
            hsDays.put(new Integer(3), new Integer(31));
            hsDays.put(new Integer(4), new Integer(30));
            hsDays.put(new Integer(5), new Integer(31));
            hsDays.put(new Integer(6), new Integer(30));
            hsDays.put(new Integer(7), new Integer(31));
            hsDays.put(new Integer(8), new Integer(31));
            hsDays.put(new Integer(9), new Integer(30));
            hsDays.put(new Integer(10), new Integer(31));
            hsDays.put(new Integer(11), new Integer(30));
            hsDays.put(new Integer(12), new Integer(31));

            // month lengths in a leap year
            hsRunDays.put(new Integer(1), new Integer(31));
            hsRunDays.put(new Integer(2), new Integer(29));
            hsRunDays.put(new Integer(3), new Integer(31));
            hsRunDays.put(new Integer(4), new Integer(30));
            hsRunDays.put(new Integer(5), new Integer(31));
            hsRunDays.put(new Integer(6), new Integer(30));
            hsRunDays.put(new Integer(7), new Integer(31));
            hsRunDays.put(new Integer(8), new Integer(31));
            hsRunDays.put(new Integer(9), new Integer(30));
            hsRunDays.put(new Integer(10), new Integer(31));
            hsRunDays.put(new Integer(11), new Integer(30));
            hsRunDays.put(new Integer(12), new Integer(31));

            int iDays = 0;
            // Sums whole months before the given one, then adds the day itself. For 2023-03-05
            // that is 31 + 28 + 5 = 64, and (64 - 1) / 7 + 1 gives week 10. January 1 to 7 give 1.
            // A month above 12 finds no map entry and ends in the wrapped exception. A month below
            // 1 skips the loop and gives 1.
            for (int i = 1; i <= month; i++) {
                if (i != month) {
                    // Leap years are those divisible by 4 but not by 100, or divisible by 400, so
                    // 2024 and 2000 are leap and 1900 is not.
                    if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                        iDays = iDays + ((Integer) hsRunDays.get(new Integer(i))).intValue();
                    } else {
                        iDays = iDays + ((Integer) hsDays.get(new Integer(i))).intValue();
                    }
                } else {
                    // The day is added without a check against the month's length, so January 40
                    // counts as day 40 and gives week 6.
                    iDays = iDays + day;
                }
            }
            // Integer division truncates, so day 14 gives 2 and day 15 gives 3.
            iValue = (iDays - 1) / 7 + 1;
            return iValue;
        } catch (Exception e) {
            throw new SSCosException("将时间转换到周过程异常", e);
        }
    }

    /**
     * Picks the precision from the string length; the passed-in date is returned unchanged when no
     * branch matches (under 10 characters, or 13 to 15), and reassigning the parameter changes
     * only the local copy.
     */
    public static synchronized Date createDate(String strTime, Date date) throws SSCosException {
        try {
            // 10 to 12 characters, such as "2023-03-05", give a date with no time fields.
            if (strTime.length() >= 10 && strTime.length() < 13) {
                TimeUtil.iYear = new Integer(strTime.substring(0, 4));
                TimeUtil.iMonth = new Integer(strTime.substring(5, 7));
                TimeUtil.iDay = new Integer(strTime.substring(8, 10));
                // The month goes in one-based as parsed, unlike the Calendar branch below.
                date = DateUtilities.createDate(TimeUtil.iYear.intValue(), TimeUtil.iMonth.intValue(), TimeUtil.iDay.intValue());
            } else if (strTime.length() >= 16 && strTime.length() < 19) {
                TimeUtil.iYear = new Integer(strTime.substring(0, 4));
                TimeUtil.iMonth = new Integer(strTime.substring(5, 7));
                TimeUtil.iDay = new Integer(strTime.substring(8, 10));
                TimeUtil.iHour = new Integer(strTime.substring(11, 13));
                TimeUtil.iMinute = new Integer(strTime.substring(14, 16));
                date = DateUtilities.createDate(TimeUtil.iYear.intValue(), TimeUtil.iMonth.intValue(), TimeUtil.iDay.intValue()
                        , TimeUtil.iHour.intValue(), TimeUtil.iMinute.intValue());
            } else if (strTime.length() >= 19) {
                TimeUtil.iYear = new Integer(strTime.substring(0, 4));
                TimeUtil.iMonth = new Integer(strTime.substring(5, 7));
                TimeUtil.iDay = new Integer(strTime.substring(8, 10));
                TimeUtil.iHour = new Integer(strTime.substring(11, 13));
                TimeUtil.iMinute = new Integer(strTime.substring(14, 16));
                TimeUtil.iSecond = new Integer(strTime.substring(17, 19));
                Calendar calendar = Calendar.getInstance();
                // Clearing first leaves milliseconds and other unset fields at zero instead of the
                // current time's.
                calendar.clear();
                // Calendar months start at zero, so "03" becomes 2 for March; a default lenient
                // Calendar rolls out-of-range values over, so month 13 lands in January of the
                // next year.
                calendar.set(TimeUtil.iYear.intValue(), TimeUtil.iMonth.intValue() - 1, TimeUtil.iDay.intValue(), TimeUtil.iHour.intValue(), TimeUtil.iMinute.intValue(), TimeUtil.iSecond.intValue());
                date = calendar.getTime();
            }
            return date;
        } catch (Exception e) {
            // Unlike getRequireTime, this message does not include the input string.
            throw new SSCosException("生成时间对象过程异常", e);
        }
    }
}
