/*
 * Maps variable names to values as a plain HashMap and adds getters that convert a stored value on
 * read, so callers may store numbers, booleans or their text.
 */
package com.privenex.pool;

import java.util.HashMap;

/**
 * <p>Title: DataPool</p>
 * <p>Description: 流程/页面的数据池,变量名到变量值</p>
 */
public class DataPool extends HashMap {

    public DataPool() {
        super();
    }

    /**
     * 变量值的文本,没有该变量或值为null时返回null
     */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    /**
     * 变量值的整数,没有该变量或值为null时返回0
     */
    public int getInt(String key) {
        Object value = get(key);
        if (value == null)
            return 0;
        if (value instanceof Number)
            return ((Number) value).intValue();
        String s = value.toString().trim();
        // Numbers are truncated by intValue (3.7 gives 3); blank text gives 0, and other
        // non-numeric text throws NumberFormatException.
        return s.length() == 0 ? 0 : Integer.parseInt(s);
    }

    /**
     * 变量值的布尔值,没有该变量或值为null时返回false
     */
    public boolean getBoolean(String key) {
        Object value = get(key);
        if (value == null)
            return false;
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue();
        // Only text equal to true, ignoring case, gives true.
        return Boolean.valueOf(value.toString().trim()).booleanValue();
    }

    public Object getObject(String key) {
        return get(key);
    }

}
