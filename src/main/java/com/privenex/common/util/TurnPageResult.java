/*
 * Holds paging figures: total count, page size, highest page number and current page. Each starts
 * at 0 and is set on its own, because no field is derived from another.
 */
package com.privenex.common.util;

/**
 * <p>Title: 分页信息</p>
 */
public class TurnPageResult {
  private int counter=0;
  private int pageSize=0;
  private int maxPageNO=0;
  private int currentPageNO=0;
  /**
   * This class never applies the default; pageSize stays 0 until it is set.
   */
  public final static int DEFAULT_PAGE_SIZE = 20;
  public TurnPageResult() {
  }
  public int getCounter() {
    return counter;
  }
  public void setCounter(int counter) {
    this.counter = counter;
  }

  public int getCurrentPageNO() {
    return currentPageNO;
  }
  public void setCurrentPageNO(int currentPageNO) {
    this.currentPageNO = currentPageNO;
  }
  public int getMaxPageNO() {
    return maxPageNO;
  }
  public void setMaxPageNO(int maxPageNO) {
    this.maxPageNO = maxPageNO;
  }
  public int getPageSize() {
    return pageSize;
  }
  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }
}
