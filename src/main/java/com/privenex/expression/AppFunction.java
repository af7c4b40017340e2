/*
 * Static helper functions callable from expressions: key and sequence generation delegated to
 * KeyGen and SequenceUtil, single-quote doubling, Chinese date formatting, date arithmetic and
 * parameter description lookup. The four generator methods are static synchronized, so calls to
 * them on this class run one at a time, and three of them replace any lookup failure with an
 * SSException naming the table. DateUpper spells each number through upperValue and the ARRAYDATE
 * table.
 */
package com.privenex.expression;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.DateUtility;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.common.util.sequence.SequenceUtil;
import com.privenex.common.util.web.WebSelUtil;
import com.privenex.engine.util.WorkflowLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppFunction {
	/*定义汉字数字*/
	static final String[] ARRAYDATE = { "Ｏ", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
		
	/**
	 * 获取主键
	 * @param tablename
	 * @param len
	 * @return
	 */
	public static synchronized String GenKey(String tablename, int len)
			throws Exception {
		String temp = "";
		try {
			temp = KeyGen.getKey(tablename, len);
		} catch (Exception e) {
			// Any failure from KeyGen becomes an SSException whose detail names the table.
			SSException ss = new SSException();
			ss.addDetail("指定的表名不正确!" + "表名为：" + tablename);
			throw ss;
		}
		WorkflowLog.debug("AppGenkey", "test_user", "----" + tablename + "----:"
				+ temp);
		return temp;
	}
	/**
	 * 获取顺序号
	 * @param tablename
	 * @param args 以逗号分隔的参数
	 * @return
	 */
	public static synchronized String GenSequence(String tablename, String args)
			throws Exception {
		String temp = "";
		// The comma list becomes the sequence arguments, e.g. "a,b" gives {"a","b"}; a null args
		// throws here, outside the try, so it is not wrapped.
		Object[] objs = args.split(",");
		try {
			// A non-String result fails the cast inside the try and is reported as the same
			// SSException.
			temp = (String)SequenceUtil.next(tablename,objs);
		} catch (Exception e) {
			SSException ss = new SSException();
			ss.addDetail("指定的表名不正确!" + "表名为：" + tablename);
			throw ss;
		}
		return temp;
	}
	/**
	 * 获取顺序号
	 * @param tablename
	 * @return
	 */
	public static synchronized String GenSequence2(String tablename)
			throws Exception {
		String temp = "";
		try {
			temp = (String)SequenceUtil.next(tablename);
		} catch (Exception e) {
			SSException ss = new SSException();
			ss.addDetail("指定的表名不正确!" + "表名为：" + tablename);
			throw ss;
		}
		return temp;
	}


	/**
	 * 获取主键
	 * @param tablename
	 * @param fn
	 * @return
	 */
	public static synchronized String GenKey2(String tablename, String fn)
			throws Exception {
		String temp = "";
		try {
			// Concatenating with an empty string turns whatever getKey returns into its string
			// form.
			temp = KeyGen.getKey(tablename, fn) + "";
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other generators, the original exception is rethrown unchanged.
			throw e;
		}
		return temp;
	}
	
	/**
	 * 处理字符串中所包含的单引号
	 * @param text
	 * @return
	 */
	public static String quotationMark(String text){
		String temp = "";
		// Each single quote is doubled, e.g. O'Neil becomes O''Neil; null or empty input yields an
		// empty string.
		if(text!=null&&text.length()>0){
			temp = text.replaceAll("'", "''");
		}
		return temp;
	}
	
		/**
	 * 将日期转换成大写的日期
		 * 输入格式 2011-11-26
		 * 输出格式 二Ｏ一一年十一月二十六日
	 * @param date
	 * @return
	 */
	public static String DateUpper(String date){
		String temp = "";
		Date upperDate = DateUtility.stringToDate(date);  //把传入的参数字符串转换为date类型
		Calendar calendar = Calendar.getInstance();      //获得一个日历实例，它是一个抽象类不能创建。
		calendar.setTime(upperDate);
		int  year =  calendar.get(Calendar.YEAR);
		int  month = calendar.get(Calendar.MONTH)+1;   //MONTH 取月属于一年（12个月）中的那个月 获取参数给定日期的月份，０－１１
		int  day = calendar.get(Calendar.DAY_OF_MONTH);
		// Each part is spelled by upperValue, e.g. year 2011 becomes 二Ｏ一一, month 11 becomes 十一 and
		// day 26 becomes 二十六.
		temp=upperValue(year)+"年"+upperValue(month)+"月"+upperValue(day)+"日";
		System.out.println("Date:"+temp);
		return temp;
	}
	
	/**
	 * 将日期转换成中文格式的日期
		 * 输入格式 2011-11-26
		 * 输出格式 2011年11月26日
	 * @param date
	 * @return
	 */
	public static String DateChina(String date){
		String temp = "";
		Date upperDate = DateUtility.stringToDate(date);
		Calendar calendar = Calendar.getInstance();        //getInstance()创建一个针对特定地区的日历对象
		calendar.setTime(upperDate);                       //setTime()设置为参数给定的日期
		int  year =  calendar.get(Calendar.YEAR);     // 获取参数给定日期的年份
		int  month = calendar.get(Calendar.MONTH)+1;  //获取参数给定日期的月份，０－１１
		int  day = calendar.get(Calendar.DAY_OF_MONTH);       //获取参数给定日期的天，严格的说应该是一个月的第（X）天
		// Values are not zero-padded, so the 5th of January gives 1月5日.
		temp=String.valueOf(year)+"年"+String.valueOf(month)+"月"+String.valueOf(day)+"日";  //把参数year month day 转换为String 类型
		System.out.println("Date:"+temp);
		return temp;
	}
	
	/**
	 * 获取一个指定数量之后或之前的日期(给某个时间按指定字段加或减）
	 * @param startDate 起始日期，格式 yyyy-MM-dd
	 * @param increaseType Calendar 的字段
	 * @param nums 增加的数量，负数为减少
	 * @return
	 */
	public static String getIncreasedDate(String startDate,int increaseType, int nums){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		Calendar startD = Calendar.getInstance();       //获取当前系统的日期和时间
		try {
			// If parsing fails, an IllegalArgumentException is thrown with the parse error as its cause.
			startD.setTime(format.parse(startDate));   //设置为起始日期
		} catch (ParseException e) {
			throw new IllegalArgumentException("起始日期格式不正确：" + startDate, e);
		}
		// Calendar.add carries into higher fields and clamps the day, e.g. 2011-01-31 plus one
		// Calendar.MONTH gives 2011-02-28.
		startD.add(increaseType, nums);//按指定字段增加;完成增加操作
		
		return format.format(startD.getTime());
	} 

	
	/**
	 * 把阿拉伯数字转换为中文方法
	 * 
	 * @param value
	 * @return
	 */
	 private static String upperValue(int value) {
		 String temp="";
		 String strValue=String.valueOf(value);  //将参数value转换为字符串
		 int len = strValue.length();     //strValue 的长度
		// Numbers of any length other than two are read digit by digit, e.g. 5 gives 五 and 2011
		// gives 二Ｏ一一.
		for(int i=0; i<len;i++){
			// For two digits, a tens digit of 1 gives just 十 and a tens digit above 1 gives that
			// digit plus 十; the units digit is dropped for 10, 20 and 30, so 10 gives 十, 11 gives
			// 十一 and 26 gives 二十六.
			if(len==2){              //如果等于2，进入判断
				int digit=Integer.parseInt(strValue.substring(i,i+1));
				if(digit==1&&i==0){
					temp+=ARRAYDATE[10];
				}else if(digit>1&&i==0){
					temp+=ARRAYDATE[digit]+ARRAYDATE[10];
				}else if(value==10||value==20||value==30){
					//整十时不追加个位
				}else{
					temp+=ARRAYDATE[digit];
				}
			}else{
				int digit=Integer.parseInt(strValue.substring(i,i+1));
					temp+=ARRAYDATE[digit];
			}
			}
		 return temp;
		}
		
		/**
		 * Any failure in the lookup is printed and the key itself is returned as its description.
		 */
		public static String getParaDesc(String paraName,String paraKey) {
			try {
				return WebSelUtil.getParaDesc(paraName, paraKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return paraKey;
		}

}
