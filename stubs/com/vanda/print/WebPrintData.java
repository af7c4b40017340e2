/*
 * Stand-in for com.vanda.print.WebPrintData, the data bean of an outside web print component that
 * no Maven Central artifact serves. This is not the vendor class: it holds only what the caller
 * uses (test.json.grid_print fills it and writes it with ObjectOutputStream). A print client
 * reading the stream must use this same class.
 */
package com.vanda.print;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebPrintData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List dataList = new ArrayList();
	private Map dataMap = new HashMap();

	public WebPrintData() {
	}

	public List getDataList() {
		return dataList;
	}

	public Map getDataMap() {
		return dataMap;
	}
}
