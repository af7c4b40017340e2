/*
 * Builds a time-series line chart with two Y axes from a tabular data set, saves it as a PNG or
 * JPEG in the servlet session's temporary chart storage and writes its HTML image map to the
 * response writer. drawGraph calls createChart, which first runs createDataset to turn each value
 * column into a TimeSeries keyed by the time in column 0. createTimeSeries picks each series'
 * period class from graphParam.timeUnit. Columns before graphParam.ySecBegin go into
 * collectionFirst on the left axis, and the rest go into collectionSecond on a second axis. Both
 * collections are instance state, so a second drawGraph call on the same instance adds every
 * series to them again.
 */
package com.privenex.chart.view;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.chart.util.TimeUtil;
import com.privenex.common.exp.SSCosException;

import java.awt.Color;
import java.io.PrintWriter;
import java.text.DecimalFormat;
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
import org.jfree.data.time.Quarter;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Week;
import org.jfree.data.time.Year;
import org.jfree.ui.Spacer;

/**
 * 多列Y轴，一个X轴（时间序列走势图，带2个Y轴）
 */
public class DrawMulti2Time extends DrawBase {
    /**
     * Name returned by ServletUtilities for the saved image; it is also passed as the image map
     * name, so the HTML map and the image carry the same name.
     */
    private String fileName = "";
    private Class timeClass;
    /**
     * Series scaled on the first (left) range axis, as dataset index 0.
     */
    private TimeSeriesCollection collectionFirst = new TimeSeriesCollection();
    /**
     * Series scaled on the second range axis, as dataset index 1.
     */
    private TimeSeriesCollection collectionSecond = new TimeSeriesCollection();

    public DrawMulti2Time(GraphDataSet dataSet, GraphParam graphParam, HttpSession session, PrintWriter pw) {
        super(dataSet, graphParam, session, pw);
    }

    /**
     * 产生图形
     */
    public String drawGraph() throws SSCosException {
        try {
            JFreeChart chart = createChart();

            if (this.graphParam == null) {
                throw new SSCosException("传入参数对象GraphParam为空");
            }
            //根据graphParam中指定的图形类型，写文件或产生URL链接
            if (this.graphParam.imageType.equalsIgnoreCase("png")) {
                // Rendering during the save fills this.info with the chart entities that
                // writeImageMap reads, so the save has to come first. Any imageType other than
                // png, in any letter case, falls through to JPEG.
                this.fileName = ServletUtilities.saveChartAsPNG(chart, graphParam.graphWigth, graphParam.graphHeight,
                        this.info, session);
            }
            else {
                this.fileName = ServletUtilities.saveChartAsJPEG(chart, graphParam.graphWigth, graphParam.graphHeight,
                        this.info, session);
            }


            //生成图形映射
            ChartUtilities.writeImageMap(this.pw, this.fileName, info);
            // Flushes so the map markup is written out before the file name is handed back.
            this.pw.flush();
        }
        catch (SSCosException sse) {
            // An SSCosException already carries its own message, so it is passed on unwrapped; any
            // other exception is wrapped below with the method name.
            throw sse;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new SSCosException("生成图形过程异常，方法：drawGraph()", e);
        }

        return this.fileName;
    }


    /**
     * 生成用户绘制图形所使用的数据集对象
     */
    private void createDataset() throws SSCosException {
        TimeSeries timeseries = new TimeSeries("");
        String strObj = "";
        try {
            if (this.dataSet != null) {
                // Column 0 of each graphData row holds the time and the later columns hold values,
                // so i is the 1-based column position starting at the second column and i - 1 is
                // the array index. Example: four column names and ySecBegin 3 give i = 2 (index 1)
                // to the left axis and i = 3, 4 (indexes 2 and 3) to the second axis.
                for (int i = 2; i <= this.vMultsColName.size(); i++) {
                    strObj = String.valueOf(vMultsColName.get(i - 1));
                    timeseries = createTimeSeries(strObj);
                    for (int j = 0; j < graphData.length; j++) {
                        // TimeUtil turns the column-0 cell into a period of the configured unit;
                        // TimeSeries refuses a second value for the same period, and that failure
                        // is wrapped as SSCosException below.
                        timeseries.add(TimeUtil.getRequireTime(this.graphData[j][0], graphParam.timeUnit),
                                new Double(graphData[j][i - 1]));
                    }

                    // The test uses the 1-based position i, not the array index, so ySecBegin
                    // counts the time column as position 1.
                    if (i < graphParam.ySecBegin) {
                        collectionFirst.addSeries(timeseries);
                    }
                    else {
                        collectionSecond.addSeries(timeseries);
                    }
                }
                return;
            }
            else {
                throw new SSCosException("传入的数据集对象DATASET为空,方法：createDataset()");
            }
        }
        catch (SSCosException sse) {
            throw sse;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new SSCosException("生成图形使用的数据集对象过程异常,方法：createDataset()", e);
        }

    }

    /**
     * 生成时序数据序列
     */
    private TimeSeries createTimeSeries(String name) {
        // This unnamed series is returned when timeUnit matches none of the eight unit names
        // below.
        TimeSeries timeSeries = new TimeSeries("");

        //设定X轴对象
        if (this.graphParam.timeUnit.equalsIgnoreCase("year")) {
            timeSeries = new TimeSeries(name, Year.class);
        }
        else if (this.graphParam.timeUnit.equalsIgnoreCase("month")) {
            timeSeries = new TimeSeries(name, Month.class);
        }
        else if (this.graphParam.timeUnit.equalsIgnoreCase("day")) {
            timeSeries = new TimeSeries(name, Day.class);
        }
        else if (this.graphParam.timeUnit.equalsIgnoreCase("hour")) {
            timeSeries = new TimeSeries(name, Hour.class);
        }
        else if (this.graphParam.timeUnit.equalsIgnoreCase("minute")) {
            timeSeries = new TimeSeries(name, Minute.class);
        }
        else if (this.graphParam.timeUnit.equalsIgnoreCase("second")) {
            timeSeries = new TimeSeries(name, Second.class);
        }
        else if (this.graphParam.timeUnit.equalsIgnoreCase("week")) {
            timeSeries = new TimeSeries(name, Week.class);
        }
        else if (this.graphParam.timeUnit.equalsIgnoreCase("quarter")) {
            timeSeries = new TimeSeries(name, Quarter.class);
        }

        return timeSeries;

    }


    /**
     * 构造图形
     */
    private JFreeChart createChart() throws SSCosException {
        try {
            // Both collections are filled before the chart exists, because createTimeSeriesChart
            // binds collectionFirst as dataset 0 at once.
            createDataset();

            JFreeChart jfreechart = ChartFactory.createTimeSeriesChart(graphParam.graphTitle, graphParam.xAxisTitle,
                    graphParam.yAxisTitle, collectionFirst, graphParam.isLegend, graphParam.isToolTips,
                    graphParam.isGraphURL);

            jfreechart.setBackgroundPaint(graphParam.backGroundPaint);

            XYPlot xyplot = jfreechart.getXYPlot();
            xyplot.setBackgroundPaint(graphParam.imageBackGroundPaint);
            // Leaves a 5-pixel gap between the data area and each axis.
            xyplot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5D, 5D, 5D, 5D));
            xyplot.setDomainGridlinePaint(graphParam.domainGridlinePaint);
            xyplot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);
            xyplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
            xyplot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);
            xyplot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);
            // Crosshair lines are shown and snap to data items on both axes.
            xyplot.setDomainCrosshairLockedOnData(true);
            xyplot.setDomainCrosshairVisible(true);

            xyplot.setRangeCrosshairLockedOnData(true);
            xyplot.setRangeCrosshairVisible(true);

            NumberAxis numberaxis = (NumberAxis) xyplot.getRangeAxis();
            // Left-axis ticks fall on whole numbers. The 0.25 upper margin adds a quarter of the
            // data range above the top value, and zero is always in the range: values 40 to 80
            // give a range of 0 to 80 plus 20, so the axis runs to 100.
            numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            numberaxis.setUpperMargin(0.25D);
            numberaxis.setAutoRangeIncludesZero(true);
            // An invalid yAxisFormat pattern makes DecimalFormat throw, and the exception is
            // wrapped as SSCosException.
            numberaxis.setNumberFormatOverride(new DecimalFormat(graphParam.yAxisFormat));

            // Label and tick colors tie each axis to its series: vColor entry 0 is used here and
            // entry 1 for the second axis, so vColor needs at least two entries.
            numberaxis.setLabelPaint((Color) this.vColor.get(0));
            numberaxis.setTickLabelPaint((Color) this.vColor.get(0));

            StandardXYItemRenderer standardxyitemrenderer = new StandardXYItemRenderer();
            xyplot.setRenderer(1, standardxyitemrenderer);

            // The second axis gets the same 0.25 headroom but keeps default tick units and does
            // not force zero into its range.
            NumberAxis numberaxis1 = new NumberAxis(this.graphParam.ySecAxisTitle);

            numberaxis1.setUpperMargin(0.25D);
            xyplot.setRangeAxis(1, numberaxis1);
            xyplot.setDataset(1, collectionSecond);
            xyplot.setRangeAxis(1, numberaxis1);
            // Mapping dataset 1 to range axis 1 scales collectionSecond on its own axis,
            // independent of the left one.
            xyplot.mapDatasetToRangeAxis(1, 1);

            numberaxis1.setNumberFormatOverride(new DecimalFormat(graphParam.ySecAxisFormat));

            numberaxis1.setLabelPaint((Color) this.vColor.get(1));
            numberaxis1.setTickLabelPaint((Color) this.vColor.get(1));

            // Renderer index 1 ends up with this instance, which draws collectionSecond.
            StandardXYItemRenderer standardxyitemrenderer1 = new StandardXYItemRenderer();
            xyplot.setRenderer(1, standardxyitemrenderer1);

            StandardLegend standardlegend = (StandardLegend) jfreechart.getLegend();
            if (standardlegend != null) {
                // Legend swatches show series shapes and lines as graphParam asks, scaled 1.5
                // times.
                standardlegend.setDisplaySeriesShapes(graphParam.isDisplaySeriesShapes);
                standardlegend.setDisplaySeriesLines(graphParam.isDisplaySeriesLines);
                standardlegend.setShapeScaleX(1.5);
                standardlegend.setShapeScaleY(1.5);
            }

            standardxyitemrenderer.setPlotShapes(graphParam.isDrawShapes);
            standardxyitemrenderer.setShapesFilled(true);
            standardxyitemrenderer.setItemLabelsVisible(true);

            standardxyitemrenderer1.setPlotShapes(graphParam.isDrawShapes);
            standardxyitemrenderer1.setShapesFilled(true);
            standardxyitemrenderer1.setItemLabelsVisible(true);

            //画线
            XYLineAndShapeRenderer xylineandshaperenderer = new XYLineAndShapeRenderer();
            // Line and shape visibility is set for each series index the plot reports. This
            // renderer becomes the primary renderer below, so it draws collectionFirst.
            for (int i = 0; i < xyplot.getSeriesCount(); i++) {
                xylineandshaperenderer.setSeriesLinesVisible(i, graphParam.isDrawLines);
                xylineandshaperenderer.setSeriesShapesVisible(i, graphParam.isDrawShapes);
            }

            //显示图例
            if (graphParam.isLegend) {
                standardlegend.setItemFont(graphParam.itemFont);
                standardlegend.setAnchor(graphParam.legendPosition);
            }

            // One date pattern serves both URLs and tooltips, so the x value appears as a full
            // timestamp down to seconds in each.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //设定映射参数
            if (graphParam.isGraphURL) {
                // Each item link is built from graphUrl, with the series name in the urlParamObj
                // parameter and the time, formatted by sdf, in urlParamX.
                TimeSeriesURLGenerator urlg = new TimeSeriesURLGenerator(sdf, graphParam.graphUrl,
                        graphParam.urlParamObj, graphParam.urlParamX);

                xylineandshaperenderer.setURLGenerator(urlg);
                standardxyitemrenderer1.setURLGenerator(urlg);
            }
            if (graphParam.isToolTips) {
                // The pattern gives the series name, the time formatted by sdf and the value
                // formatted by the default locale's number format.
                xylineandshaperenderer.setToolTipGenerator(new StandardXYToolTipGenerator("{0}: ({1}, {2})", sdf,
                        NumberFormat.getInstance()));

                standardxyitemrenderer1.setToolTipGenerator(new StandardXYToolTipGenerator("{0}: ({1}, {2})", sdf,
                        NumberFormat.getInstance()));
            }
            //设定绘图对象
            xyplot.setRenderer(xylineandshaperenderer);


            // override the renderer's item labels font...
            xylineandshaperenderer.setItemLabelFont(graphParam.itemFont);

            //无数据对象
            xyplot.setNoDataMessage("No data available");

            //主题
            jfreechart.setTitle(new TextTitle(graphParam.graphTitle, graphParam.graphTitleFont));

            return jfreechart;
        }
        catch (Exception e) {
            // Any failure while building the chart, including one from createDataset, is wrapped
            // with this method's name.
            e.printStackTrace();
            throw new SSCosException("生成图形过程异常,方法：createChart()", e);
        }
    }
}
