/*
 * Joins collections into comma-separated text and maps collections through chains of PreOperate
 * steps. It also splits strings with empty fields kept and compares strings with nulls handled.
 */
package com.privenex.common.util.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class CollectionUtil {

	private CollectionUtil(){}
	
	public static String collection2s(Collection c){
		return collection2s(c, true);
	}
	/**
	 * Returns null for a null or empty collection. For {1,2}, is_string gives "'1','2'" and
	 * otherwise "1,2"; each element gets a leading comma that substring(1) strips from the first.
	 */
	public static String collection2s(Collection c,boolean is_string){
		if (c==null || c.isEmpty()) return null;
		String r="";
		for (Iterator itr=c.iterator();itr.hasNext();) {
			String id=itr.next().toString();
			if(is_string)
				r+=",'"+id+"'";
			else
				r+=","+id;
		}
		return r.substring(1);
	}
	public static List toList(Object[] array,PreOperate po){
		return toList(Arrays.asList(array), po);
	}
	public static List toList(Object[] array,PreOperate[] pos){
		return toList(Arrays.asList(array), pos);
	}
	public static List toList(Collection c,PreOperate po){
		return toList(c, new PreOperate[]{po});
	}
	/**
	 * Each element passes through every PreOperate in array order, and an element whose final
	 * value is null is dropped. With pos null, elements are copied as is, but null elements are
	 * still dropped.
	 */
	public static List toList(Collection c,PreOperate[] pos){
		List r=new ArrayList();
		for (Iterator itr=c.iterator();itr.hasNext();) {
			Object ai = itr.next();
			if(pos!=null)
				for (PreOperate po:pos) {
					ai=po.doOperate(ai);
				}
			if(ai==null) continue;
			r.add(ai);
		}
		return r;
	}
	/**
	 * Delimiters are returned as tokens so that empty fields can be detected. An empty string is
	 * added for a leading delimiter, a delimiter right after another, and a trailing delimiter.
	 * For "a,,b," with "," the result is {"a","","b",""}, and for ",a" it is {"","a"}. An empty
	 * input gives an empty array.
	 */
	public static String[] string2List(String str,String tn) {
		ArrayList al=new ArrayList();
		boolean f=true;
		boolean tf=false;
		String s=null;
		for(StringTokenizer st=new StringTokenizer(str,tn,true);st.hasMoreTokens();) {
			s=st.nextToken();
			if(tn.contains(s)) {
				if(f || tf) al.add("");
				tf=true;
			} else {
				al.add(s);
				tf=false;
			}
			if(f) f=false;
		}
		if(s!=null && tn.contains(s))
			al.add("");
		return (String[])al.toArray(new String[al.size()]);
	}
	/**
	 * Null sorts before non-null; null means both are non-null and the caller must compare them
	 * itself.
	 */
	public static Integer nullCompaer(Object o1,Object o2){
		if(o1==null && o2==null) return 0;
		if(o1==null) return -1;
		if(o2==null) return 1;
		return null;
	}
	public final static int STRING_COMPARE_ISTRIM=1;
	public final static int STRING_COMPARE_ISUPPERCASE=2;
	/**
	 * type is a bit set: 1 trims, 2 upper-cases, and 3 does both, so " a" and "A" with type 3
	 * compare as 0.
	 */
	public static int stringCompare(String s1,String s2,int type){
		Integer r=nullCompaer(s1, s2);
		if(r==null) {
			if((type & STRING_COMPARE_ISTRIM)!=0){
				s1=s1.trim();
				s2=s2.trim();
			}
			if((type & STRING_COMPARE_ISUPPERCASE)!=0){
				s1=s1.toUpperCase();
				s2=s2.toUpperCase();
			}
			r=s1.compareTo(s2);
		}
		return r;
	}

}
