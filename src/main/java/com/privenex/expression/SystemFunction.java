package com.privenex.expression;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.po.PortalPO;
import com.privenex.common.treedic.MultiDicTree;
import com.privenex.common.treedic.TreeDic;
import com.privenex.common.util.DataFormatter;
import com.privenex.common.util.DateUtility;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.portal.PortalApp;
import com.privenex.portal.util.PortalNameService;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SystemFunction {
	
	/**
	 * 取字符串的长度
	 * @param str
	 * @return
	 */
	public static int strLen(String str) {
		if (str == null || str.length() == 0) {
			return 0;
		}
		return str.length();
	}
	
	//绝对值
	public static String abs(String input){
		if("".equals(input)) return "";
		BigDecimal rst_tmp=new BigDecimal(input);
		return rst_tmp.abs().toString();
	}
	
	/**
	 * 取子字符串
	 * @param str
	 * @param start
	 * @param len
	 * @return
	 */
	public static String subStr(String str,int start,int len) {
		String temp = "";
		if (str == null) {
			return "";
		}
		int length = str.length();
		int totalLen = start + len;
		if (start > length) {
			temp = "";
		} else if (totalLen > length) {
			temp = str.substring(start,length);
		} else {
			temp = str.substring(start,start + len);
		}
		return temp;
	}
	
	/**
	 * 使用正则表达式来做字符串的替换
	 * @param str
	 * @param regex
	 * @param replacement
	 * @return
	 */
	public static String replace(String str,String regex, String replacement) {
		return str.replaceAll(regex,replacement);
	}
	
	/**
	 * 去掉一串数字的前导零，以及小数部分的尾随零
	 * @param str
	 * @return
	 */
	public static String trimZero(String str) {
		StringBuffer tmpstr = new StringBuffer(str);
		while (tmpstr.length() > 0 && tmpstr.charAt(0) == '0') {
			tmpstr.deleteCharAt(0);
		}
		int len = tmpstr.indexOf(".");
		if (len >= 0) {
			int site;
			while ((site = tmpstr.length()) > len + 1 && tmpstr.charAt(site - 1) == '0') {
				tmpstr.deleteCharAt(site - 1);
			}
		}
		return tmpstr.toString();
	}
	
	/**
	 * 去掉字符串的尾随空格
	 * @param str
	 * @return
	 */
	public static String trimSpace(String str) {
		StringBuffer tmpstr = new StringBuffer(str);
		int site;
		while ((site = tmpstr.length()) > 0 && tmpstr.charAt(site - 1) == ' ') {
			tmpstr.deleteCharAt(site - 1);
		}
		return tmpstr.toString();
	}
	
	/**
	 * 小写转换
	 * @param str
	 * @return
	 */
	public static String toLower(String str) {
		return str.toLowerCase();
	}
	
	/**
	 * 大写转换
	 * @param str
	 * @return
	 */
	public static String toUpper(String str) {
		return str.toUpperCase();
	}
	
	/**
	 * 从指定的字符串中索引目标字符串，返回目标字符串在被索引串的位置，0＝索引串第一个字符
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static int indexOfStr(String str1,String str2) {
		return str1.indexOf(str2);
	}
	
	/**
	 * 从被索引串后端查起
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static int lastIndexOfStr(String str1,String str2) {
		return str1.lastIndexOf(str2);
	}
	
	/**
	 * 方法：strstr(字符串1，字符串2)
	 * 描述：判断字符串2是否包含在字符串1中。
	 * 返回值：true、false。
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean strStr(String str1,String str2) {
		if (str1.indexOf(str2) < 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * 方法：strNum(字符串)
	 * 描述：判断字符串是否只由数字和最多一个小数点组成。
	 * 返回值：true、false。
	 * @param str
	 * @return
	 */
	public static boolean strNum(String str) {
		int dot = 0;
		int len = str.length();
		for (int i = 0; i < len; i++) {
			char ch = str.charAt(i);
			if (ch == '.' && dot == 0) {
				dot++;
			} else if (ch < '0' || ch > '9') {
				return false;
			}
		}
		return true;
	}
	
	//开始三角函数
	/**
	 * 方法：sin(double)
	 * 描述：求角度（弧度）的正弦值
	 * @param dbl
	 * @return
	 */
	public static double sin(double dbl) {
		return Math.sin(dbl);
	}
	
	//余弦函数
	/**
	 * 方法：cos(double)
	 * 描述：求角度（弧度）的余弦值
	 * @param dbl
	 * @return
	 */
	public static double cos(double dbl) {
		return Math.cos(dbl);
	}
	
	/**
	 * 方法：tan(double)
	 * 描述：求角度（弧度）的正切值
	 * @param dbl
	 * @return
	 */
	public static double tan(double dbl) {
		return Math.tan(dbl);
	}
	
	/**
	 * 方法：asin(double)
	 * 描述：求值为dbl的反正弦值
	 * @param dbl
	 * @return
	 */
	public static double asin(double dbl) {
		return Math.asin(dbl);
	}
	
	/**
	 * 方法：acos(double)
	 * 描述：求dbl的反余弦值
	 * @param dbl
	 * @return
	 */
	public static double acos(double dbl) {
		return Math.acos(dbl);
	}
	
	/**
	 * 方法：atan(double)
	 * 描述：求值为dbl的反正切值
	 * @param dbl
	 * @return
	 */
	public static double atan(double dbl) {
		return Math.atan(dbl);
	}
	
	/**
	 * 方法：exp(double)
	 * 描述：求dbl的自然常数底数的幂
	 * @param dbl
	 * @return
	 */
	public static double exp(double dbl) {
		return Math.exp(dbl);
	}
	
	/**
	 * 方法：log(double)
	 * 描述：求dbl的自然对数值
	 * @param dbl
	 * @return
	 */
	public static double log(double dbl) {
		return Math.log(dbl);
	}
	
	/**
	 * 方法：max(double)
	 * 描述：求较大的数
	 * @param dbl1
	 * @param dbl2
	 * @return
	 */
	public static double max(double dbl1, double dbl2) {
		return Math.max(dbl1, dbl2);
	}
	
	/**
	 * 方法：min(double)
	 * 描述：求较小的数
	 * @param dbl1
	 * @param dbl2
	 * @return
	 */
	public static double min(double dbl1, double dbl2) {
		return Math.min(dbl1, dbl2);
	}
	
	/**
	 * 方法：sqrt(double)
	 * 描述：求平方的开方
	 * @param dbl
	 * @return
	 */
	public static double sqrt(double dbl) {
		return Math.sqrt(dbl);
	}
	
	/**
	 * 方法：toDegrees(double)
	 * 描述：将弧度转换成角度
	 * @param dbl
	 * @return
	 */
	public static double toDegrees(double dbl) {
		return Math.toDegrees(dbl);
	}
	
	/**
	 * 方法：toRadians(double)
	 * 描述：将角度转换成弧度
	 * @param dbl
	 * @return
	 */
	public static double toRadians(double dbl) {
		return Math.toRadians(dbl);
	}
	
	/**
	 * 方法：函数用于取当前日期向前或向后推算num月之后的月份(1-12)
	 * 描述：addMonth()
	 * @param num
	 * @return
	 */
	public static int addMonth(int num) {
		Calendar cal  =  Calendar.getInstance();
		cal.add(Calendar.MONTH,num);
		return cal.get(Calendar.MONTH) + 1;
	}
	
	/**
	 * 方法：自定义常量表
	 * 描述：getDic(String dicid,String systemid)
	 * @param dicid
	 * @param systemid
	 * @return
	 */
	public static String getDic(String dicid,String systemid) {
		String temp = "";
		try {
			TreeDic dic = TreeDic.getInstance(dicid);
			temp = dic.getNodeCaption(systemid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * 方法：多级常量表转译
	 * 描述：upMultiDic(String bankcode,String systemid)
	 * @param bankcode
	 * @param systemid
	 * @return
	 */
	public static String upMultiDic(String bankcode,String systemid) {
		return MultiDicTree.getInstance().upMultiDic(bankcode,systemid);
	}
	
	/**
	 * 方法：多级常量表转译
	 * 描述：downMultiDic(String bankcode,String upsysid,String itemid)
	 * @param bankcode
	 * @param upsysid
	 * @param itemid
	 * @return
	 */
	public static String downMultiDic(String bankcode,String upsysid,String itemid) {
		return MultiDicTree.getInstance().downMultiDic(bankcode,upsysid,itemid);
	}
	
	/**
	 * 方法：多级常量表转译
	 * 描述：getMultiDicVal(String bankcode,String upsysid,String itemid)
	 * @param bankcode
	 * @param upsysid
	 * @param itemid
	 * @return
	 */
	public static String getMultiDicVal(String bankcode,String upsysid,String itemid) {
		return MultiDicTree.getInstance().getMultiDicVal(bankcode,upsysid,itemid);
	}
	
	/**
	 * 方法：多级常量表转译
	 * 描述：getSystemIDVal(String bankcode,String systemid)
	 * @param bankcode
	 * @param systemid
	 * @return
	 */
	public static String getSystemIDVal(String bankcode,String systemid) {
		return MultiDicTree.getInstance().getMultiDicVal(bankcode,systemid);
	}
	
	/**
	 * 方法：角色名取名
	 * 描述：getRoleName(String roleid)
	 * @param roleid
	 * @return
	 */
	public static String getRoleName(String roleid) {
		if (roleid == null || roleid.trim().length() == 0) {
			return "";
		}
		return PortalNameService.getRoleName(roleid);
	}
	
	/**
	 * 方法：操作员名取名
	 * 描述：getOperName(String operid)
	 * @param operid
	 * @return
	 */
	public static String getOperName(String operid) {
		if (operid == null || operid.trim().length() == 0) {
			return "";
		}
		String name = PortalNameService.getOperName(operid);
		if (name == null || name.length() == 0) {
			return "";
		}
		return name;
	}
	
	/**
	 * 方法：组织名取名
	 * 描述：getOrgName(String orgid)
	 * @param orgid
	 * @return
	 */
	public static String getOrgName(String orgid) {
		if (orgid == null || orgid.trim().length() == 0) {
			return "";
		}
		return PortalNameService.getOrgName(orgid);
	}
	
	/**
	 * 方法：转化机构
	 * 描述：getLevelID(String tableName,String colName,String levelIDColName,String parentColName,String parentColValue,String levelName)
	 * @param tableName
	 * @param colName
	 * @param levelIDColName
	 * @param parentColName
	 * @param parentColValue
	 * @param levelName
	 * @return
	 * @throws Exception
	 */
	public static String getLevelID(String tableName,String colName,String levelIDColName,String parentColName,String parentColValue,String levelName) throws Exception {
		return PortalApp.getLevelID(tableName,colName,levelIDColName,parentColName,parentColValue,levelName);
	}
	//按指定小数位数格式化
	public static String PrecisionFormat(String str,int precision){
        String temp = "";
		if (str == null || str.length() == 0) {
			return "";
		}
		String format = "##0.";
		if(precision!=0){
	      for(int i=0;i<precision;i++)
           format+="0";
		 }
		else{
			format = "##0";
		}
		temp = DataFormatter.format(3,str,format);
		return temp;
	}	
	//按指定小数位数格式化，带千分位
	public static String PrecisionFormat_comma(String str,int precision){
        String temp = "";
		if (str == null || str.length() == 0) {
			return "";
		}
		String format = "###,##0.";
		if(precision!=0){
	      for(int i=0;i<precision;i++)
           format+="0";
		 }
		else{
			format = "###,##0";
		}
		temp = DataFormatter.format(3,str,format);
		return temp;
	}	
	
	//日期格式化为yyyy-MM-dd
	public static String formatDate(String date){
		if (date == null || date.length() == 0) {
			return "";
		}
		if (date.length() == 8) {
			return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",new DateFormatSymbols(Locale.CHINESE));
			return sdf.format(DateUtility.stringToDate(date));
		}
	}	

	//时间格式化为HH:mm:ss
	public static String formatTime(String time){
		if (time == null || time.length() == 0) {
			return "";
		}
		if (time.length() == 6) {
			return time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",new DateFormatSymbols(Locale.CHINESE));
			return sdf.format(DateUtility.stringToTime(time));
		}	
	}	
	//保留两位小数
	public static String formatComma(String str){
        String temp = "";
		if (str == null || str.length() == 0) {
			return "";
		}
		String format = "##,##0.00";
		temp = DataFormatter.format(3,str,format);
		if(temp.equals(".00")){
			return "0";
		}
		return temp;
	}	
//	按指定字段和数量调整日期
    public static String  adjustDate(String date,int field,int amount){
    	Datelet d = Datelet.getInstance(date);
    	d.adjust(field,amount);
		return d.getDateAsString();
    	
    }
    public static String  zeroFilter(String str){
       	if(str.equals("0.00"))return "0";
       	if(str.equals(".00"))return "0";
       		return str;
    	
    }
    public static String  divWithDefa(String bcs,String cs,String mrz){
    	if(SystemFunction.zeroFilter(cs.toString()).equals("0")){
     	    return mrz.toString();	
     	}
        return (Double.parseDouble(bcs.toString())/Double.parseDouble(cs.toString()))+""; 	
    }

  //SQL字符串字面量中的单引号转义
  private static String escapeSql(String value){
	  if(value==null) return null;
	  return value.replace("'","''");
  }

  public int sendMessage(String operIDs,String mes) throws Exception{
    	PortalPO po=new PortalPO();
    	String []aryop=operIDs.split(";");
    	String where="1=2";
    	String rWhere="1=2";
    	for(int i=0;i<aryop.length;i++){
    	   String op=escapeSql(aryop[i]);
    	   where=where+" or ('P'||operid='"+op+"' or 'R'||roleid='"+op+"' )";
    	   rWhere=rWhere+" or 'R'||roleid='"+op+"' ";
    	}
		String sql="select operID,phone from portal_oper where "+where+" or operid in(select operid from portal_operrole where "+rWhere+")";
		BaseBean[] beans=po.query(sql);
		for(int i=0;i<beans.length;i++){
			String operid=(String)beans[i].get("operID");
			String phone="+86"+(String)beans[i].get("phone");
			sql="insert into sms(SMSID,operid,PHONENUM,STATUS,CONTENT,SMSDATE,SMSTIME)values("
				+KeyGen.getKey("SMS")
                +",'"+escapeSql(operid)
				+"','"+escapeSql(phone)
				+"',0,'"+escapeSql(mes)
				+"','"+Datelet.getCurrentDateString()
				+"','"+Datelet.getCurrentTime()
				+"')";
			po.executeUpdate(sql);
		}
		return beans.length;
	}
  /*
   * subcode：科目代码
   * cdflag 借贷标志
   */
public static String GLFS(String subcode,String cdflag) throws Exception{
	
	return "1";
}
//期末
public static String GLQM(String subcode,String cdflag) throws Exception{
	
	return "1";
}
//差额
public static String CE(){
	
	return "1";
}
}
