/*
 * Carries chart input as one serializable holder: object names, group names, a row-by-column
 * String table of values, and a Vector of column names for multi-chart use.
 */
package com.privenex.chart.common;

import java.io.Serializable;
import java.util.Vector;

public class GraphDataSet implements Serializable{
	
	/**多图形复合使用的列名**/
	private Vector vMultsColName=new Vector();

    /**柱状图专用-画图形数据某一维度（比如：vertical=false,x-categoryName,y-objName,data-g1,g2,g3）**/
    private String[] objectName;

    /**柱状图专用-画图形数据某一维度的数据项目（比如：vertical=true,x-objName,y-categoryName,item-g1,g2,g3）**/
    private String[] groupName;

    /**柱状图、折线、曲面、甘特图专用-objName(群组),分组,数值-的二维数组,都为String实例**/
    private String[][] graphData;

	public void setObjectName(String[] objectName){
		this.objectName=objectName;
	 }

	public String[] getObjectName(){
		 return this.objectName;
	}

	public void setGroupName(String[]groupName){
		this.groupName=groupName;
	}

	public String[] getGroupName(){
		return this.groupName;
	}

	/**
	 * Keeps the caller's array reference as is. The SQL parsers pass rows of three or six String
	 * cells, with numeric cells already turned into double text.
	 */
	public void setGraphData(String[][] graphData){
		this.graphData=graphData;
	}
	public String[][] getGraphData(){
		return this.graphData;
	}

	public void setVMultsColName(Vector vMultsColName) {
		this.vMultsColName = vMultsColName;
	}

	public Vector getVMultsColName() {
		return vMultsColName;
	}

}
