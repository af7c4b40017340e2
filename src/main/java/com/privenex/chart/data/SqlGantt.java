/*
 * Turns the rows of a Gantt chart query into a string table for drawing. sqlProcs reads column
 * names from the first bean's key set, copies each row's object, start, end and Y values (plus a
 * rate for gantt_rate) into the inherited graphData array, and stores it in a new inherited
 * dataSet. It also fills blank axis titles and URL parameter names on the passed GraphParam,
 * changing that object in place. Empty or null input yields null instead of a data set.
 */
package com.privenex.chart.data;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSCosException;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * 
 * 功能：用于甘特图的数据处理
 *  
 */
public class SqlGantt extends SqlBase
{

	/**
	 * 功能：该函数完成sql查询得到的记录集的处理，得到能够直接用于画图的数据格式
	 * @param baseBeans
	 * @param graphParam
	 * @return GraphDataSet
	 * @throws SSCosException
	 */
	protected GraphDataSet sqlProcs(BaseBean[] baseBeans,GraphParam graphParam)
	throws SSCosException
	{
		dataSet = new GraphDataSet();
		String colNameObj="",colNameDateBeg="",colNameDateEnd="",colNameY="";
		String 	colNameRate="";
		String strTemp = "";
		int iTemp = 0;
		try 
		{
			if(baseBeans == null || baseBeans.length == 0)
				return null;
			// Column names come from the first bean only, in whatever order its map's key set
			// yields them; positions 0 to 3 (and 4) are then read as object, start, end, Y and
			// rate.
			Object[] columns = (baseBeans[0].getHashMap()).keySet().toArray();
			int colNum = columns.length;
			// gantt_normal needs four columns and any other type needs five; the fifth table
			// column is filled only for gantt_rate.
			if (graphParam.graphType.equalsIgnoreCase("gantt_normal"))
			{
				iTemp = 4;
			}
			else
			{
				iTemp = 5;
			}
			if(colNum < iTemp)
				throw new 
				SSCosException("sql语句中字段数目为"+colNum+",不符合语法要求！");
			colNameObj = String.valueOf(columns[0]);
			colNameDateBeg = String.valueOf(columns[1]);
			colNameDateEnd = String.valueOf(columns[2]);
			colNameY = String.valueOf(columns[3]);
			if (graphParam.graphType.equalsIgnoreCase("gantt_rate"))
			{
				colNameRate = String.valueOf(columns[4]);
			}
			graphData = new String[baseBeans.length][iTemp];
			for (int i = 0;i < baseBeans.length;i ++)
			{
				graphData[i][0] = String.valueOf(baseBeans[i].get(colNameObj));
				// Prints a message to standard output for each row whose start value is a
				// java.sql.Date.
				if(baseBeans[i].get(colNameDateBeg) instanceof Date)
				{
					graphData[i][1] = baseBeans[i].get(colNameDateBeg).toString();
					System.out.println("开始日期是date型");
				}
				else
				{
					graphData[i][1] = String.valueOf(baseBeans[i].get(colNameDateBeg));
				}
				if(baseBeans[i].get(colNameDateEnd) instanceof Date)
				{
					graphData[i][2] = baseBeans[i].get(colNameDateEnd).toString();
				}
				else
				{
					graphData[i][2] = String.valueOf(baseBeans[i].get(colNameDateEnd));
				}
				graphData[i][3] = String.valueOf(baseBeans[i].get(colNameY));
				if (graphParam.graphType.equalsIgnoreCase("gantt_rate"))
				{
					strTemp = String.valueOf(baseBeans[i].get(colNameRate));
					// Parsing through BigDecimal normalises the rate, e.g. "12" becomes "12.0"; a
					// missing value turns into the text "null", which fails to parse and ends in
					// the wrapped SSCosException below.
					BigDecimal bigTemp = new BigDecimal(strTemp);
					graphData[i][4] = String.valueOf(bigTemp.doubleValue());
				}
			}//end for
			dataSet.setGraphData(graphData);	
			// Blank axis titles fall back to the object and Y column names; calling trim on a null
			// title throws and is wrapped below.
			if (graphParam.xAxisTitle.trim().length() == 0)
			{
				graphParam.xAxisTitle = colNameObj;
			}
			if (graphParam.yAxisTitle.trim().length() == 0)
			{
				graphParam.yAxisTitle = colNameY;
			}
			if (graphParam.graphUrl.length() > 0)
			{
				graphParam.isGraphURL = true;
				if (graphParam.urlParamObj.length() == 0)
				{
					graphParam.urlParamObj = "objName";
				}
				if (graphParam.urlParamX.length() == 0)
				{
					graphParam.urlParamX = "yValue";
				}
			}
		}//end try
		catch(SSCosException sse){
			throw sse;
		}		
		catch(Exception e){
			e.printStackTrace();
			throw new SSCosException("解析纪录集过程异常!",e);
		}
		return dataSet;
	}//end sqlProcs
	
	/**
	 * 功能：以固定数据进行测试
	 * @return GraphDataSet
	 */
	private GraphDataSet test()
	{
		dataSet = new GraphDataSet();
		objectName = new String[3];
		objectName[0] = "红";
		objectName[1] = "蓝";
		objectName[2] = "绿";
		String[][] testData = {{"红","1季度","1"},{"红","2季度","6"},{"红","3季度","4"},
		{"蓝","1季度","5"},{"蓝","2季度","10"},{"蓝","3季度","8"},
		{"绿","1季度","4"},{"绿","2季度","7"},{"绿","3季度","3"}};
		dataSet.setObjectName(objectName);
		dataSet.setGraphData(testData);
		return dataSet;
	}//end test
	
	public static void main(String[] args) {
	}
}
