/*
 * Holds one record as an ordered map from column name to value, with keys trimmed and upper-cased
 * so that lookups ignore case and surrounding blanks. Column order is insertion order unless
 * setColNames supplies an explicit list, which get(int) then follows. The table name and where
 * clause travel with the record for update and delete.
 */
package com.privenex.common.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * <p>Title: BaseBean</p>
 * <p>Description: 一条记录: 字段名(大写,不区分大小写)到字段值的有序映射,
 * 以及增删改时使用的表名和where子句</p>
 */
public class BaseBean implements Serializable {

    private HashMap hashMap = new LinkedHashMap();

    private String[] colNames = null;

    private String[] colTypeNames = null;

    private String tableName = null;

    /* update/delete 使用的where子句(不含where) */
    public String whereClause = null;

    public BaseBean() {
    }

    /* 字段名不区分大小写,也不计两端的空白(如按逗号拆开的字段列表) */
    private static String key(String name) {
        // For example " infName " becomes INFNAME; a null name stays null, which the map accepts
        // as a key.
        return name == null ? null : name.trim().toUpperCase();
    }

    public Object get(String name) {
        return hashMap.get(key(name));
    }

    /**
     * 按字段的位置取值,位置与getColNames()一致,从0开始
     */
    public Object get(int index) {
        // With explicit colNames the index refers to that array, so a listed name with no value
        // gives null; an index out of range throws.
        return get(getColNames()[index]);
    }

    public void put(String name, Object value) {
        hashMap.put(key(name), value);
    }

    public String[] getColNames() {
        if (colNames != null)
            return colNames;
        // A new array on each call, in first-insertion order; putting an existing key again does
        // not move it.
        return (String[]) hashMap.keySet().toArray(new String[hashMap.size()]);
    }

    public void setColNames(String[] colNames) {
        this.colNames = colNames;
    }

    public String[] getColTypeNames() {
        return colTypeNames;
    }

    public void setColTypeNames(String[] colTypeNames) {
        this.colTypeNames = colTypeNames;
    }

    public HashMap getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap map) {
        // Every key goes through put, so keys differing only in case or blanks collapse into one,
        // and the last in the source map's order wins; a null key becomes NULL.
        hashMap.clear();
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            Object name = it.next();
            put(String.valueOf(name), map.get(name));
        }
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    /**
     * 字段个数的预估,只作提示
     */
    public void setLength(int length) {
    }

    public String toString() {
        // For example EX_INTERFACE{INFID=1}, or just the map when no table is set.
        return tableName == null ? hashMap.toString() : tableName + hashMap;
    }
}
