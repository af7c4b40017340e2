/*
 * Keeps only non-blank strings; nulls, blanks and non-strings become null.
 */
package com.privenex.common.util.collections;

public class FilterNullOperateImpl implements PreOperate {

	public Object doOperate(Object o) {
		if(o!=null && o instanceof String && !"".equals(((String)o).trim())) return o;
		return null;
	}

}
