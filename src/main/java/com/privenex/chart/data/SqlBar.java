/*
 * Turns query rows into the object, category, value table that bar and pie charts draw from.
 * sqlProcs picks the first three column keys of the first row and copies every row into graphData,
 * with the value rewritten as double text. It stores the table in a fresh GraphDataSet and writes
 * blank axis titles and link parameter names back into the GraphParam. The inherited dataSet and
 * graphData fields are replaced on each call.
 */
package com.privenex.chart.data;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSCosException;

import java.math.BigDecimal;

/**
 * <p>柱状图</p>
 * <p>适用于：柱状图，饼状图</p>
 * <p>SQL语句中字段的含义：第一个字段代表在一个维度上的对象(objName)，第二个字段代表在另一个维度上的对象(categoryName)，第三个字段代表对应于二维组合后的数据值(data)</p>
 */
public class SqlBar extends SqlBase {
    public SqlBar() {
    }
    protected GraphDataSet sqlProcs(BaseBean[] baseBeans, GraphParam graphParam) throws SSCosException {

        this.dataSet = new GraphDataSet();
        String colNameObj = "";
        String colNameGroup = "";
        String colNameValue = "";
        String strObjName = "";
        String strValue = "";
        String strGroupName = "";
        try {

            // No rows gives null rather than an empty set, and transSql hands that null back to
            // its caller.
            if (baseBeans == null ||baseBeans.length==0)
            {
                return null;
            }
            // Column names come from the first row's map key set, in its iteration order. That
            // order decides which column is object, group or value, and any column past the third
            // is ignored.
            Object[] columns=baseBeans[0].getHashMap().keySet().toArray();

            int colNum = columns.length; //sql语句中的字段数目

            if (colNum< 3) { //检验sql语句中的字段数目
                throw new SSCosException("sql语句中字段数目为" + colNum + "," + "不符合语法要求！");
            }

            colNameObj = String.valueOf(columns[0]);
            colNameGroup = String.valueOf(columns[1]);
            colNameValue = String.valueOf(columns[2]);

            this.graphData = new String[baseBeans.length][3]; //画图形数据

            for (int i = 0; i < baseBeans.length; i++) {
                strObjName = String.valueOf(baseBeans[i].get(colNameObj));
                strGroupName = String.valueOf(baseBeans[i].get(colNameGroup));
                strValue = String.valueOf(baseBeans[i].get(colNameValue));
                // A value that is not a decimal number throws NumberFormatException, and so does
                // the text "null" that String.valueOf gives for a null cell; the catch below wraps
                // it. For example, "12.50" is stored as "12.5" and "5" as "5.0".
                BigDecimal bigTemp = new BigDecimal(strValue);

                this.graphData[i][0] = strObjName;
                this.graphData[i][1] = strGroupName;
                this.graphData[i][2] = String.valueOf(bigTemp.doubleValue());
            }

            this.dataSet.setGraphData(this.graphData);

            // A title made only of spaces counts as blank. The category column then names the X
            // axis and the value column names the Y axis.
            if (graphParam.xAxisTitle.trim().length() == 0) {
                graphParam.xAxisTitle = colNameGroup;
            }

            if (graphParam.yAxisTitle.trim().length() == 0) {
                graphParam.yAxisTitle = colNameValue;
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
        } catch (Exception e) {
            e.printStackTrace();
            // This single catch also takes the SSCosException for too few columns and rewraps it
            // under the generic parsing message, so the column count survives only in the cause.
            throw new SSCosException( "解析纪录集过程异常!", e);
        }

        return this.dataSet;
    }

    private GraphDataSet test() {
        this.dataSet = new GraphDataSet();
        this.objectName = new String[3];
        this.objectName[0] = "红";
        this.objectName[1] = "蓝";
        this.objectName[2] = "绿";

        String[][] testData = {
                {
                        "红", "1季度", "1"
                },
                {
                        "红", "2季度", "6"
                },
                {
                        "红", "3季度", "4"
                },
                {
                        "蓝", "1季度", "5"
                },
                {
                        "蓝", "2季度", "10"
                },
                {
                        "蓝", "3季度", "8"
                },
                {
                        "绿", "1季度", "4"
                }, {
                "绿", "2季度", "7"
        },
                {
                        "绿", "3季度", "3"
                }
        };

        this.dataSet.setObjectName(this.objectName);
        this.dataSet.setGraphData(testData);
        return this.dataSet;
    }

    public static void main(String[] args) {

    }
}
