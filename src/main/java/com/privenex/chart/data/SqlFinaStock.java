/*
 * Parses query rows into a six-column table for a financial price chart. The first column is kept
 * as text for the X position. The next five, read as high, low, open, close and volume, are each
 * normalised through BigDecimal to double text. Like the other parsers, it takes column names from
 * the first row's key set, returns null when there are no rows, and writes blank axis titles and
 * link defaults back into GraphParam.
 */
package com.privenex.chart.data;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSCosException;

import java.math.BigDecimal;

/**
 * <p>财务折线图</p>
 * <p>适用于：财务数据的折线图（如：开盘、收盘、最高、最低价格曲线）</p>
 * <p>SQL语句中字段的含义：第一个字段代表X轴的对象(xObject)--可为日期,其后依次为最高值、最低值、开盘值、收盘值、成交量</p>
 */
public class SqlFinaStock extends SqlBase {
    public SqlFinaStock() {
    }
    protected GraphDataSet sqlProcs(BaseBean[] baseBeans, GraphParam graphParam) throws SSCosException {
        this.dataSet = new GraphDataSet();
        String colNameX = "";
        String colNameHigh = "";
        String colNameLow = "";
        String colNameOpen = "";
        String colNameClose = "";
        String colNameVolume = "";
        String xValue = "";
        String strTemp = "";
        try {

            if (baseBeans == null ||baseBeans.length==0)
            {
                return null;
            }
            Object[] columns=baseBeans[0].getHashMap().keySet().toArray();

            int colNum = columns.length; //sql语句中的字段数目

            // Fewer than six columns is rejected. With more, only the first six in key-set order
            // are used. This SSCosException reaches the caller unchanged through the first catch
            // below.
            if (colNum< 6) { //检验sql语句中的字段数目
                throw new SSCosException("sql语句中字段数目为" + colNum + "," + "不符合语法要求！");
            }

            colNameX = String.valueOf(columns[0]);
            colNameHigh = String.valueOf(columns[1]);
            colNameLow = String.valueOf(columns[2]);
            colNameOpen = String.valueOf(columns[3]);
            colNameClose = String.valueOf(columns[4]);
            colNameVolume = String.valueOf(columns[5]);

            // Each row becomes {x, high, low, open, close, volume}. For example, {"Q1", 12, 9.5,
            // 10, 11.25, 300} is stored as {"Q1", "12.0", "9.5", "10.0", "11.25", "300.0"}.
            this.graphData = new String[baseBeans.length][6]; //画图形数据

            for (int i = 0; i < baseBeans.length; i++) {
               // The X value is not parsed, so dates or labels keep exactly their String.valueOf
               // text.
               xValue = String.valueOf(baseBeans[i].get(colNameX));
               this.graphData[i][0] = xValue;

                strTemp = String.valueOf(baseBeans[i].get(colNameHigh));
                // Any non-numeric or null price or volume throws NumberFormatException, which the
                // general catch wraps, so one bad cell fails the whole call. A value beyond double
                // range becomes "Infinity", and digits past double precision are lost.
                BigDecimal bigHightValue = new BigDecimal(strTemp);
                this.graphData[i][1] = String.valueOf(bigHightValue.doubleValue());

                strTemp = String.valueOf(baseBeans[i].get(colNameLow));
                BigDecimal bigLowValue = new BigDecimal(strTemp);
                this.graphData[i][2]  = String.valueOf(bigLowValue.doubleValue());

                strTemp = String.valueOf(baseBeans[i].get(colNameOpen));
                BigDecimal bigOpenValue = new BigDecimal(strTemp);
                this.graphData[i][3]  = String.valueOf(bigOpenValue.doubleValue());

                strTemp = String.valueOf(baseBeans[i].get(colNameClose));
                BigDecimal bigCloseValue = new BigDecimal(strTemp);
                this.graphData[i][4]  = String.valueOf(bigCloseValue.doubleValue());

                strTemp = String.valueOf(baseBeans[i].get(colNameVolume));
                BigDecimal bigVolumeValue = new BigDecimal(strTemp);
                this.graphData[i][5]  = String.valueOf(bigVolumeValue.doubleValue());

                }

            this.dataSet.setGraphData(this.graphData);

            if (graphParam.xAxisTitle.trim().length() == 0) {
                graphParam.xAxisTitle = colNameX;
            }

            // The four prices and the volume share the one yAxisTitle, so when it is blank it gets
            // the fixed word value instead of a column name.
            if (graphParam.yAxisTitle.trim().length() == 0) {
                graphParam.yAxisTitle = "value";
            }

            // A non-empty graphUrl enables links. objName and groupName fill only parameter names
            // left empty.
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
            throw new SSCosException( "解析纪录集过程异常!", e);
        }

        return this.dataSet;
    }

    /**
     * Returns a fixed sample of three colours over three quarters, with objectName set alongside
     * the table.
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
