/*
 * Reads and writes JavaBean properties through PropertyUtils. Unreadable properties read as null
 * and unwritable ones are skipped; reflection failures are printed and rethrown unchecked.
 */
package com.privenex.common.util.bean;

import org.apache.commons.beanutils.PropertyUtils;

public class BeanUtilVOImpl implements ValOperate {

	public Object get(Object target, String pName) {
		try {
			if(!PropertyUtils.isReadable(target, pName)) return null;
			return PropertyUtils.getProperty(target, pName);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public void set(Object target, String pName, Object val) {
		try {
			if(PropertyUtils.isWriteable(target, pName)){
				PropertyUtils.setProperty(target, pName, val);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

}
