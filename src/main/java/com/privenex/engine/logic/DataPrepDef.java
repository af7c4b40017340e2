/*
 * Holds one data-preload definition of a workflow step in public fields; ProcessDataPrep fills it
 * from one dataselects entry, where tsfmFlag "0" selects a plain query and any other value selects
 * an expanded query keyed by keyGroup.
 */
package com.privenex.engine.logic;

import java.sql.Date;

public class DataPrepDef {

	public String businessId = "";

	public String version = "";

	public String stepId = "";

	public int serialNo = 0;

	public String viewName = "";

	public String viewMemo = "";

	public String queryCmd = "";

	public int maxRows = 0;

	public String tsfmFlag = "0";

	public String keyGroup = "";

	public String errorMsg = "";

	public String engErrorMsg = "";

	public char scopeFlag = '\0';

	public Date createDate = null;

	public Date updateDate = null;

	public String recDac = "";

	public String datasource = "";

	/**
	 * DataPrepDef default constructor.
	 */
	public DataPrepDef() {
	}

}
