/*
 * Holds the paging state for a query and derives page numbers and row positions from it. It also
 * carries the where, order-by and SQL text, a top number, column names and types, and sums for
 * chosen fields. Callers set the page size and current page, then call setTotalCount, which works
 * out pageCount and pulls currentPage into range. getStartPosition and getEndPosition turn that
 * into a 1-based row window. setField4Sum turns sum mode on and registers fields, and setFieldSum
 * stores a sum and turns the mode off.
 */
package com.privenex.hibernate.databean;

import java.io.Serializable;
import java.util.HashMap;

public class PageRoll
implements Serializable {
  private int currentPage, pageSize, totalCount, pageCount, topNum;
  private String whereClause, orderBy, sql;

  /**
   * Maps each field name to its sum kept as text, starting at "0"; sumFieldCaptions holds the
   * matching captions under the same keys.
   */
  private HashMap sumFields;
  private HashMap sumFieldCaptions;
  private boolean sumMode;

  /**
   * 保存字段列
   */
private String[] colNames = null;
  /**
   * 保存字段列的数据类型(用于扩展)
   */
  private String[] colTypeNames = null;
public String[] getColTypeNames() {
	return colTypeNames;
}

public void setColTypeNames(String[] colTypeNames) {
	this.colTypeNames = colTypeNames;
}

public String[] getColNames() {
	return colNames;
}

public void setColNames(String[] colNames) {
	this.colNames = colNames;
}

  public PageRoll() {
    currentPage = 0;
    // Integer.MAX_VALUE stands for no paging, the same value setPageSize(-1) sets.
    pageSize = Integer.MAX_VALUE;
    totalCount = 0;
    pageCount = 0;
    sql="";
    topNum=0;
    sumFields = new HashMap();
    sumFieldCaptions = new HashMap();
    sumMode = false;
    orderBy = "";
    whereClause = "";
  }

  public int getCurrentPage() {
    return currentPage;

  }

  /**
   * With paging on this is start plus page size: page 3 of size 10 gives 21 + 10 = 31. Without
   * paging it returns the page size itself.
   */
  public int getEndPosition() {
    int startPosition = getStartPosition();
    int rv = 0;

    if (pageSize > 0 && pageSize < Integer.MAX_VALUE)
      rv = startPosition + pageSize;
    else
      rv = pageSize;

    return rv;
  }

  public String getOrderBy() {
    return orderBy;
  }

  public int getPageCount() {
    return pageCount;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getStartPosition() {
    int rv = 0;

    // The window is 1-based: page 3 with size 10 gives (3 - 1) * 10 + 1 = 21, and page 0 or below
    // gives 1.
    if (currentPage > 0 && pageSize > 0)
      rv = (currentPage - 1) * pageSize + 1;
    else
      rv = 1;

    return rv;
  }

  public String getSumFieldCaption(String field) {
    return (String) sumFieldCaptions.get(field);
  }

  public String[] getSumFields() {
    // The names come back in HashMap iteration order, which is not the order they were registered
    // in.
    Object[] keys = sumFields.keySet().toArray();
    String[] rv = new String[keys.length];

    for (int i = 0; i < keys.length; i++)
      rv[i] = (String) keys[i];

    return rv;
  }

  /**
   * A blank name gives "", while a name never registered gives null.
   */
  public String getSumOfField(String field) {
    if (field == null || field.trim().length() <= 0)
      return "";
    return (String) sumFields.get(field);
  }

  public int getTotalCount() {
    return totalCount;
  }

  public String getWhereClause() {
    return whereClause;
  }

  public boolean isSumMode() {
    return sumMode;
  }

  public boolean setCurrentPage(int page) {
    currentPage = page;

    // This only reports whether the page lies past the last known pageCount; setTotalCount is what
    // moves it back into range.
    return (currentPage > pageCount);
  }

  public void setField4Sum(String field, String fieldCaption) {
    // Sum mode is switched on even when the field is blank and nothing is registered.
    sumMode = true;
    if (field == null || field.trim().length() <= 0)
      return;

    sumFields.put(field, "0");
    sumFieldCaptions.put(field, fieldCaption);
  }

  public void setFieldSum(String field, String value) {
    sumMode = false;
    sumFields.put(field, value);
  }

  public void setOrderBy(String orderBy) {
    this.orderBy = orderBy;
  }

  /**
   * -1 表示不分页
   */
  public void setPageSize(int size) {
    if (size == -1)
      size = Integer.MAX_VALUE;
    pageSize = size;
  }

  public boolean setTotalCount(int count) {
    totalCount = count;
    // This is ceiling division: 25 rows at size 10 gives 2 + 1 = 3 pages, and any positive count
    // without paging gives 1. A page size of 0 makes it throw ArithmeticException.
    pageCount = totalCount / pageSize +
        ( (totalCount % pageSize) > 0 ? 1 : 0);
    // When there are rows, a page below 1 becomes page 1.
    if (pageCount > 0 && currentPage < 1)
      currentPage = 1;

    // A page past the end is pulled back and true is returned. For example, page 5 with 3 pages
    // becomes 3, and with 0 rows any page becomes 0.
    boolean overflow = (currentPage > pageCount);
    if (overflow)
      currentPage = pageCount;

    return overflow;
  }

  public void setWhereClause(String newWhereClause) {
    whereClause = newWhereClause;
  }

public String getSql() {
	return sql;
}

public void setSql(String sql) {
	this.sql = sql;
}

public int getTopNum() {
	return topNum;
}

public void setTopNum(int topNum) {
	this.topNum = topNum;
}

}
