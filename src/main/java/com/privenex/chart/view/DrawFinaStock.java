/*
 * Builds a candlestick stock chart from rows of date, high, low, open, close and volume strings,
 * saves it as a PNG or JPEG image for the HTTP session and writes the matching HTML image map.
 * drawGraph calls createDataset, which turns graphData into a single-series DefaultHighLowDataset,
 * then createChart, which draws it as candlesticks styled from graphParam with an optional
 * moving-average line, and finally saves the image and emits the map. The data, parameters,
 * session, rendering info and writer are fields read from DrawBase. Exceptions from these steps
 * leave drawGraph as SSCosException.
 */
package com.privenex.chart.view;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.chart.util.TimeUtil;
import com.privenex.common.exp.SSCosException;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.Date;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.MovingAverage;
import org.jfree.data.xy.DefaultHighLowDataset;
import org.jfree.data.xy.OHLCDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Spacer;

/**
 * 财务曲线图的股票图的生成 <BR>
 * 数据源为二维数组,二维数组的行数为股票点数目,列数为6,依次为股票点的日期，高，低，开，收盘，成交量 <BR>
 * <BR>
 */
public class DrawFinaStock extends DrawBase{

    // 生成的图像地址
    private String fileName = "";

    // 日期的类型
    private Class timeClass;

    /**
     * 构造函数,主要进行基本配置数据的获取 <BR>
     * 
     * @param dataSet
     *            GraphDataSet 对象
     * @param param
     *            GraphParam 对象
     * @param session
     *            HttpSession 对象
     * @param writer
     *            PrintWriter 对象
     */
    public DrawFinaStock(GraphDataSet dataSet, GraphParam param,
                         HttpSession session, PrintWriter writer){

        // All four arguments go to DrawBase; later methods read them through dataSet, graphData,
        // graphParam, session and pw.
        super(dataSet, param, session, writer);
    }

    /**
     * 画图 <BR>
     * <BR>
     * 
     * @return java.lang.String 返回生成的图像地址
     * @throws SSCosException
     */
    public String drawGraph() throws SSCosException{

        // Steps must run in this order: the chart needs the dataset, and the image must be saved
        // before writeImageMap because rendering during the save is what records the chart
        // entities in info.
        try{
            // 创建数据集
            OHLCDataset toOHLCDataset = createDataset();
            // 生成图表
            JFreeChart chart = createChart(toOHLCDataset);
            // 保存图像
            if(graphParam == null){
                throw new SSCosException("传入参数对象GraphParam为空");
            }
            // A case-insensitive match on "png" selects PNG; every other imageType value falls to
            // JPEG, and a null value ends in a wrapped NullPointerException.
            if(graphParam.imageType.equalsIgnoreCase("png")){
                // The returned name is the generated temporary file registered with session; it is
                // both the method's result and the name of the image map.
                fileName = ServletUtilities.saveChartAsPNG(chart,
                                                           graphParam.graphWigth,
                                                           graphParam.graphHeight,
                                                           info, session);
            }else{
                fileName = ServletUtilities.saveChartAsJPEG(chart,
                                                            graphParam.graphWigth,
                                                            graphParam.graphHeight,
                                                            info, session);
            }

            // The map lists one HTML area per entity gathered in info during the save; flushing
            // pushes it out of pw before the file name is returned.
            ChartUtilities.writeImageMap(pw, fileName, info);
            pw.flush();
        }catch(SSCosException sse){
            // Keeps the specific message of an SSCosException by rethrowing it as is.
            throw sse;
        }catch(Exception e){
            e.printStackTrace();
            // Any other exception is printed and wrapped with the method name, so callers only
            // need to handle SSCosException.
            throw new SSCosException("生成图形过程异常，方法：drawGraph()", e);
        }
        return fileName;
    }

    /**
     * 返回生成OHLCDataset对象 <BR>
     * <BR>
     * 
     * @return OHLCDataset 对象
     * @throws SSCosException
     */

    private OHLCDataset createDataset() throws SSCosException{
        int iLength = 0;
        try{

            if(dataSet != null){

                // Each row of graphData becomes one candle; with zero rows the dataset is empty
                // and the plot shows its no-data message.
                iLength = graphData.length;

                Date date[] = new Date[iLength]; //时间
                double adHigh[] = new double[iLength]; //最高值
                double adLow[] = new double[iLength];  //最低值
                double adOpen[] = new double[iLength]; //开盘
                double adClose[] = new double[iLength]; //收盘
                // Column 5, the volume, is parsed like the prices and stored in the dataset.
                double adVolume[] = new double[iLength];

                for(int i = 0; i < graphData.length; i++){

                    // The Date slot passed as the second argument is still null at this point; the
                    // result of createDate replaces it.
                    date[i] = TimeUtil.createDate(graphData[i][0], date[i]);
                    // BigDecimal parses the price text exactly before conversion, e.g. "8.05"
                    // gives 8.05; non-numeric text raises NumberFormatException and a row shorter
                    // than six columns raises ArrayIndexOutOfBoundsException, both wrapped below.
                    adHigh[i] = (new BigDecimal(graphData[i][1])).doubleValue();
                    adLow[i] = (new BigDecimal(graphData[i][2])).doubleValue();
                    adOpen[i] = (new BigDecimal(graphData[i][3])).doubleValue();
                    adClose[i] = (new BigDecimal(graphData[i][4]))
                                 .doubleValue();
                    adVolume[i] = (new BigDecimal(graphData[i][5]))
                                  .doubleValue();

                }

                // The rows make up one series, "Series 1"; the moving average built in createChart
                // is named after this key.
                return new DefaultHighLowDataset("Series 1", date, adHigh,
                                                 adLow, adOpen, adClose,
                                                 adVolume);

            }else{
                // A missing dataSet is reported here with its own message.
                throw new SSCosException("传入的数据集对象DATASET为空,方法：createDataset()");
            }
        }catch(SSCosException sse){
            throw sse;
        }catch(Exception e){
            e.printStackTrace();
            throw new SSCosException("生成图形使用的数据集对象过程异常,方法：createDataset()", e);
        }

    }

    /**
     * 使用生成的OHLCDataset，画股票图 <BR>
     * <BR>
     * 
     * @param highlowdataset
     *            用于画图的dataset
     * @return 返回JFreeChart对象
     * @throws SSCosException
     */
    private JFreeChart createChart(OHLCDataset highlowdataset)
            throws SSCosException{

        // 创建股票图形，包括曲线重叠部分
        JFreeChart jfreechart = ChartFactory.createCandlestickChart(graphParam.graphTitle,
                                                                    graphParam.xAxisTitle,
                                                                    graphParam.yAxisTitle,
                                                                    highlowdataset,
                                                                    graphParam.isLegend);

        // The candlestick factory call above sits outside this try, so a runtime failure there
        // escapes createChart unwrapped and is wrapped by drawGraph instead.
        try{

            // 改变画图背景和外矩形边框

            jfreechart.setBackgroundPaint(graphParam.backGroundPaint);

            XYPlot xyplot = jfreechart.getXYPlot();
            xyplot.setBackgroundPaint(graphParam.imageBackGroundPaint);
            // A 5-unit absolute gap separates the data area from every axis.
            xyplot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5D, 5D, 5D, 5D));
            xyplot.setDomainGridlinePaint(graphParam.domainGridlinePaint);
            xyplot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);
            xyplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
            xyplot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);
            xyplot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);
            // Crosshairs on both axes are visible and snap to the nearest data item.
            xyplot.setDomainCrosshairLockedOnData(true);
            xyplot.setDomainCrosshairVisible(true);
            xyplot.setRangeCrosshairLockedOnData(true);
            xyplot.setRangeCrosshairVisible(true);

            NumberAxis numberaxis = (NumberAxis) xyplot.getRangeAxis();

            // Restricts the price axis to whole-number tick steps.
            numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            // Zero is kept in the range and 25% of the span is added above it: with highs up to 40
            // the axis runs from 0 to about 50, so the candles never touch the top edge.
            numberaxis.setUpperMargin(0.25D);
            numberaxis.setAutoRangeIncludesZero(true);

            // The cast holds because the candlestick factory gives the plot a date domain axis; a
            // different axis type would fail as a wrapped ClassCastException.
            DateAxis dateaxis = (DateAxis) jfreechart.getXYPlot()
                                .getDomainAxis();
            // Each date tick is drawn at the middle of its period, under the candle body.
            dateaxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);

            // 添加平均线
            if(graphParam.isAddAverage){

                // Uses the dataset's y values, which for a DefaultHighLowDataset are the close
                // prices, averaged over averagePeriod after skipping startPeriod; the series is
                // named "Series 1" plus averageDesc.
                XYDataset xydataset = MovingAverage.createMovingAverage(highlowdataset,
                        graphParam.averageDesc, graphParam.averagePeriod, graphParam.startPeriod);

                // Index 1 with a separate line renderer draws the average over the candlesticks
                // kept at index 0.
                xyplot.setDataset(1, xydataset);
                xyplot.setRenderer(1, new StandardXYItemRenderer());
            }

            // 调整legend的图例显示
            StandardLegend standardlegend = (StandardLegend) jfreechart
                                            .getLegend();
            // Legend settings are applied only when a legend exists, which is the case when
            // isLegend was passed to the factory as true.
            if(standardlegend != null){
            standardlegend.setDisplaySeriesShapes(graphParam.isDisplaySeriesShapes);
            standardlegend.setDisplaySeriesLines(graphParam.isDisplaySeriesLines);
            // Legend shapes are scaled by 1.5 horizontally and vertically.
            standardlegend.setShapeScaleX(1.5D);
            standardlegend.setShapeScaleY(1.5D);

            // The font and anchor come from graphParam, and legendPosition chooses where the
            // legend is anchored.
            if(graphParam.isLegend){
                standardlegend.setItemFont(graphParam.itemFont);
                standardlegend.setAnchor(graphParam.legendPosition);
            }
            }

            // 无数据时的提示
            xyplot.setNoDataMessage("No data available");
            // Title font 设置
            jfreechart.setTitle(new TextTitle(graphParam.graphTitle, graphParam.graphTitleFont));

            // The factory's title is replaced before returning so that graphTitleFont is used; the
            // no-data message covers an empty dataset.
            return jfreechart;
        }catch(Exception e){
            e.printStackTrace();
            throw new SSCosException("生成图形过程异常,方法：createChart()", e);
        }
    }

}
