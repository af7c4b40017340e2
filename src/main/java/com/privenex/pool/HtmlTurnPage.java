/*
 * Holds paging state for one request: the requested page number parsed from text, plus the total
 * record count and last page number, which a query fills in after counting rows. The page size is
 * read from the record_num property on every call.
 */
package com.privenex.pool;

import com.privenex.common.util.ReadProperties;

import javax.servlet.ServletRequest;

public class HtmlTurnPage {
	ServletRequest request;

	int counter = 0;

	int maxpagesize = 0;

	int CurrentPageNO = 0;

	String strPage = "";

	public HtmlTurnPage(String pageno) {
		this.strPage = pageno;
		init();
	}

	/**
	 * Null or empty text means page 1, and values below 1 are raised to 1; non-numeric text throws
	 * NumberFormatException from the constructor.
	 */
	private void init() {
		if (strPage == null || strPage.length() == 0) {
			CurrentPageNO = 1;
		} else {
			CurrentPageNO = Integer.parseInt(strPage);
			if (CurrentPageNO < 1) {
				CurrentPageNO = 1;
			}
		}
	}

	public int getCurrentPageNO() {
		return this.CurrentPageNO;
	}

	public int getPageSize() {
		return Integer.parseInt(ReadProperties.getString("record_num"));
	}

	public int getCounter() {
		return this.counter;
	}

	public int getMaxPageNO() {
		return this.maxpagesize;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public void setMaxpageNO(int maxpagesize) {
		this.maxpagesize = maxpagesize;
	}

	public void setCurrentPageNO(int currentPageNO) {
		this.CurrentPageNO = currentPageNO;
	}
}
