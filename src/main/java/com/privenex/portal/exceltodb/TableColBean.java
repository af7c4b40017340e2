package com.privenex.portal.exceltodb;

/**
 * One EXCEL_INFO row: which Excel column (excelColNum, -1 = none) goes to which column of
 * which table, whether it may be empty (nullAllow 0 = not null), the column type code and where
 * a value that is not in the sheet comes from (externaltype, externalkey).
 */
public class TableColBean {
	private int excelColNum;
	private int nullAllow;
	private String tableColName = null;
	private int tableColType;
	private String dbName = null;
	private String tableName = null;
	private String externalkey = null;
	private int externaltype;

	public TableColBean() {
	}

	public int getExcelColNum() {
		return excelColNum;
	}

	public void setExcelColNum(int excelColNum) {
		this.excelColNum = excelColNum;
	}

	public int getNullAllow() {
		return nullAllow;
	}

	public void setNullAllow(int nullAllow) {
		this.nullAllow = nullAllow;
	}

	public String getTableColName() {
		return tableColName;
	}

	public void setTableColName(String tableColName) {
		this.tableColName = tableColName;
	}

	public int getTableColType() {
		return tableColType;
	}

	public void setTableColType(int tableColType) {
		this.tableColType = tableColType;
	}


	public void setDbName(String dbName) {
		this.dbName = dbName;
	}


	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getExternalkey() {
		return externalkey;
	}

	public void setExternalkey(String externalkey) {
		this.externalkey = externalkey;
	}

	public int getExternaltype() {
		return externaltype;
	}

	public void setExternaltype(int externaltype) {
		this.externaltype = externaltype;
	}
}
