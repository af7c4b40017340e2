/*
 * Turns strings into java.sql.Date and Time values, choosing the parser from the database style
 * that the workflow PersistentTool configuration reports on every call. Oracle and DB2 use the
 * JDBC escape formats, while SQL Server and Sybase go through DateUtility.stringToDatetime.
 */
package com.privenex.engine.util;

import com.privenex.hibernate.databean.DataBaseType;
import com.privenex.common.util.DateUtility;
import com.privenex.hibernate.PersistentTool;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;

public class DateTimeFormat {

    public static Date getFormatDate(String dateValue) throws SQLException {
        if (dateValue == null || dateValue.trim().length() == 0)
            return null;
        Date temp = null;
        int DBType = PersistentTool.getInstance("resources/workflow.cfg.xml", false).getDBStyle();
        // There is no default branch, so an unlisted style leaves temp null.
        switch (DBType) {
        case DataBaseType.ORACLE:
        case DataBaseType.DB2:
            // Date.valueOf requires yyyy-[m]m-[d]d and throws IllegalArgumentException otherwise.
            temp = Date.valueOf(dateValue);
            break;
        case DataBaseType.SQLSVR:
        case DataBaseType.SYBASE:
            temp = new Date(DateUtility.stringToDatetime(dateValue).getTime());
        }
        return temp;
    }

    /**
     * Blank input gives null. Styles 1 and 9 need hh:mm:ss, 2 and 3 go through DateUtility, and
     * any other style returns null.
     */
    public static Time getFormatTime(String timeValue) throws SQLException {
        if (timeValue == null || timeValue.trim().length() == 0)
            return null;
        Time temp = null;
        int DBType = PersistentTool.getInstance("resources/workflow.cfg.xml", false).getDBStyle();
        switch (DBType) {
        case DataBaseType.ORACLE:
        case DataBaseType.DB2:
            temp = Time.valueOf(timeValue);
            break;
        case DataBaseType.SQLSVR:
        case DataBaseType.SYBASE:
            // The Time keeps the full millisecond value of the parsed datetime, date part
            // included.
            temp = new Time(DateUtility.stringToDatetime(timeValue).getTime());
        }
        return temp;
    }

}
