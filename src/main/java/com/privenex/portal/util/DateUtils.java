/*
 * Static date helpers: factories that stamp the current instant or given epoch milliseconds into
 * java.util and java.sql types, pattern formatting and parsing with a new SimpleDateFormat on each
 * call, Calendar.add offsets, and splitting of a yyyy-MM-dd range into week, month or quarter
 * segments returned as a Vector of String[3]. getSepDateV chooses which splitter runs. standInput
 * doubles single quotes in text that goes into SQL. getDate changes the Calendar it is given, and
 * the other helpers keep no state.
 */
package com.privenex.portal.util;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class DateUtils { 
    // 根据格式取得现在的时间(日期)
    public static String getToday(String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(Calendar.getInstance().getTime());
    }
    
    public static java.sql.Date createCurrentSQLDate(){
    	return new java.sql.Date(System.currentTimeMillis());
    }
    
    public static java.sql.Time createCurrentTime(){
    	return new java.sql.Time(System.currentTimeMillis());
    }
    
    public static java.util.Date createCurrentDateTime(){
    	Calendar c = Calendar.getInstance();
    	return c.getTime();
    }
    
    public static java.util.Date createDate(long ms){
    	return new java.util.Date(ms);
    }
    
    public static java.sql.Date createSQLDate(long ms){
    	return new java.sql.Date(ms);
    }
    
    public static java.sql.Time createTime(long ms){
    	return new java.sql.Time(ms);
    }
    
    public static java.sql.Timestamp createDateTime(long ms){
    	return new java.sql.Timestamp(ms);
    }
    
    
    /**
	 *读取系统时间 yyyy-MM-dd HH:mm:ss
	 *@return java.lang.String 
	 */
    public static String getCurrDate() {
    	return formatDate("yyyy-MM-dd HH:mm:ss",DateUtils.getToday());
    }
    
	/**
	 *按照指定格式读取系统时间
	 *@return java.lang.String 
	 */
    public static String getCurrDate(String format) {
        return formatDate(format,DateUtils.getToday()); 
    }

	/**
	 *按照指定格式strFormat格式化日期c
	 *@return java.lang.String 
	 */
    public static String formatDate(String strFormat, Calendar c) {
        SimpleDateFormat formatter = new SimpleDateFormat(strFormat);
        return formatter.format(c.getTime());
    }
    
    /******************************************************************
     *	日期函数
     *	getToday();取得当天日期
     *	getYesterday();取得昨天日期
     *	getTodayLastMonth()取得上月今天日期
     *******************************************************************/
    /**
	 *取得当天日期
	 *@return Calendar 
	 */
    public static Calendar getToday(){
    	return java.util.Calendar.getInstance();
    }

    /**
	 *取得昨天日期
	 *@return Calendar 
	 */
    public static Calendar getYesterday(){
    	return getDate(null,Calendar.DATE,-1);
    }

    /**
	 *取得上月今天日期
	 *@return Calendar 
	 */
    public static Calendar getTodayLastMonth(){
    	// Calendar.add clamps the day when last month is shorter, so a call on the 31st that
    	// follows a 30-day month lands on the 30th.
    	return getDate(null,Calendar.MONTH,-1);
    }
    
    /**
	 *根据传入的日期字符串s得到相对tfield偏移off后的日期
	 * @param   s  日期字符串 yyyy-MM-dd
	 * @param   tfield  Calendar中的字段
	 * eg. Calendar.DAY_OF_MONTH
	 * @param	off	往前-1、往后1
	 *@return String yyyy-MM-dd，解析失败返回空串
	 */
    public static String getDateByS(String s,int tfield,int off) {
    	// Any failure, including a null or unparsable s, gives "". For example, day 28 of a 28-day
    	// February with Calendar.DATE and 1 gives the first of March as yyyy-MM-dd.
    	try {
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	        java.util.Date d = formatter.parse(s);
	        return getDateByD(d, tfield, off);
	    }catch (Exception e) {
	    	return "";
	    }
    }

    public static String getDateByD(java.util.Date d,int tfield,int off) {
    	Calendar c = Calendar.getInstance();
	    c.setTime(d);
        c.add(tfield,off);
        return formatDate("yyyy-MM-dd",c);
    }

    /**
	 *根据传入的日期c得到相对tfield偏移off后的日期
	 * @param	c	现在的日期，为null时取当天
	 * @param   tfield  Calendar中的字段
	 * eg. Calendar.DAY_OF_MONTH
	 * @param	off	往前-1、往后1
	 */
    public static Calendar getDate(Calendar c,int tfield,int off){
    	// A Calendar passed in is changed in place and the same instance is returned, so pass a
    	// clone to keep the original.
    	if(c==null) c = DateUtils.getToday();
    	c.add(tfield,off);
    	return c;
    }

	/**
	 * 判断标准日期的输出	
	 *@param pubdate YYYY/MM/DD
	 *@return YYYYMMDD
	 */
	public static String getStandDate(String pubdate){		
		// A 10-character input is cut by position: characters 0-3, 5-6 and 8-9 are joined and
		// whatever sits at 4 and 7 is dropped, so both YYYY/MM/DD and YYYY-MM-DD give YYYYMMDD.
		// Other lengths must parse with Date.valueOf, which otherwise throws
		// IllegalArgumentException.
		if(pubdate==null || pubdate.trim().length() != 10){
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
			pubdate=sdf.format(Date.valueOf(pubdate));
			return pubdate;
		}else{
			return pubdate.substring(0, 4) + pubdate.substring(5, 7) + pubdate.substring(8, 10);
		}
		
	}
	/**
	 * 针对一段日期 根据wmqFlag的标志进行日期分割（里面包含有一些标准的转化，如将日，月等标准时间分开），返回一个vector，内含系列String[3]
	 * @param startDate 开始日期，即起始日期，YYYY-MM-DD
	 * @param endDate 结束日期，即终结日期 YYYY-MM-DD
	 * @param wmqFlag 时间段。如w为每星期为一段，m为每个月为一段，q为每季度为一段。
	 * @return vector 系列String[3]或者返回null 
	 */	
	public static Vector getSepDateV(String startDate ,String endDate,String wmqFlag){
		Vector vecDate = new Vector();
		// A null flag, or any flag other than lower-case w, m or q, returns null rather than an
		// empty Vector.
		if(wmqFlag!=null && (wmqFlag.equals("w") || wmqFlag.equals("m") || wmqFlag.equals("q"))){
			if(wmqFlag.equals("w")){		//按周
				vecDate = getSepWeekV(startDate,endDate);
			}else{						//按月和按季度
				vecDate = getSepMQV(startDate,endDate,wmqFlag);
			}
		}else{
			return null;
		}
		return vecDate;
	}
	
	/**
	 * 以周为单位，针对一段日期 进行日期分割
	 * @param startDate 开始日期，即起始日期，YYYY-MM-DD
	 * @param endDate 结束日期，即终结日期 YYYY-MM-DD
	 * @return vector 系列String[3]
	 */	
	public static Vector getSepWeekV(String startDate ,String endDate){
		Vector vecDate = new Vector();
          
		Calendar startD = Calendar.getInstance();
		Calendar endD = Calendar.getInstance();
          
		DateFormat tmpDF = new SimpleDateFormat("yyyy-MM-dd");
		try
		{  
			startD.setTime(tmpDF.parse(startDate));  
			endD.setTime(tmpDF.parse(endDate));  
     
			String[] strSep = new String[3];
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// beginWeek means the next day visited opens a segment, and a later Saturday closes
			// it, so a start on a Saturday runs to the following Saturday. strSep is reused, which
			// is why each add takes a clone. strSep[2] stays null.
			boolean beginWeek = true;			//start a week
			// Trace from a Wednesday to the Tuesday 13 days later: the loop adds
			// Wednesday–Saturday and Sunday–Saturday, then stops on the Tuesday with a week still
			// open, and the tail adds Sunday–Tuesday.
			for(;startD.before(endD);){
				
				if(beginWeek){
					strSep[0] = format.format(startD.getTime());			//keep the start date
					beginWeek = false;
				}else{
					if(startD.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
						strSep[1] = format.format(startD.getTime());
						vecDate.add(strSep.clone());
						beginWeek = true;
					}
				}
				  
				startD.add(Calendar.DATE,1);      						//go on
			}
			
			// When start <= end, startD now equals endD, so an end on a Sunday just after a closed
			// week gives a one-day segment. If start was after end, the loop never ran and the
			// single pair start–end is added.
			if(beginWeek){
				strSep[0] = format.format(startD.getTime());
			}
			strSep[1] = format.format(endD.getTime());
			vecDate.add(strSep.clone());
        
		}    
		catch (ParseException pe)
		{  
			// Both dates are parsed before anything is added, so a parse error returns an empty
			// Vector.
			System.out.println(pe.toString());
		}
	    
		return vecDate;
    }
    
	/**
	 * 以月或者季度为单位，针对一段日期 进行日期分割
	 * @param startDate 开始日期，即起始日期，YYYY-MM-DD
	 * @param endDate 结束日期，即终结日期 YYYY-MM-DD
	 * @param mqFlag 时间段。如m为每个月为一段，q为每季度为一段。
	 * @return vector 系列String[3] 
	 */	
	public static Vector getSepMQV(String startDate ,String endDate,String mqFlag){
		Vector vecDate = new Vector();
		String sYear = "",sMonth = "";
		String eYear = "",eMonth = "";

		//分离出起止日期的年和月
		StringTokenizer st;
		int i;
		// Only year and month are read, from the first two '-' tokens. A month written as 3 is
		// padded to 03 so that the text comparison below works.
		st = new StringTokenizer(startDate,"-");
		i = 0;
		while (st.hasMoreTokens())
		{
			if (i == 0) 
				sYear = st.nextToken();
			else if (i==1){
				sMonth = st.nextToken();
				if (sMonth.length()==1)
					sMonth = "0".concat(sMonth);
				break;
			}
			i++;
		}
		st = new StringTokenizer(endDate,"-");
		i = 0;
		while (st.hasMoreTokens())
		{
			if (i == 0) 
				eYear = st.nextToken();
			else if (i==1){
				eMonth = st.nextToken();
				if(eMonth.length()==1)
					eMonth = "0".concat(eMonth);
				break;
			}
			i++;
		}
          
		String[]	strSep = new String[3];
		Calendar	d = Calendar.getInstance();
		String 	endDayOfMonth = "30";
		// The year+month strings compare in calendar order while years have four digits, so YYYY12
		// sorts before (YYYY+1)01. Each pass emits one segment and moves sYear/sMonth past it.
		while( sYear.concat(sMonth).compareTo(eYear.concat(eMonth))<=0 ){
			strSep[0] = startDate;
			//选择标志 月/季度
			if(mqFlag.equals("m")){ 				//按月
				if(sYear.equals(eYear) && sMonth.equals(eMonth)){
					strSep[1] = endDate;
				}else{
					// Calendar months are zero-based, hence the -1. getActualMaximum gives the
					// month's real length, for example 29 for a leap-year February.
					d.set(Integer.parseInt(sYear),Integer.parseInt(sMonth)-1, 1);
					endDayOfMonth = String.valueOf(d.getActualMaximum(Calendar.DAY_OF_MONTH));
					strSep[1] = sYear + "-" + sMonth + "-" + endDayOfMonth;
				}
				strSep[2] = sMonth + "月";
				
				sMonth = String.valueOf(Integer.parseInt(sMonth)+1);
				if(sMonth.length()==1)
					sMonth = "0".concat(sMonth);
				// "13" is the only padded value above "12", so this step rolls over to January of
				// the next year.
				if(sMonth.compareTo("12") > 0){
					//月份超过12则进入下一年
					sMonth = "01";		
					sYear = String.valueOf(Integer.parseInt(sYear)+1);
				}
				startDate = sYear + "-" + sMonth + "-" + 1;
			}else if(mqFlag.equals("q")){		//按季度
				// The quarter comes from the current month. It ends on endDate if the end month
				// falls within it, otherwise on the quarter's last day. Trace with start month 02
				// and end month 05: the first segment runs from startDate to YYYY-03-31, the
				// second from YYYY-04-01 to endDate, and then 07 is past 05 so the loop ends.
				if( Integer.parseInt(sMonth) <= 3 ){
					if(eYear.concat(eMonth).compareTo(sYear.concat("03"))<= 0){
						strSep[1] = endDate;	
					}else{
						strSep[1] = sYear + "-03-31";
					}
					
					sMonth = "04";
					startDate = sYear + "-04-01";
					strSep[2] = "一季度";
				}else if( Integer.parseInt(sMonth) >= 4 && Integer.parseInt(sMonth) <= 6){
					if(eYear.concat(eMonth).compareTo(sYear.concat("06"))<= 0){
						strSep[1] = endDate;	
					}else{
						strSep[1] = sYear + "-06-30";
					}
					
					sMonth = "07";
					startDate = sYear + "-07-01";
					strSep[2] = "二季度";
				}else if( Integer.parseInt(sMonth) >= 7 && Integer.parseInt(sMonth) <= 9){
					if(eYear.concat(eMonth).compareTo(sYear.concat("09"))<= 0){
						strSep[1] = endDate;	
					}else{
						strSep[1] = sYear + "-09-30";
					}
					
					sMonth = "10";
					startDate = sYear + "-10-01";
					strSep[2] = "三季度";
				}else if( Integer.parseInt(sMonth) >= 10 && Integer.parseInt(sMonth) <= 12){
					if(eYear.concat(eMonth).compareTo(sYear.concat("12"))<= 0){
						strSep[1] = endDate;	
					}else{
						strSep[1] = sYear + "-12-31";
					}
					sMonth = "01";
					sYear = String.valueOf(Integer.parseInt(sYear)+1);
					startDate = sYear + "-01-01";
					strSep[2] = "四季度";
				}
			}
			vecDate.add(strSep.clone());
		}
		return vecDate; 
	}
	
	/* =====================================================
		标准输入：将单引号转义为两个单引号
	==========================================================*/	
	public static String standInput(String ins)
	{
		// Doubles every single quote, and null becomes "". Trace for it's: the quote at index 2
		// gets a second quote inserted to give it''s, and index moves to 4, past both quotes, so
		// the search ends. A quote in the last position is doubled by appending one and stopping,
		// so a' gives a''.
		int index=0;
		if (ins==null) ins = "";
		while (ins.indexOf("'",index)>=0)
		{
			index = ins.indexOf("'",index);
			int length = ins.length();

			if (length-1==index)
			{
				ins = ins + "'";
				break;
			}

			ins = ins.substring(0,index) + "'" + ins.substring(index);
			index+=2;
		}

		return ins;
	}	
	public static String dateToString(String pattern,java.util.Date date){
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}
	
	public static java.util.Date stringToDate(String pattern,String date) throws ParseException{
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.parse(date);
	}
	
	public static Date stringToDate(String date) throws ParseException{
		return Date.valueOf(date);
	}
	
	//取时间间隔 返回秒数
	public static long minusDate(String date1,String date2){
		// Returns date2 minus date1 in whole seconds, with both in yyyy-MM-dd HH:mm:ss form,
		// truncated toward zero: a date2 90 seconds later gives 90, and 90 seconds earlier gives
		// -90. 99999999 marks null, empty or unparsable input.
		if(date1 == null || date2 == null ||
				date1.length() == 0 || date2.length() == 0)
			return 99999999;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long l1 = 0,l2 = 0;
		try {
			l1 = sdf.parse(date1).getTime();
			l2 = sdf.parse(date2).getTime();
		} catch (ParseException ex) {
			ex.printStackTrace();
			System.out.println("Parse DATE String ERROR!" + ex.getMessage());
			return 99999999;
		}
		return (l2 - l1)/(1000);
	}
	//取两个日期中月内日数(日)的差值
	public static int minusDate(String date1,String date2,String format){
		if(date1 == null || date2 == null ||
				date1.length() == 0 || date2.length() == 0)
			return 99999999;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		int l1 = 0,l2 = 0;
		try {
			// getDate yields only the day of month, so month and year are ignored: day 31 against
			// the next month's day 1 gives -30.
			l1 = sdf.parse(date1).getDate();
			l2 = sdf.parse(date2).getDate();
		} catch (ParseException ex) {
			ex.printStackTrace();
			System.out.println("Parse DATE String ERROR!" + ex.getMessage());
			return 99999999;
		}
		return (l2 - l1);
	}
	
	 /**
     * 功能说明:测试某一方法的功效或运行结果!<br>
     * @param args
     */
	public static void main(String[] args){
		// Demo that adds one day to a fixed end-of-February date and prints the result, showing
		// Calendar.add rolling over into March.
		String dateStr = "2006-02-28";
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(stringToDate(dateStr));
			c.add(Calendar.DATE, 1);
		} catch (ParseException e) {			
			e.printStackTrace();
		}
		System.out.println(formatDate("yyyy-MM-dd",c));
	}
}
