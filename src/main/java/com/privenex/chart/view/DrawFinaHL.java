/*
 * Builds a high-low financial chart from rows of date, high, low, open, close and volume strings,
 * saves it as a PNG or JPEG image for the HTTP session and writes the matching HTML image map.
 * drawGraph drives the work: createDataset parses graphData into a one-series
 * DefaultHighLowDataset, createChart wraps it in a JFreeChart styled from graphParam and
 * optionally overlays a moving average, then drawGraph saves the image and emits the map. The
 * inputs, the rendering info and the writer come from fields read from DrawBase. Exceptions from
 * any step reach the caller of drawGraph as SSCosException.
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
 * 财务曲线图的高低收盘线图的生成<BR>
 * 数据源为二维数组,二维数组的行数为收盘点数目,列数为6,依次为收盘点的日期,高,低,开,收,成交量 <BR>
 * <BR>
 */
public class DrawFinaHL extends DrawBase{

    // 生成的图像地址
    private String fileName = "";
    // 日期的类型
    private Class timeClass;

    /**
     * No state of its own is set up; the methods below read dataSet, graphData, graphParam, info,
     * session and pw, which come from DrawBase.
     */
    public DrawFinaHL(GraphDataSet dataSet, GraphParam param,
                      HttpSession session, PrintWriter writer){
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

        // The order is required: the dataset feeds the chart, and the chart must be saved before
        // the image map is written, because saving is what fills info with the chart entities the
        // map is built from.
        try{
            // 创建数据集
            OHLCDataset toOHLCDataset = createDataset();
            // 生成图表
            JFreeChart chart = createChart(toOHLCDataset);
            // 保存图像
            if(graphParam == null){
                throw new SSCosException("传入参数对象GraphParam为空");
            }
            // Only an imageType equal to "png", ignoring case, gives a PNG; any other value, such
            // as "jpg", gives a JPEG. A null imageType throws NullPointerException, which the
            // generic catch wraps.
            if(graphParam.imageType.equalsIgnoreCase("png")){
                // ServletUtilities writes the image to the temporary directory, registers it with
                // the session and returns the generated file name, which this method returns and
                // the image map refers to.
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

            // Writes an HTML map named after fileName into pw, one area per entity recorded in
            // info; the flush pushes the markup out of the writer before returning.
            ChartUtilities.writeImageMap(pw, fileName, info);
            pw.flush();
        }catch(SSCosException sse){
            // An SSCosException already carries a specific message, so it is rethrown unchanged
            // instead of being wrapped a second time.
            throw sse;
        }catch(Exception e){
            e.printStackTrace();
            // Every other exception, from parsing, chart building or image writing, is printed and
            // wrapped with the method name.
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

                // One dataset item per row; a zero-length graphData gives an empty dataset, which
                // the plot renders with its no-data message.
                iLength = graphData.length;

                Date date[] = new Date[iLength];
                double adHigh[] = new double[iLength];
                double adLow[] = new double[iLength];
                double adOpen[] = new double[iLength];
                double adClose[] = new double[iLength];
                double adVolume[] = new double[iLength];

                for(int i = 0; i < graphData.length; i++){

                    // Column 0 is the date text; the second argument is the freshly allocated
                    // slot, still null here, and the returned Date fills it.
                    date[i] = TimeUtil.createDate(graphData[i][0], date[i]);
                    // Columns 1 to 5 are parsed through BigDecimal, so "12.50" becomes 12.5;
                    // non-numeric text throws NumberFormatException and a row with fewer than six
                    // columns throws ArrayIndexOutOfBoundsException, both wrapped below.
                    adHigh[i] = (new BigDecimal(graphData[i][1])).doubleValue();
                    adLow[i] = (new BigDecimal(graphData[i][2])).doubleValue();
                    adOpen[i] = (new BigDecimal(graphData[i][3])).doubleValue();
                    adClose[i] = (new BigDecimal(graphData[i][4]))
                                 .doubleValue();
                    adVolume[i] = (new BigDecimal(graphData[i][5]))
                                  .doubleValue();

                }

                // All rows form a single series keyed "Series 1"; the moving-average series in
                // createChart takes its name from this key.
                return new DefaultHighLowDataset("Series 1", date, adHigh,
                                                 adLow, adOpen, adClose,
                                                 adVolume);

            }else{
                // A null dataSet stops here with a specific message rather than failing later as a
                // wrapped NullPointerException.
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
     * 使用生成的OHLCDataset，画高低收盘线图 <BR>
     * <BR>
     * 
     * @param highlowdataset
     *            用于画图的dataset
     * @return 返回JFreeChart对象
     * @throws SSCosException
     */
    private JFreeChart createChart(OHLCDataset highlowdataset)
            throws SSCosException{

        // 创建高低收盘图形，包括曲线重叠部分

        JFreeChart jfreechart = ChartFactory.createHighLowChart(graphParam.graphTitle,
                                                                graphParam.xAxisTitle,
                                                                graphParam.yAxisTitle,
                                                                highlowdataset,
                                                                graphParam.isLegend);

        // Only the styling steps sit inside this try; the factory call above is outside it, so a
        // runtime failure there reaches drawGraph unwrapped and is wrapped there.
        try{

            // 改变画图背景和外矩形边框

            jfreechart.setBackgroundPaint(graphParam.backGroundPaint);

            XYPlot xyplot = jfreechart.getXYPlot();
            xyplot.setBackgroundPaint(graphParam.imageBackGroundPaint);
            // Keeps a fixed 5-unit gap between the data area and each axis.
            xyplot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5D, 5D, 5D, 5D));
            xyplot.setDomainGridlinePaint(graphParam.domainGridlinePaint);
            xyplot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);
            xyplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
            xyplot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);
            xyplot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);
            // Both crosshairs are shown and snap to the nearest data item instead of an arbitrary
            // point.
            xyplot.setDomainCrosshairLockedOnData(true);
            xyplot.setDomainCrosshairVisible(true);
            xyplot.setRangeCrosshairLockedOnData(true);
            xyplot.setRangeCrosshairVisible(true);

            NumberAxis numberaxis = (NumberAxis) xyplot.getRangeAxis();

            // Price-axis ticks use whole-number steps only.
            numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            // With zero forced into the range and a 25% upper margin, highs peaking at 110 give an
            // axis from 0 to about 137.5 (110 + 0.25 × 110), leaving room above the bars.
            numberaxis.setUpperMargin(0.25D);
            numberaxis.setAutoRangeIncludesZero(true);

            // The high-low factory builds a number range axis and a date domain axis, which is why
            // both casts hold; a ClassCastException would be wrapped below.
            DateAxis dateaxis = (DateAxis) jfreechart.getXYPlot()
                                .getDomainAxis();
            // Places each date tick at the middle of its time period.
            dateaxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);

            // 添加平均线
            if(graphParam.isAddAverage){

                // Averages the dataset's y values, which for a DefaultHighLowDataset are the close
                // prices, over averagePeriod after skipping startPeriod; the new series is named
                // "Series 1" followed by averageDesc.
                XYDataset xydataset = MovingAverage.createMovingAverage(highlowdataset,
                        graphParam.averageDesc, graphParam.averagePeriod, graphParam.startPeriod);

                // Index 1 with its own line renderer overlays the average on the high-low bars
                // kept at index 0 instead of replacing them.
                xyplot.setDataset(1, xydataset);
                xyplot.setRenderer(1, new StandardXYItemRenderer());
            }

            // 调整legend的图例显示
            StandardLegend standardlegend = (StandardLegend) jfreechart
                                            .getLegend();
            // getLegend gives null when the chart was built with isLegend false, hence the guard.
            if(standardlegend != null){
                standardlegend.setDisplaySeriesShapes(graphParam.isDisplaySeriesShapes);
                standardlegend.setDisplaySeriesLines(graphParam.isDisplaySeriesLines);
                // Legend shapes are drawn at 1.5 times their normal width and height.
                standardlegend.setShapeScaleX(1.5D);
                standardlegend.setShapeScaleY(1.5D);
            }

            // With isLegend true the factory created a legend, so standardlegend is not null
            // inside this block.
            if(graphParam.isLegend){
                standardlegend.setItemFont(graphParam.itemFont);
                standardlegend.setAnchor(graphParam.legendPosition);
            }

            // 无数据时的提示
            xyplot.setNoDataMessage("No data available");
            // Title font 设置
            jfreechart.setTitle(new TextTitle(graphParam.graphTitle,graphParam.graphTitleFont));

            // Before returning, the factory's title is replaced so that graphTitleFont applies,
            // and the no-data message is set for an empty dataset.
            return jfreechart;
        }catch(Exception e){
            e.printStackTrace();
            throw new SSCosException("生成图形过程异常,方法：createChart()", e);
        }
    }
}
