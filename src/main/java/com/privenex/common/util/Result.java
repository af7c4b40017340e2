/*
 * Carries one page of query results, as BaseBeans or form beans with their column names and types.
 * It also holds the total count, the 1-based first row and the page length, from which the page
 * numbers are derived. The page length defaults to Integer.MAX_VALUE, so without setResultSize
 * everything is one page.
 */
package com.privenex.common.util;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;

/**
 * 一页查询结果及分页信息
 */
public class Result {
	private BaseBean[] baseBeans;
	private FormBean[] forms;
	private String[] colNames;
	private String[] colTypeNames;
	/* 记录总数 */
	private int counter = 0;
	/* 本页第一条记录的位置,从1开始 */
	private int startPosition = 1;
	/* 页长度 */
	private int resultSize = Integer.MAX_VALUE;

	public BaseBean[] getBaseBeans() {
		return baseBeans;
	}
	public void setBaseBeans(BaseBean[] baseBeans) {
		this.baseBeans = baseBeans;
	}
	public FormBean[] getForms() {
		return forms;
	}
	public void setForms(FormBean[] forms) {
		this.forms = forms;
	}
	public String[] getColNames() {
		return colNames;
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
	public int getCounter() {
		return counter;
	}
	public void setCounter(int counter) {
		this.counter = counter;
	}
	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}
	public void setResultSize(int resultSize) {
		this.resultSize = resultSize;
	}

	/**
	 * 总页数,没有记录时为0
	 */
	public int getMaxPageNo() {
		// Rounds up: 25 records at 10 a page give 2 + 1 = 3 pages, and 0 records give 0. A page
		// length of 0 throws ArithmeticException.
		return counter / resultSize + (counter % resultSize > 0 ? 1 : 0);
	}

	/**
	 * 当前页号,从1开始
	 */
	public int getCurrentPageNo() {
		// A first row of 21 at 10 a page gives 20 / 10 + 1 = 3.
		return (startPosition - 1) / resultSize + 1;
	}
}
