/*
 * Builds the row table for a waterfall bar chart exactly as SqlBar does. It takes the first three
 * column keys of the first row as object, category and value, and passes each value through
 * BigDecimal to double text. The table goes into a new GraphDataSet, and blank titles and link
 * names in GraphParam are filled from the column names and fixed defaults. Only the table is set
 * on the returned GraphDataSet; its objectName and groupName stay null.
 */
package com.privenex.chart.data;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSCosException;

import java.math.BigDecimal;

/**
 * <p>瀑布图</p>
 * <p>适用于：柱状图</p>
 * <p>SQL语句中字段的含义：第一个字段代表在一个维度上的对象(objName)，第二个字段代表在另一个维度上的对象(categoryName)，第三个字段代表对应于二维组合后的数据值(data)</p>
 */
public class SqlBarWaterFall extends SqlBase {
    public SqlBarWaterFall() {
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

            // A null or empty result ends the parse early with null, before any column check.
            if (baseBeans == null ||baseBeans.length==0)
            {
                return null;
            }
            Object[] colNames=baseBeans[0].getHashMap().keySet().toArray();

            int colNum = colNames.length; //sql语句中的字段数目

            // Fewer than three columns throws here. The catch (Exception) below also catches this
            // SSCosException and replaces its message with the generic one, keeping the original
            // as the cause.
            if (colNum< 3) { //检验sql语句中的字段数目
                throw new SSCosException("sql语句中字段数目为" + colNum + "," + "不符合语法要求！");
            }

            colNameObj = String.valueOf(colNames[0]);
            colNameGroup = String.valueOf(colNames[1]);
            colNameValue = String.valueOf(colNames[2]);

            this.graphData = new String[baseBeans.length][3]; //画图形数据

            for (int i = 0; i < baseBeans.length; i++) {
                strObjName = String.valueOf(baseBeans[i].get(colNameObj));
                strGroupName = String.valueOf(baseBeans[i].get(colNameGroup));
                strValue = String.valueOf(baseBeans[i].get(colNameValue));
                // For example, a value cell holding 7 is stored as "7.0" and 0.10 as "0.1". Text
                // such as "n/a" throws NumberFormatException and fails the whole call.
                BigDecimal bigTemp = new BigDecimal(strValue);

                this.graphData[i][0] = strObjName;
                this.graphData[i][1] = strGroupName;
                this.graphData[i][2] = String.valueOf(bigTemp.doubleValue());
            }

            this.dataSet.setGraphData(this.graphData);

            if (graphParam.xAxisTitle.trim().length() == 0) {
                graphParam.xAxisTitle = colNameGroup;
            }

            if (graphParam.yAxisTitle.trim().length() == 0) {
                graphParam.yAxisTitle = colNameValue;
            }

            // Any non-empty graphUrl turns isGraphURL on. objName and groupName are used only when
            // the parameter names were left empty.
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
            throw new SSCosException( "解析纪录集过程异常!", e);
        }

        return this.dataSet;
    }

    /**
     * Sample data in the layout sqlProcs produces, three colours by three quarters, with
     * objectName filled as well.
     */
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
