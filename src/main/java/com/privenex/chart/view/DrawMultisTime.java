/*
 * Builds a multi-series time line chart with one or more range axes, saves it as a PNG or JPEG
 * image in the servlet session and writes its HTML image map to the given writer. drawGraph calls
 * createChart, which first calls createDataset. createDataset turns each data column after the
 * first into a TimeSeries timed by the first column, and groups consecutive series into the shared
 * vCollection, one TimeSeriesCollection per axis. createChart then draws group 0 on the main axis
 * and group i on secondary axis i, giving each secondary axis and its lines the same colour.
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
import java.util.Vector;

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
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Spacer;

/**
 * 用JFreeChart绘制的多列数据的折线图
 */
public class DrawMultisTime  extends DrawBase { 
	/**
	 * Name of the image most recently saved by drawGraph, which is also its return value.
	 */
	private String fileName = "";
	private Class timeClass;
	/**
	 * Series groups in axis order, filled by createDataset: index 0 feeds the primary range axis
	 * and index i feeds secondary axis i. It is only appended to, never cleared.
	 */
	private Vector vCollection = new Vector();
	/**
	 * 构造函数
	 * 
	 * @param dataSet
	 *            GraphDataSet 传入显示图形所需的数据集
	 * @param graphParam
	 *            GraphParam 传入显示图形的相关参数
	 * @param session
	 *            HttpSession
	 * @param pw
	 *            PrintWriter
	 */
	public DrawMultisTime(GraphDataSet dataSet, GraphParam graphParam,
			HttpSession session, PrintWriter pw) {
		super(dataSet, graphParam, session, pw); 
	}

	/**
	 * 产生图形
	 * 
	 * @throws SSCosException
	 * @return String 返回产生图片的文件名
	 */
	public String drawGraph() throws SSCosException {
		try {
			JFreeChart chart = createChart();
			// 产生图片
			if (graphParam == null) {
				throw new SSCosException("传入参数对象GraphParam为空");
			}
			// Any imageType other than "png", compared without case, yields a JPEG. Both save
			// calls fill info with the areas that are then written out as the image map.
			if (graphParam.imageType.equalsIgnoreCase("png")){
				fileName = ServletUtilities.saveChartAsPNG(chart,
						graphParam.graphWigth, graphParam.graphHeight, info,
						session);
			} else {
				fileName = ServletUtilities.saveChartAsJPEG(chart,
						graphParam.graphWigth, graphParam.graphHeight, info,
						session);
			}
			ChartUtilities.writeImageMap(pw, fileName, info);
			pw.flush();

		} catch (SSCosException sse) {
			// This exception already carries a specific message, so it is rethrown as is rather
			// than wrapped a second time.
			throw sse;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSCosException("生成图形过程异常，方法：drawGraph()", e);
		}
		return fileName;
	}

	/** 生成显示的数据集*/
	private void createDataset() throws SSCosException {
		TimeSeries timeseries = new TimeSeries("");
		String strObj = "";
		String strTemp ="";
		TimeSeriesCollection collectionTemp = new TimeSeriesCollection();
		try {
			if (dataSet != null) {
				// i is the 1-based column number and starts at 2, so column 0, the time column,
				// becomes no series. The series name comes from vMultsColName at i-1, and each
				// row's value comes from the same 0-based column.
				for (int i=2;i<=vMultsColName.size();i++) {
					strObj = String.valueOf(vMultsColName.get(i-1));
					timeseries = createTimeSeries(strObj);
					// Each row adds one point, whose period is derived from column 0 and timeUnit.
					// A row that repeats an earlier period makes TimeSeries.add throw, which
					// surfaces as the wrapped exception below.
					for (int j = 0; j < graphData.length; j++) {
						timeseries.add(TimeUtil.getRequireTime(graphData[j][0],
								graphParam.timeUnit), new Double(graphData[j][i-1]));
					}
					collectionTemp.addSeries(timeseries);
					if ((graphParam.axisBegin == null || graphParam.axisBegin.size() ==0) && i==vMultsColName.size()) {
						vCollection.add(collectionTemp);
					}
					// Entries of axisBegin from index 1 on are 1-based column numbers, each
					// starting a new axis group; reaching the column just before one stores the
					// current group. Example: with columns time,A,B,C,D and axisBegin [x,4], group
					// {A,B} is stored at i=3 and a new one begun, then {C,D} is stored at i=5.
					for (int m=1;m<graphParam.axisBegin.size();m++){
						strTemp = String.valueOf(graphParam.axisBegin.get(m));
						if (i==(new Integer(strTemp)).intValue() -1 ) {
							vCollection.add(collectionTemp);
							 collectionTemp = new TimeSeriesCollection();
						}
					}
					// The last column stores the group still open, so the final axis gets the
					// remaining series.
					if (i==vMultsColName.size())  {
						vCollection.add(collectionTemp);
					}
				}				
			} else {
				throw new SSCosException("传入的数据集对象DATASET为空,方法：createDataset()");
			}
		} catch (SSCosException sse) {
			throw sse;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSCosException("生成图形使用的数据集对象过程异常,方法：createDataset()", e);
		}
	}

	/**依据不同的时间格式，创建TimeSeries对象*/
	private TimeSeries createTimeSeries(String name) {
		TimeSeries timeSeries = new TimeSeries("");
		// The period class chosen here must match what TimeUtil.getRequireTime yields for the same
		// timeUnit, since a TimeSeries refuses periods of another class. An unrecognised unit
		// keeps the unnamed series built above.
		if (graphParam.timeUnit.equalsIgnoreCase("year")) {
			timeSeries = new TimeSeries(name, Year.class);
		} else if (graphParam.timeUnit.equalsIgnoreCase("month")) {
			timeSeries = new TimeSeries(name, Month.class);
		} else if (graphParam.timeUnit.equalsIgnoreCase("day")) {
			timeSeries = new TimeSeries(name, Day.class);
		} else if (graphParam.timeUnit.equalsIgnoreCase("hour")) {
			timeSeries = new TimeSeries(name, Hour.class);
		} else if (graphParam.timeUnit.equalsIgnoreCase("minute")) {
			timeSeries = new TimeSeries(name, Minute.class);
		} else if (graphParam.timeUnit.equalsIgnoreCase("second")) {
			timeSeries = new TimeSeries(name, Second.class);
		} else if (graphParam.timeUnit.equalsIgnoreCase("week")) {
			timeSeries = new TimeSeries(name, Week.class);
		} else if (graphParam.timeUnit.equalsIgnoreCase("quarter")) {
			timeSeries = new TimeSeries(name, Quarter.class);
		} 
		return timeSeries;
	}

	/**
	 * 创建Jfreechart图形对象
	 * */
	private  JFreeChart createChart() throws SSCosException {
		String strTemp="";
		int iBegin =0,iNextBegin=0;
		try {
			// 生成图形对象
			createDataset();
			// Group 0 becomes the primary dataset; the createDataset call just above is what fills
			// vCollection.
			JFreeChart jfreechart = ChartFactory.createTimeSeriesChart(graphParam.graphTitle,
					graphParam.xAxisTitle, graphParam.yAxisTitle,
					(XYDataset)vCollection.get(0), graphParam.isLegend, graphParam.isToolTips,
					graphParam.isGraphURL);

			jfreechart.setBackgroundPaint(graphParam.backGroundPaint);
			XYPlot xyplot = jfreechart.getXYPlot();
			xyplot.setBackgroundPaint(graphParam.imageBackGroundPaint);
			xyplot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5.0, 5.0, 5.0, 5.0));
			xyplot.setDomainGridlinePaint(graphParam.domainGridlinePaint);
			xyplot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);
			xyplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
			xyplot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);
			xyplot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);
			xyplot.setDomainCrosshairLockedOnData(true);
			xyplot.setDomainCrosshairVisible(true);
			xyplot.setRangeCrosshairLockedOnData(true);
			xyplot.setRangeCrosshairVisible(true);
			// The cast holds because createTimeSeriesChart gives the plot a NumberAxis as its
			// range axis.
			NumberAxis numberaxis = (NumberAxis) xyplot.getRangeAxis();
			// Integer tick units keep the primary axis from labelling fractional steps. The 0.25
			// upper margin leaves a quarter of the range as headroom above the highest value.
			numberaxis.setStandardTickUnits(NumberAxis
					.createIntegerTickUnits());
			numberaxis.setUpperMargin(0.25);
			numberaxis.setAutoRangeIncludesZero(true);
			// yAxisFormat is a DecimalFormat pattern; an invalid one throws and is wrapped below.
			numberaxis.setNumberFormatOverride(new DecimalFormat(graphParam.yAxisFormat));
			// vColor entry 0 colours the primary axis, while secondary axis i uses entry i+4.
			numberaxis.setLabelPaint((Color)vColor.get(0));
			numberaxis.setTickLabelPaint((Color)vColor.get(0));
			StandardXYItemRenderer standardxyitemrenderer = new StandardXYItemRenderer();
			
			strTemp = String.valueOf(graphParam.axisBegin.get(1));
			iBegin = (new Integer(strTemp)).intValue();
			
			xyplot.setRenderer(0, standardxyitemrenderer);
			StandardLegend standardlegend = (StandardLegend)jfreechart.getLegend();
			if (standardlegend != null) {
				standardlegend.setDisplaySeriesShapes(graphParam.isDisplaySeriesShapes);
				standardlegend.setDisplaySeriesLines(graphParam.isDisplaySeriesLines);
				standardlegend.setShapeScaleX(1.5D);
				standardlegend.setShapeScaleY(1.5D);
			}

			standardxyitemrenderer.setPlotShapes(graphParam.isDrawShapes);
			standardxyitemrenderer.setShapesFilled(true);
			standardxyitemrenderer.setItemLabelsVisible(true);
			XYLineAndShapeRenderer xylineandshaperenderer = new XYLineAndShapeRenderer();
			// Only the primary dataset is attached at this point, so these settings cover just its
			// series.
			for (int i = 0; i < xyplot.getSeriesCount(); i++) {
				xylineandshaperenderer.setSeriesLinesVisible(i,
						graphParam.isDrawLines);
				xylineandshaperenderer.setSeriesShapesVisible(i,
						graphParam.isDrawShapes);
			}
			if (graphParam.isLegend) {
				standardlegend.setItemFont(graphParam.itemFont);
				standardlegend.setAnchor(graphParam.legendPosition);
			}
			// The same pattern formats the time value both in generated link parameters and in
			// tooltips.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (graphParam.isGraphURL) {
				xylineandshaperenderer.setURLGenerator(new TimeSeriesURLGenerator(sdf,
						graphParam.graphUrl, graphParam.urlParamObj,
						graphParam.urlParamX));
			}
			if (graphParam.isToolTips) {
				xylineandshaperenderer
						.setToolTipGenerator(new StandardXYToolTipGenerator(
								"{0}: ({1}, {2})", sdf, NumberFormat
										.getInstance()));
			}
			
			// Each pass handles one axisBegin entry from index 1: it creates a new axis i,
			// attaches dataset vCollection[i] and renderer i, and ties them together with
			// mapDatasetToRangeAxis.
			for(int i=1;i<graphParam.axisBegin.size();i++) {
				NumberAxis numberaxis2 = new NumberAxis(graphParam.ySecAxisTitle);
				numberaxis2.setUpperMargin(0.25);
				xyplot.setRangeAxis(i, numberaxis2);
				xyplot.setDataset(i,(XYDataset)(vCollection.get(i)));
				xyplot.mapDatasetToRangeAxis(i, i);
				// Axes 3, 5, 7 and so on move to the left side; axis 1 and the even-numbered axes
				// keep the plot's default placement.
				if (i>1 && i %2 != 0)
					xyplot.setRangeAxisLocation(i,AxisLocation.BOTTOM_OR_LEFT);
				numberaxis2.setNumberFormatOverride(new DecimalFormat(graphParam.ySecAxisFormat));
				numberaxis2.setLabelPaint((Color)vColor.get(i+4));
				numberaxis2.setTickLabelPaint((Color)vColor.get(i+4));
				StandardXYItemRenderer standardxyitemrendereri = new StandardXYItemRenderer();
				
				// This group's series run from column iBegin up to the next group's start column,
				// or up to the column count plus one for the last group. With five columns and
				// axisBegin [x,4], i=1 gives iBegin 4 and iNextBegin 6, so renderer series 0 and 1
				// take vColor[5].
				strTemp = String.valueOf(graphParam.axisBegin.get(i));
				iBegin = (new Integer(strTemp)).intValue();
				if (i<graphParam.axisBegin.size()-1) 
					strTemp = String.valueOf(graphParam.axisBegin.get(i+1));
				else 
					strTemp = String.valueOf(vMultsColName.size()+1);
				iNextBegin  = (new Integer(strTemp)).intValue();
				
				for (int m=iBegin;m<iNextBegin;m++) {
					// m-iBegin turns the column number into the series index within this dataset,
					// which starts at 0.
					standardxyitemrendereri.setSeriesPaint(m-iBegin,(Color)vColor.get(i+4));
				}
				xyplot.setRenderer(i, standardxyitemrendereri);
				

				standardxyitemrendereri.setPlotShapes(graphParam.isDrawShapes);
				standardxyitemrendereri.setShapesFilled(true);
				standardxyitemrendereri.setItemLabelsVisible(true);
				if (graphParam.isGraphURL) {
					standardxyitemrendereri.setURLGenerator(new TimeSeriesURLGenerator(sdf,
							graphParam.graphUrl, graphParam.urlParamObj,
							graphParam.urlParamX));
				}
				if (graphParam.isToolTips) {
					standardxyitemrendereri
							.setToolTipGenerator(new StandardXYToolTipGenerator(
									"{0}: ({1}, {2})", sdf, NumberFormat
											.getInstance()));
				}
			}
			// setRenderer without an index replaces renderer 0. The primary dataset is therefore
			// drawn by this XYLineAndShapeRenderer, not by the StandardXYItemRenderer installed
			// earlier.
			xyplot.setRenderer(xylineandshaperenderer);

			xylineandshaperenderer.setItemLabelFont(graphParam.itemFont);
			xyplot.setNoDataMessage("No data available");
		
			// Replaces the title made by ChartFactory so that graphTitleFont applies to it.
			jfreechart.setTitle(new TextTitle(graphParam.graphTitle,
					graphParam.graphTitleFont));
			return jfreechart;

		} catch (Exception e) {
			e.printStackTrace();
			throw new SSCosException("生成图形过程异常,方法：createChart()", e);
		}
	}

	
	
}
