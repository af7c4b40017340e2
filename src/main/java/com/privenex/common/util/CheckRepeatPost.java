/*
 * Flags a request as a repeat when another request with the same parameter values arrived within
 * the last 120 seconds. checkRepeat builds a key from each parameter value's hash code. It looks
 * up the time last stored for that key in a shared static map, then always stores the current time
 * under the key and prunes old entries through cleanMap. Times are kept as "yyyy-MM-dd HH:mm:ss"
 * strings and compared with minusDate, so every interval is in whole seconds. checkRepeat is
 * synchronized, and cleanMap runs only inside it, so every map access in the class is serialised.
 */
package com.privenex.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class CheckRepeatPost {
    /**
     * Maps each orgKey string to the time it was last seen. It is created lazily on the first
     * checkRepeat call.
     */
    private static HashMap hm = null;
    public static synchronized boolean checkRepeat(HttpServletRequest request){
    	boolean flag = false;
    	String key = orgKey(request);
    	String currentDate = getCurrDate();
    	if(hm == null){
    		hm = new HashMap();
    	}
    	if(hm.containsKey(key)){
    		String oldDate = hm.get(key).toString();
    		// Seconds since the stored time. For example, stored 10:00:00 and now 10:01:30 gives
    		// 90, which falls inside the window.
    		long spreatTime = minusDate(oldDate,currentDate);
    		if(spreatTime <= 120){//两分钟内
    			flag=true;
    		}//需要在定义时间后回应否则会一直认为重复
    		hm.remove(key);
    	}
    	// The timestamp is refreshed on every call, repeat or not, so a client resubmitting every
    	// 100 seconds is flagged each time after the first.
    	hm.put(key, currentDate);
    	// Entries older than 120 seconds go on every call, as they can no longer count as repeats.
    	cleanMap();
    	return flag;
    }
    private static String orgKey(HttpServletRequest request){
        StringBuffer key = new StringBuffer("");
        Enumeration list = request.getParameterNames();
        while (list!=null && list.hasMoreElements()) {
        	// The key depends only on parameter values and their order, not on names or the
        	// request path. Any two requests sending the same values in the same order share a
        	// key, and all parameterless requests share one.
        	key.append(request.getParameter(list.nextElement().toString()).hashCode()).append("_");
        }
        return key.toString();
    }
    private static void cleanMap(){
    	System.out.println("mapsize start="+hm.size());
    	String currentDate = getCurrDate();
    	String key = "";
    	Set keySet = hm.keySet();
    	Iterator it = keySet.iterator();
    	// Stale keys are gathered here and removed after the loop, because removing from hm while
    	// iterating its keySet would make the iterator throw ConcurrentModificationException.
    	ArrayList arrList = new ArrayList();
    	while(it.hasNext()){
    		key = it.next().toString();
    		if(minusDate(hm.get(key).toString(),currentDate)>120){//120秒的清理
    			if(hm.containsKey(key))					
    				arrList.add(key);
    		}
    	}
    	it = arrList.iterator();
    	while(it.hasNext()){
    		hm.remove(it.next().toString());
    	}
    }
    /**
     * 获取当前时间，得出：yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getCurrDate() {
       SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       Calendar calendar = Calendar.getInstance();
       Date currentTime = calendar.getTime();
       return format.format(currentTime);
    }
    /**
     * 返回两个时间的差（秒）<br>
     * 注意，Dates1和Date2的都是String类型的时间，格式必须相同，简单的有很多的实现<br>
     * Date2在Date1之后返回的是正整数，相反是负整数<br>
     * @param date1 String 字符串时间1
     * @param date2 String 字符串时间2
     * @return long 以秒为单位的时间差
     */
    public static long minusDate(String date1, String date2){
    	// Null or empty input returns 99999999, far above the 120-second window, so such entries
    	// count as stale rather than as repeats.
    	if((date1 == null || date2 == null) ||
        (date1.length() == 0||date2.length() == 0))
        return 99999999;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long l1 = 0 ; long l2 = 0;//保存两个时间的毫秒形式
        try{
            l1 = sdf.parse(date1).getTime();
            l2 = sdf.parse(date2).getTime();
        } catch (ParseException ex) {
        ex.printStackTrace();
        System.out.println("Parse DATE String ERROR!" + ex.getMessage());
        return 99999999;
        }
        // The result is positive when date2 is later. Both strings carry whole seconds, so the
        // division by 1000 is exact.
        return (l2-l1)/1000;
    }
}
