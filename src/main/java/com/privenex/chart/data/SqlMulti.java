/*
 * Turns the rows of a multi-value chart query into a string table: the first column is the label
 * and every further column is a numeric series. The column names go into the inherited
 * vMultsColName vector, which is stored on the data set and also fills graphParam.axisName when
 * that list is empty, next to default axis titles and URL parameter names. Empty or null input
 * yields null.
 */
package com.privenex.chart.data;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSCosException;

import java.math.BigDecimal;
import java.util.Vector;

/**
 *功能：该类是用来对多数值类图形进行处理的
 */

public class SqlMulti extends SqlBase {
	 
	/**
	 * 功能：该函数完成sql查询得到的记录集的处理，得到能够直接用于
	 * 画图的数据格式
	 * @param baseBeans
	 * @param graphParam
	 * @return GraphDataSet
	 * @throws SSCosException
	 */
	protected GraphDataSet sqlProcs(BaseBean[] baseBeans, GraphParam graphParam)
			throws SSCosException {

		dataSet = new GraphDataSet();
		String colNameX = "";
		vMultsColName = new Vector();
		String strTemp = "";
		try {
			if(baseBeans == null || baseBeans.length == 0)
				return null; //无记录集 
			Object[] columns = (baseBeans[0].getHashMap()).keySet().toArray();
			int colNum = columns.length;
			// At least three columns are required: one label column and at least two numeric
			// columns.
			if(colNum < 3)
				throw new 
				SSCosException("sql语句中字段数目为"+colNum+",不符合语法要求！");
			// The loop runs i from 1 to colNum and stores column i-1, so every column, label
			// included, lands in vMultsColName at the same index as in the key-set array.
			for(int i=1;i<colNum+1;i++){ 
				//获取x坐标轴及对应标签名及y值所有的列名
				if(i == 1)
					colNameX = String.valueOf(columns[i - 1]);//x轴列名
				vMultsColName.add(i-1,String.valueOf(columns[i - 1]));//存各列的列名
			}//end for
			graphData = new String[baseBeans.length][vMultsColName.size()];
		//存每组坐标值及xy轴名
			for(int i=0;i<baseBeans.length;i++){//对记录集进行筛选			
				graphData[i][0] = String.valueOf(baseBeans[i].get(colNameX));
				for(int j = 1;j<vMultsColName.size();j++){
					// Each series value is parsed via BigDecimal and rewritten as a double string,
					// e.g. "7" becomes "7.0"; a null or non-numeric cell fails here and is wrapped
					// as an SSCosException.
					strTemp = String.valueOf(baseBeans[i].get((String)vMultsColName.get(j)));
					BigDecimal bigTemp = new BigDecimal(strTemp);
					graphData[i][j] = String.valueOf(bigTemp.doubleValue());
				}//end for j
			}//end for i
			dataSet.setGraphData(graphData);
			dataSet.setVMultsColName(vMultsColName);//存y轴各个变量名
			if (graphParam.xAxisTitle.trim().length() == 0)
			{
				graphParam.xAxisTitle = colNameX;
			}
			if (graphParam.yAxisTitle.trim().length() == 0)
			{
				graphParam.yAxisTitle = "first y axis";
			}
			if (graphParam.ySecAxisTitle.trim().length() == 0)
			{
				graphParam.ySecAxisTitle = "second y axis";
			}
			if (graphParam.axisName.size() == 0)
			{
				// Starts at 1 to skip the label column, so with columns x, a and b the axis names
				// become a and b.
				for (int m = 1;m < vMultsColName.size();m ++)
				{
					graphParam.axisName.add(vMultsColName.get(m));
				}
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
					graphParam.urlParamX = "groupName";
				}
			}
		}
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
	 * 功能：以固定数据进行测试,
	 * @return GraphDataSet
	 */
	private GraphDataSet test() {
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
	}//end  main
}
