/*
 * Builds an XY line chart from numeric rows, saves it as a PNG or JPEG through the servlet session
 * and writes the HTML image map for it. drawGraph calls createDataset, then createChart, then
 * saves the image and writes the map from the rendering info that the save fills in. Each row of
 * graphData supplies a series code, an x value and a y value, with x and y parsed as doubles.
 * Consecutive rows sharing a code form one XYSeries. createChart ends by swapping the plot's
 * renderer for a new XYLineAndShapeRenderer, so the line, shape, URL and tooltip settings that
 * take effect are those set on that new renderer.
 */
package com.privenex.chart.view;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.exp.SSCosException;

import java.io.PrintWriter;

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
import org.jfree.chart.urls.StandardXYURLGenerator;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Spacer;

/**
 * 生成xyline折线图(数字型赋值数据),实现父类的抽象方法drawGraph() 其中直线散列点的颜色不能指定
 */
public class DrawLineValue extends DrawBase {

	/**
	 * Name returned by ServletUtilities for the saved image; it stays empty until drawGraph has
	 * saved a chart.
	 */
	private String fileName = "";

	/**
	 * 生成xyline折线图(数字型赋值数据),调用父类的带所有参数的构造函数
	 * 
	 * @param dataSet
	 *            双双数据组,第一维数据为数据组编码,第二维度为赋值的x值,第三维度为赋值的y值
	 * @param graphParam
	 *            参数设置类GraphParam实例
	 * @param session
	 *            主页面session
	 * @param pw
	 *            用于返回生成MapHTML代码
	 */
	public DrawLineValue(GraphDataSet dataSet, GraphParam graphParam,
			HttpSession session, PrintWriter pw) {
		super(dataSet, graphParam, session, pw);
	}

	/**
	 * 实现抽象类方法,生成图形和相关Map,并返回生成图形文件名
	 * 
	 * @return String 生成图形文件名
	 * @throws SSCosException
	 *             生成图形过程异常
	 */
	public String drawGraph() throws SSCosException {
		try {
			XYDataset xydataset = createDataset();
			JFreeChart chart = createChart(xydataset);
			if (graphParam == null) {
				throw new SSCosException("传入参数对象GraphParam为空");
			}
			// Rendering during the save fills info, which writeImageMap then turns into the map
			// HTML, so the save must come first; the session passed lets the temporary file be
			// removed when the session ends.
			if (graphParam.imageType.equalsIgnoreCase("png")) {
				fileName = ServletUtilities.saveChartAsPNG(chart, 
						graphParam.graphWigth, graphParam.graphHeight, info,
						session);
			} else {
				fileName = ServletUtilities.saveChartAsJPEG(chart,
						graphParam.graphWigth, graphParam.graphHeight, info,
						session);
			}
			ChartUtilities.writeImageMap(pw, fileName, info);
			// Pushes the map HTML out to the page before the file name is returned.
			pw.flush();

		} catch (SSCosException sse) {
			// Rethrown as is, so that its message is not wrapped again by the generic handler
			// below.
			throw sse;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSCosException("生成图形过程异常，方法：drawGraph()", e);
		}
		return fileName;
	}

	/**
	 * 完成XYSeriesCollection的生成，此数据集是XYSeries的集合,XYSeries是XYDataItem的集合
	 * 
	 * @return XYDataset
	 * @throws SSCosException
	 *             生成图形使用的数据集对象过程异常
	 */
	private XYDataset createDataset() throws SSCosException {
		XYSeriesCollection xyseriescollection = new XYSeriesCollection();
		// strLastObj holds the previous row's code and starts out empty, which marks that no
		// series has been opened yet.
		String strObj = "";
		String strLastObj = "";
		// Placeholder series: with zero rows it is the one added after the loop, leaving one
		// series with no points.
		XYSeries xyseries = new XYSeries("");
		try {
			if (dataSet != null) {
				for (int i = 0; i < graphData.length; i++) {
					strObj = graphData[i][0];
					// The first row opens a series named by its code without adding anything; each
					// later change of code adds the finished series and opens a new one. Rows A,
					// A, B thus give series A with two points and, after the loop, B with one.
					if ((!strObj.equalsIgnoreCase(strLastObj))
							&& (strLastObj == "")) {
						xyseries = new XYSeries(graphData[i][0]);
						strLastObj = strObj;
					} else if (!strObj.equalsIgnoreCase(strLastObj)) {
						xyseriescollection.addSeries(xyseries);
						xyseries = new XYSeries(graphData[i][0]);
						strLastObj = strObj;
					}
					// x and y are parsed as doubles; a non-numeric value surfaces as the wrapped
					// SSCosException below.
					xyseries.add(new Double(graphData[i][1]), new Double(graphData[i][2]));
				}
				// The last open series is never added inside the loop, so it is added here.
				xyseriescollection.addSeries(xyseries);
			} else {
				throw new SSCosException("传入的数据集对象DATASET为空,方法：createDataset()");
			}

		} catch (SSCosException sse) {
			throw sse;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSCosException("生成图形使用的数据集对象过程异常,方法：createDataset()", e);
		}
		return xyseriescollection;
	}

	/**
	 * 创建图形对象
	 * 
	 * @param xydataset
	 *            XYDataset图形数据集
	 * @return JFreeChart 生成的图形对象
	 * @throws SSCosException
	 *             生成图形过程异常
	 */
	private JFreeChart createChart(XYDataset xydataset) throws SSCosException {
		// The factory builds the plot, axes, a renderer and, only when isLegend is set, the
		// legend; the code below tunes them.
		JFreeChart jfreechart = ChartFactory.createXYLineChart(graphParam.graphTitle,
						graphParam.xAxisTitle, graphParam.yAxisTitle, 
						xydataset,graphParam.graphOrientation, 
						graphParam.isLegend,graphParam.isToolTips, graphParam.isGraphURL);
		try {
			jfreechart.setBackgroundPaint(graphParam.backGroundPaint);
			XYPlot xyplot = jfreechart.getXYPlot();
			xyplot.setBackgroundPaint(graphParam.imageBackGroundPaint);
			// Leaves a fixed gap of 5 units between the data area and each axis.
			xyplot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5.0D, 5.0D, 5.0D, 5.0D));
			xyplot.setDomainGridlinePaint(graphParam.domainGridlinePaint);
			xyplot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);
			xyplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
			xyplot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);
			xyplot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);
			// Crosshairs snap to the nearest data item rather than staying at the clicked
			// position.
			xyplot.setDomainCrosshairLockedOnData(true);
			xyplot.setDomainCrosshairVisible(true); //显示十字准线
			xyplot.setRangeCrosshairLockedOnData(true);
			xyplot.setRangeCrosshairVisible(true);

			NumberAxis numberaxis = (NumberAxis) xyplot.getRangeAxis();
			numberaxis
					.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			// Adds a quarter of the range as headroom above the data, so values from 0 to 100 are
			// shown up to about 125, and the auto range keeps zero in view.
			numberaxis.setUpperMargin(0.25D);
			numberaxis.setAutoRangeIncludesZero(true);

			StandardLegend standardlegend = (StandardLegend) jfreechart
					.getLegend();
			// The legend exists only when the chart was created with isLegend true.
			if (standardlegend != null) {
			standardlegend
					.setDisplaySeriesShapes(graphParam.isDisplaySeriesShapes);// 线标有标志
			standardlegend
					.setDisplaySeriesLines(graphParam.isDisplaySeriesLines);// 线标有线
			standardlegend.setShapeScaleX(1.5D);// 线标X轴长度1.5倍
			standardlegend.setShapeScaleY(1.5D);// 线标Y轴高度1.5倍
			}

			// These settings go to the factory's renderer, which setRenderer below replaces.
			StandardXYItemRenderer standardxyitemrenderer = (StandardXYItemRenderer) xyplot
					.getRenderer();
			standardxyitemrenderer.setPlotShapes(graphParam.isDrawShapes);
			standardxyitemrenderer.setShapesFilled(true);
			standardxyitemrenderer.setItemLabelsVisible(true);
			
			// A fresh renderer carries none of the factory's tooltip or URL generators, so those
			// generators are set on it explicitly further down.
			XYLineAndShapeRenderer xylineandshaperenderer = new XYLineAndShapeRenderer();
			// Line and shape visibility is set per series for every series in the plot; the count
			// comes from the dataset the factory already attached.
			for (int i = 0; i < xyplot.getSeriesCount(); i++)
			{
				xylineandshaperenderer.setSeriesLinesVisible(i, graphParam.isDrawLines);
				xylineandshaperenderer.setSeriesShapesVisible(i, graphParam.isDrawShapes);
			}

			if (graphParam.isGraphURL) {
				xylineandshaperenderer
						.setURLGenerator(new StandardXYURLGenerator(
								graphParam.graphUrl, graphParam.urlParamObj,
								graphParam.urlParamX));
			}

			// From here on the plot draws with this renderer, so it is the one that receives the
			// tooltip generator and the item label font below.
			xyplot.setRenderer(xylineandshaperenderer);
			if (graphParam.isLegend) {
				standardlegend.setItemFont(graphParam.itemFont);
				standardlegend.setAnchor(graphParam.legendPosition);
			}

			if (graphParam.isToolTips) {
				xylineandshaperenderer
						.setToolTipGenerator(new StandardXYToolTipGenerator());
			}

			xylineandshaperenderer.setItemLabelFont(graphParam.itemFont);
			// Text drawn in place of the plot when the dataset holds no values.
			xyplot.setNoDataMessage("No data available");
			// Replaces the factory's title so that graphTitleFont applies to it.
			jfreechart.setTitle(new TextTitle(graphParam.graphTitle,
					graphParam.graphTitleFont));

		} catch (Exception e) {
			e.printStackTrace();
			throw new SSCosException("生成图形过程异常,方法：createChart()", e);
		}

		return jfreechart;
	}

}
