/*
 * Builds a time-series line chart from rows of (series name, time text, value), saves it as an
 * image through JFreeChart's servlet utilities and writes the matching HTML image map to the
 * writer. drawGraph runs the pipeline in order: createDataset groups rows into TimeSeries objects
 * (via createTimeSeries, which picks the period class from graphParam.timeUnit), and createChart
 * styles the chart and swaps in a line-and-shape renderer. It then saves the image and emits the
 * map. The inherited dataSet, graphData, graphParam, session, pw and info are read throughout;
 * fileName keeps the saved image name.
 */
package com.privenex.chart.view;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.chart.util.TimeUtil;
import com.privenex.common.exp.SSCosException;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.urls.TimeSeriesURLGenerator;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Month;
import org.jfree.data.time.MovingAverage;
import org.jfree.data.time.Quarter;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Week;
import org.jfree.data.time.Year;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Spacer;

/**
 * 生成以时间为基准的时间序列图
 *
 */
public class DrawTime extends DrawBase{
    /**
     * 用来保存所生成图片的名称
     *
     */
    private String fileName = "";
    private Class timeClass;

    public DrawTime(GraphDataSet dataSet,
                    GraphParam graphParam,
                    HttpSession session,
                    PrintWriter pw
                    ) {
        super(dataSet, graphParam, session, pw);
    }
    /**
     * 主要执行代码
     * @return 返回图片名称
     */
    public String drawGraph() throws SSCosException {
        // A thrown SSCosException is rethrown unchanged so its own message survives, while any
        // other exception is wrapped with this method's name.
        try {
            XYDataset xydataset = createDataset();
            JFreeChart chart = createChart(xydataset);
            if(graphParam == null)
                throw new SSCosException("传入参数对象GraphParam为空");
            // Any imageType other than "png" (case-insensitive), for example "gif", falls through
            // to JPEG.
            if (graphParam.imageType.equalsIgnoreCase("png")) {
                // ServletUtilities renders the chart into a temporary file tied to the session and
                // returns its name; passing info makes rendering record each item's screen area.
                fileName = ServletUtilities.saveChartAsPNG(
                    chart, graphParam.graphWigth, graphParam.graphHeight, info, session);
            } else {
                fileName = ServletUtilities.saveChartAsJPEG(
                    chart, graphParam.graphWigth, graphParam.graphHeight, info, session);
            }
            // Must follow the save, because info is only filled during rendering; the map is named
            // after fileName so the page can link the image to it.
            ChartUtilities.writeImageMap(pw, fileName, info);
            pw.flush();
        } catch (SSCosException sse) {
            throw sse;
        } catch (Exception e) {
            e.printStackTrace();
            throw new SSCosException("生成图形过程异常，方法：drawGraph()", e);
        }
        return fileName;
    }
    /**
     * 创建生成图形所使用的数据集对象
     * @return TimeSeriesCollection对象
     */
    private XYDataset createDataset() throws SSCosException {
        TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();
        TimeSeries timeseries = new TimeSeries("");
        String strObj = "";
        String strLastObj = "";
        try {
            if(dataSet == null)
                throw new SSCosException("传入的数据集对象DATASET为空," +
                                         "方法：createDataset()");
            // Rows must arrive grouped by column 0: a new series starts whenever the name differs
            // from the previous row's, so rows A,A,B,A give three series. For rows
            // [A,t1,3],[A,t2,5],[B,t1,2], A collects two points, is added when B appears, and B is
            // added after the loop.
            for(int i = 0; i < graphData.length; i++) {
                strObj = graphData[i][0];
                // Only the first row takes this branch, since strLastObj is set on it and never
                // returns to its start value; it opens the first series without adding anything.
                if (!strObj.equalsIgnoreCase(strLastObj) && strLastObj == "") {
                    timeseries = createTimeSeries(graphData[i][0]);
                    strLastObj = strObj;
                } else if (!strObj.equalsIgnoreCase(strLastObj)) {
                    // Closing a series: it goes into the collection before its moving average, so
                    // each data series is immediately followed by its average.
                    timeseriescollection.addSeries(timeseries);
                    if(graphParam.isAddAverage) {
                        // The average spans graphParam.averagePeriod periods and skips the first
                        // graphParam.startPeriod periods of the source series.
                        TimeSeries averageSeries =
                            MovingAverage.createMovingAverage(timeseries,
                                graphParam.averageDesc, graphParam.averagePeriod, 
                                graphParam.startPeriod);
                        timeseriescollection.addSeries(averageSeries);
                    }
                    timeseries = createTimeSeries(graphData[i][0]);
                    strLastObj = strObj;
                }
                // The time text is turned into a period matching timeUnit, and the value is parsed
                // as a double; a non-numeric value or a second point in the same period throws and
                // is wrapped below.
                timeseries.add(TimeUtil.getRequireTime(graphData[i][1], 
                                                    graphParam.timeUnit),
                               new Double(graphData[i][2]));
            }
            // The last group is never closed inside the loop, so it is added here; with no rows at
            // all, the initial unnamed empty series is added instead.
            timeseriescollection.addSeries(timeseries);
            if(graphParam.isAddAverage) {
                TimeSeries averageSeries =
                    MovingAverage.createMovingAverage(timeseries,
                        graphParam.averageDesc, graphParam.averagePeriod, 
                        graphParam.startPeriod);
                timeseriescollection.addSeries(averageSeries);
            }
        } catch (SSCosException sse) {
            throw sse;
        } catch (Exception e) {
            e.printStackTrace();
            throw new SSCosException("生成图形使用的数据集对象过程异常," +
                                     "方法：createDataset()", e);
        }
        return timeseriescollection;
    }
    /**
     * 用于生成TimeSeries对象
     * @param objName String
     * @return TimeSeries
     */
    private TimeSeries createTimeSeries(String objName) {
        // An unrecognized timeUnit returns this default series, which ignores objName; the unit
        // comparison is case-insensitive, so "Day" and "day" both give Day periods.
        TimeSeries timeSeries = new TimeSeries("");
        if(graphParam.timeUnit.equalsIgnoreCase("year")) {
            timeSeries = new TimeSeries(objName, Year.class);
        } else if(graphParam.timeUnit.equalsIgnoreCase("month")) {
            timeSeries = new TimeSeries(objName, Month.class);
        } else if(graphParam.timeUnit.equalsIgnoreCase("day")) {
            timeSeries = new TimeSeries(objName, Day.class);
        } else if(graphParam.timeUnit.equalsIgnoreCase("hour")) {
            timeSeries = new TimeSeries(objName, Hour.class);
        } else if(graphParam.timeUnit.equalsIgnoreCase("minute")) {
            timeSeries = new TimeSeries(objName, Minute.class);
        } else if(graphParam.timeUnit.equalsIgnoreCase("second")) {
            timeSeries = new TimeSeries(objName, Second.class);
        } else if(graphParam.timeUnit.equalsIgnoreCase("week")) {
            timeSeries = new TimeSeries(objName, Week.class);
        } else if(graphParam.timeUnit.equalsIgnoreCase("quarter")) {
            timeSeries = new TimeSeries(objName, Quarter.class);
        }
        return timeSeries;
    }

    /**
     * 创建生成图形对象
     *
     * @param xydataset XYDataset 用来构造图形的数据集对象
     * @return JFreeChart 图形对象
     * @throws SSCosException
     */
    private JFreeChart createChart(XYDataset xydataset) throws SSCosException {
        // Built outside the try, so an exception from the factory reaches the caller unwrapped.
        JFreeChart jfreechart =
            ChartFactory.createTimeSeriesChart(graphParam.graphTitle,
                    graphParam.xAxisTitle, graphParam.yAxisTitle,
                                               xydataset,
                    graphParam.isLegend, graphParam.isToolTips,
                    graphParam.isGraphURL);
        try {
            jfreechart.setBackgroundPaint(graphParam.backGroundPaint);

            XYPlot xyplot = jfreechart.getXYPlot();
            xyplot.setBackgroundPaint(graphParam.imageBackGroundPaint);
            // Leaves a fixed 5-pixel gap between the plot area and each axis.
            xyplot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5D, 5D, 5D, 5D));
            xyplot.setDomainGridlinePaint(graphParam.domainGridlinePaint);
            xyplot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);
            xyplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
            xyplot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);
            xyplot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);

            // Locked crosshairs snap to the nearest data item instead of following the pointer
            // freely.
            xyplot.setDomainCrosshairLockedOnData(true);
            xyplot.setDomainCrosshairVisible(true);
            xyplot.setRangeCrosshairLockedOnData(true);
            xyplot.setRangeCrosshairVisible(true);

            // The factory's time-series chart uses a NumberAxis for values, so this cast holds for
            // charts made above.
            NumberAxis numberaxis = (NumberAxis) xyplot.getRangeAxis();
            // Tick marks fall only on whole numbers, so a range of 0 to 3.5 shows ticks 0, 1, 2,
            // 3.
            numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            // Adds headroom of a quarter of the data range above the highest point; with zero
            // included and a maximum of 100, the axis top sits near 125.
            numberaxis.setUpperMargin(0.25D);
            numberaxis.setAutoRangeIncludesZero(true);

            // The legend is null when graphParam.isLegend is false, hence the guard.
            StandardLegend standardlegend = (StandardLegend) jfreechart.getLegend();
            if (standardlegend != null) {
                standardlegend.setDisplaySeriesShapes(graphParam.isDisplaySeriesShapes);
                standardlegend.setDisplaySeriesLines(graphParam.isDisplaySeriesLines);
                standardlegend.setShapeScaleX(1.5D);
                standardlegend.setShapeScaleY(1.5D);
            }

            StandardXYItemRenderer standardxyitemrenderer = (StandardXYItemRenderer) xyplot.getRenderer();
            standardxyitemrenderer.setPlotShapes(graphParam.isDrawShapes);
            standardxyitemrenderer.setShapesFilled(true);
            standardxyitemrenderer.setItemLabelsVisible(true);
            XYLineAndShapeRenderer xylineandshaperenderer = new XYLineAndShapeRenderer();
            // Runs over every series in the plot, moving averages included, so two names with
            // averages set indices 0 to 3.
            for (int i = 0; i < xyplot.getSeriesCount(); i++) {
                xylineandshaperenderer.setSeriesLinesVisible(i, graphParam.isDrawLines);
                xylineandshaperenderer.setSeriesShapesVisible(i, graphParam.isDrawShapes);
            }
            // From here the new renderer draws the chart, so the URL and tooltip generators below
            // are attached to it rather than to the factory's renderer.
            xyplot.setRenderer(xylineandshaperenderer);
            // Set legend drawing option
            if (graphParam.isLegend) {
                // Reached only when a legend was requested, which is when the factory created one.
                standardlegend.setItemFont(graphParam.itemFont);
                standardlegend.setAnchor(graphParam.legendPosition);
            }
            // One date pattern shared by the URL parameters and the tooltip dates, so both show
            // the same timestamp text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //enableURLs
            if (graphParam.isGraphURL) {
                // Each item link is graphUrl plus the series name under urlParamObj and the item's
                // date under urlParamX.
                xylineandshaperenderer.setURLGenerator(new TimeSeriesURLGenerator(sdf, graphParam.graphUrl,
                    graphParam.urlParamObj, graphParam.urlParamX));
            }
            //enableToolTips
            if (graphParam.isToolTips) {
                // The default format shows series name, formatted date and value for each point.
                xylineandshaperenderer.setToolTipGenerator(
                      new StandardXYToolTipGenerator(
                       StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT,
                   sdf, NumberFormat.getInstance()));
            }
            xylineandshaperenderer.setItemLabelFont(graphParam.itemFont);
            xyplot.setNoDataMessage("No data available");
            // Replaces the factory's title so the configured title font is applied.
            jfreechart.setTitle(new TextTitle(graphParam.graphTitle, 
                                              graphParam.graphTitleFont));
        } catch (Exception e) {
            e.printStackTrace();
            throw new SSCosException("生成图形过程异常,方法：createChart()", e);
        }
        return jfreechart;
    }
}
