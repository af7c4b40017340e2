/*
 * Collects fixed Chinese message texts for chart generation: notices for a null GraphParam, a null
 * dataset or no data, and error texts that name the drawing, dataset-building and chart-creation
 * steps.
 */
package com.privenex.chart.common;

public class ErrorMsg {
    /**信息：传入参数对象GraphParam为空**/
    public static final String INF_PARA_NULL = "传入参数对象GraphParam为空";
    
	/**信息：传入的数据集对象DATASET为空,方法：createDataset()**/
	public static final String INF_DATASET_NULL = "传入的数据集对象DATASET为空,方法：createDataset()";

	/**信息：No data available**/
	public static final String INF_NO_DATA = "No data available";
	
    /**错误：生成图形过程异常，方法：drawGraph()**/
    public static final String ERR_DRAW = "生成图形过程异常，方法：drawGraph()";
    
    /**错误：生成图形使用的数据集对象过程异常,方法：createDataset()**/
    public static final String ERR_DATASET = "生成图形使用的数据集对象过程异常,方法：createDataset()";
    
    /**错误：生成图形过程异常,方法：createChart()**/
    public static final String ERR_CHART = "生成图形过程异常,方法：createChart()";
    
    public static final String ERR_TASK = "";
}
