/*
 * Copies query rows into a three-column table of X, Y and Z values for a bubble chart, using the
 * first three column keys of the first row in key-set order. Unlike the bar and financial parsers,
 * it stores values as their raw String.valueOf text with no numeric check, so non-numeric cells
 * pass through to whatever reads graphData.
 */
package com.privenex.chart.data;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSCosException;

/**
 * <p>气泡图</p>
 * <p>适用于：气泡图</p>
 * <p>SQL语句中字段的含义：第一个字段X轴，第二个字段Y轴，第三个字段Z轴</p>
 */

public class SqlBubble extends SqlBase {
    public SqlBubble() {
    }

    protected GraphDataSet sqlProcs(BaseBean[] baseBeans,
                                    GraphParam graphParam) throws SSCosException {
        this.dataSet = new GraphDataSet();
        String colNameX = "";
        String colNameY = "";
        String colNameZ = "";

        try {
            if (baseBeans == null ||baseBeans.length==0) {
                return null;
            }
            Object[] columns=baseBeans[0].getHashMap().keySet().toArray();
            int colNum = columns.length; //sql语句中的字段数目

            if (colNum< 3) { //检验sql语句中的字段数目
                throw new SSCosException("sql语句中字段数目为" + colNum + "," +
                                        "不符合语法要求！");
            }

            colNameX = String.valueOf(columns[0]);
            colNameY = String.valueOf(columns[1]);
            colNameZ = String.valueOf(columns[2]);

            this.graphData = new String[baseBeans.length][3]; //画图形数据

            // A null cell becomes the text "null" here instead of raising an error.
            for (int i = 0; i < baseBeans.length; i++) {


                this.graphData[i][0] = String.valueOf(baseBeans[i].get(colNameX));
                this.graphData[i][1] = String.valueOf(baseBeans[i].get(colNameY));
                this.graphData[i][2] = String.valueOf(baseBeans[i].get(colNameZ));

            }

            this.dataSet.setGraphData(this.graphData);

            // Blank axis titles default to the X and Y column names; the Z column never becomes a
            // title.
            if (graphParam.xAxisTitle.trim().length() == 0) {
                graphParam.xAxisTitle = colNameX;
            }
            if (graphParam.yAxisTitle.trim().length() == 0) {
                graphParam.yAxisTitle = colNameY;
            }
            if (graphParam.graphUrl.length() > 0) {
                graphParam.isGraphURL = true;
                if (graphParam.urlParamObj.length() == 0) {
                    graphParam.urlParamObj = "objName";
                }
                if (graphParam.urlParamX.length() == 0) {
                    graphParam.urlParamX = "groupName";
                }
            }

        } catch (SSCosException sse) {
            throw sse;
        } catch (Exception e) {
            e.printStackTrace();
            throw new SSCosException("解析纪录集过程异常!", e);
        }
        return this.dataSet;
    }

}
