/*
 * Wraps commons-beanutils for cloning, property listing and copying between objects, and converts
 * BaseBean records into JavaBeans. Every copy path ends in the five-argument beanCopy. That method
 * reads each value from the source through a ValOperate and writes it to the target with
 * BeanUtils.setProperty. Plain bean copies read through a shared BeanUtilVOImpl, and BaseBean
 * conversions read through a shared BaseBeanVOImpl. Checked failures are printed and rethrown as
 * RuntimeException, so callers never handle checked exceptions.
 */
package com.privenex.common.util.bean;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.bean.serialize.BeanEncoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 提供直接实用的Java对象成员操作工具；
 * 针对常用、易出错操作进行封装。
 */
public class BeanUtil{
	
	private BeanUtil(){}
	
	public static Object cloneBean(Object bean){
		try {
			return org.apache.commons.beanutils.BeanUtils.cloneBean(bean);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Serializes the object to bytes with BeanEncoder and reads it back, so the copy is built
	 * fresh from the byte form rather than from shared references.
	 */
	public static <T extends Serializable> T deepClone(T obj){
		try {
			byte[] bs=BeanEncoder.bean2bytes(obj);
			return (T)BeanEncoder.bytes2bean(bs);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Takes the key set of BeanUtils.describe, which maps readable property names to values; a
	 * null or empty key set yields an empty array, never null.
	 */
	public static String[] getPrepNames(Object bean){
		try {
			Set ps=org.apache.commons.beanutils.BeanUtils.describe(bean).keySet();
			if(ps==null || ps.size()==0) return new String[0];
			return (String[])ps.toArray(new String[ps.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Target and source names are paired by index, so srcBeanPrepnames must be at least as long as
	 * prepnames; otherwise the index error is rethrown unchecked. With prepnames {"name","age"}
	 * and srcBeanPrepnames {"NM","AG"}, target name gets source NM. Null prepnames means all of
	 * the target's properties; null or empty source names reuse the target names. Null source
	 * values are skipped, so the target keeps its existing value.
	 */
	public static void beanCopy(Object srcBean,Object bean,String[] prepnames,String[] srcBeanPrepnames,ValOperate vo){
		try {
			if(prepnames==null) prepnames=getPrepNames(bean);
			if(srcBeanPrepnames==null || srcBeanPrepnames.length==0) srcBeanPrepnames=prepnames;
			for(int i=0;i<prepnames.length;i++){
				String pn=prepnames[i];
				String spn=srcBeanPrepnames[i];
				Object v=vo.get(srcBean, spn);
				if(v!=null) org.apache.commons.beanutils.BeanUtils.setProperty(bean, pn, v);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	public static void beanCopy(Object srcBean,Object bean){
		beanCopy(srcBean, bean, null, null);
	}
	public static void beanCopy(Object srcBean,Object bean,String[] prepnames){
		beanCopy(srcBean, bean, prepnames, null);
	}
	/**
	 * Stateless reader shared by all plain bean copies.
	 */
	private static final BeanUtilVOImpl beanVo=new BeanUtilVOImpl();
	public static void beanCopy(Object srcBean,Object bean,String[] prepnames,String[] srcBeanPrepnames){
		beanCopy(srcBean, bean, prepnames, srcBeanPrepnames, beanVo);
	}

	
	public static void baseBean2JavaBean(BaseBean bb,Object bean){
		baseBean2JavaBean(bb, bean, null, null);
	}

	public static void baseBean2JavaBean(BaseBean bb,Object bean,String[] prepnames){
		baseBean2JavaBean(bb, bean, prepnames, null);
	}
	/**
	 * Stateless reader shared by all BaseBean conversions; it upper-cases each source name before
	 * lookup.
	 */
	private static final BaseBeanVOImpl baseBeanVo=new BaseBeanVOImpl();
	public static void baseBean2JavaBean(BaseBean bb,Object bean,String[] prepnames,String[] baseBeanPrepnames){
		beanCopy(bb, bean, prepnames, baseBeanPrepnames, baseBeanVo);
	}

	public static Object baseBean2JavaBean(BaseBean bb,Class beanClazz){
		return baseBean2JavaBean(bb, beanClazz, null, null);
	}
	public static Object baseBean2JavaBean(BaseBean bb,Class beanClazz,String[] prepnames){
		return baseBean2JavaBean(bb, beanClazz, prepnames, null);
	}
	/**
	 * beanClazz needs an accessible no-argument constructor; a construction failure is rethrown
	 * before any copying starts.
	 */
	public static Object baseBean2JavaBean(BaseBean bb,Class beanClazz,String[] prepnames,String[] baseBeanPrepnames){
		Object bean=null;
		try {
			bean = beanClazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		baseBean2JavaBean(bb, bean, prepnames, baseBeanPrepnames);
		return bean;
	}
	
	/**
	 * Property names are taken once from a throwaway instance and reused for every element,
	 * instead of describing each new bean.
	 */
	public static List baseBeanArrays2JavaBeanList(BaseBean[] bbs,Class beanClazz){
		String[] prepnames;
		try {
			prepnames = getPrepNames(beanClazz.newInstance());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return baseBeanArrays2JavaBeanList(bbs, beanClazz, prepnames);
	}
	public static List baseBeanArrays2JavaBeanList(BaseBean[] bbs,Class beanClazz,String[] prepnames){
		return baseBeanArrays2JavaBeanList(bbs, beanClazz, prepnames, null);
	}
	public static List baseBeanArrays2JavaBeanList(BaseBean[] bbs,Class beanClazz,String[] prepnames,String[] baseBeanPrepnames){
		List rl=new ArrayList();
		// A null or empty array yields an empty list, not null.
		if(bbs==null || bbs.length<=0) return rl;
		for(int i=0;i<bbs.length;i++){
			rl.add(baseBean2JavaBean(bbs[i], beanClazz, prepnames, baseBeanPrepnames));
		}
		return rl;
	}
	
}
