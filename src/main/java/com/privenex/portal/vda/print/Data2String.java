/*
 * Converts one cell value to the text printed for a custom column type.
 */
package com.privenex.portal.vda.print;

public interface Data2String {

	public String val2String(Object val);
}
