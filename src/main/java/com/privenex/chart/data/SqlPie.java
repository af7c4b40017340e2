/*
 * Turns the rows of a pie chart query into a two-column string table of slice name and numeric
 * value, stored on a new inherited data set. Only the first two column names of the first bean are
 * used and extra columns are ignored. When a graph URL is set it enables links and defaults the
 * object parameter name. Empty or null input yields null.
 */
package com.privenex.chart.data;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSCosException;

import java.math.BigDecimal;

/**
 * 
 * 功能：用于饼图的类，完成对饼图sql查询结果进行数据处理，得到能够用于画图的数据格式
 */
public class SqlPie extends SqlBase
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
		String colNameObj="",colNameValue="",strObjName="",strValue="";
		try 
		{
			if(baseBeans == null || baseBeans.length == 0)
				return null;
			Object[] columns = (baseBeans[0].getHashMap()).keySet().toArray();
			int colNum = columns.length;
			if(colNum < 2)
				throw new 
				SSCosException("sql语句中字段数目为"+colNum+",不符合语法要求！");
			colNameObj = String.valueOf(columns[0]);
			colNameValue = String.valueOf(columns[1]);
			graphData = new String[baseBeans.length][2];
			for(int i=0;i<baseBeans.length;i++)
			{
			 strObjName = String.valueOf(baseBeans[i].get(colNameObj));
			 strValue = String.valueOf(baseBeans[i].get(colNameValue));
			 // Values pass through BigDecimal, so e.g. "5" is stored as "5.0"; a null cell becomes
			 // "null" and fails to parse, ending in the wrapped SSCosException.
			 BigDecimal bigTemp = new BigDecimal(strValue);
			 graphData[i][0] = strObjName;
			 graphData[i][1] =String.valueOf(bigTemp.doubleValue());
			}
			dataSet.setGraphData(graphData);
			if (graphParam.graphUrl.length() > 0)
			{
				if (graphParam.urlParamObj.length() == 0)
				{
					graphParam.urlParamObj = "objName";
				}
				graphParam.isGraphURL = true;
			}
		}//end try
		catch(SSCosException sse){
			// Rethrown as is so the column-count message is not wrapped a second time.
			throw sse;
		}		
		catch(Exception e){
			e.printStackTrace();
			throw new SSCosException("解析纪录集过程异常!",e);
		}
		return dataSet;
	} // end sqlProcs

	/**
	 * 功能：以固定数据进行测试,
	 * @return GraphDataSet
	 */
	private GraphDataSet test()
	{
		dataSet = new GraphDataSet();
		objectName = new String[3];
		objectName[0] = "红";
		objectName[1] = "蓝";
		objectName[2] = "绿";
		String[][] testData = {{"红","1"},{"蓝","5"},{"绿","4"}};
		dataSet.setObjectName(objectName);
		dataSet.setGraphData(testData);
		return dataSet;
	} // end test
	
	public static void main(String[] args) {
	}
}
