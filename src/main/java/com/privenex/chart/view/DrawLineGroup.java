/*
 * Builds a category line chart from grouped rows, saves it as a PNG or JPEG through the servlet
 * session and writes the matching HTML image map to the page writer. drawGraph runs createDataset,
 * then createChart, then the save and the map output in that order. createDataset must run first
 * because it counts the groups into iSeriesNum, which createChart uses to give each series a
 * dashed stroke. Each row of graphData is read as group code, x category and y value, with y
 * parsed as a double. Exceptions other than SSCosException are printed and wrapped in
 * SSCosException naming the failing method.
 */
package com.privenex.chart.view;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.exp.SSCosException;

import java.awt.BasicStroke;
import java.io.PrintWriter;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * 生成折线图(分组数据),实现父类的抽象方法drawGraph() 其中折线的颜色不能指定
 */
public class DrawLineGroup extends DrawBase {

	/**
	 * Name returned by ServletUtilities for the saved image; it stays empty until drawGraph has
	 * saved a chart.
	 */
	private String fileName = "";
	/**
	 * Grows by one each time a row's group code differs from the previous row's, so rows A, A, B,
	 * B give 2.
	 */
	private int iSeriesNum = 0;//数据的组的数量

	/**
	 * 生成折线图(分组数据),调用父类的带所有参数的构造函数
	 * 
	 * @param dataSet
	 *            双双数据组,第一维数据为组别,第二维数据为x的值,第三维度为y的值
	 * @param graphParam
	 *            参数设置类GraphParam实例
	 * @param session
	 *            主页面session
	 * @param pw
	 *            用于返回生成MapHTML代码
	 */
	public DrawLineGroup(GraphDataSet dataSet, GraphParam graphParam,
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
			//Dataset:x代表数据名，y代表X轴坐标，Y代表Y轴坐标
			CategoryDataset dataset = createDataset();
			
			//生成图形
			JFreeChart chart = createChart(dataset);
			if (graphParam == null) {
				throw new SSCosException("传入参数对象GraphParam为空");
			}
			//保存图形
			if (graphParam.imageType.equalsIgnoreCase("png")) {
				// Saving renders the chart, which fills info with the clickable areas that
				// writeImageMap reads, so the save has to come before the map. Passing the session
				// registers the temporary file with it so it can be removed when the session ends.
				fileName = ServletUtilities.saveChartAsPNG(chart,graphParam.graphWigth, graphParam.graphHeight,
								info, session);
			} else {
				fileName = ServletUtilities.saveChartAsJPEG(chart,
						graphParam.graphWigth, graphParam.graphHeight, info,
						session);
			}
			
			//保存MAP
			ChartUtilities.writeImageMap(pw, fileName, info);
			// Pushes the map HTML out to the page before the file name is handed back.
			pw.flush();

		} catch (SSCosException sse) {
			// Rethrown as is, so that its message is not wrapped a second time by the generic
			// handler below.
			throw sse;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSCosException("生成图形过程异常，方法：drawGraph()", e);
		}
		return fileName;
	}

	/**
	 * 完成DefaultCategoryDataset的生成，此数据集是CategoryItem的集合
	 * 
	 * @return CategoryDataset
	 * @throws SSCosException
	 *             生成图形使用的数据集对象过程异常
	 */
	private CategoryDataset createDataset() throws SSCosException 
	{
		DefaultCategoryDataset defaultcategorydataset = new DefaultCategoryDataset();
		String strTemp = "";
		try {
			if (dataSet != null) {
				for (int i = 0; i < graphData.length; i++) {
					// A new group is counted when the code differs, ignoring case, from the
					// previous row's; only adjacent rows are compared, so a group that reappears
					// after another one is counted again.
					if ((strTemp == "")
							|| (!strTemp.equalsIgnoreCase(graphData[i][0]))) {
						iSeriesNum++;
						strTemp = graphData[i][0];
					}
					// Row key is the group, giving one line per group, and column key is the x
					// category; setting the same group and x twice keeps the later value. A
					// non-numeric y ends up wrapped by the catch below.
					defaultcategorydataset.setValue(new Double(graphData[i][2]),
							graphData[i][0], graphData[i][1]);
				}
			} 
			else {
				throw new SSCosException("传入的数据集对象DATASET为空,方法：createDataset()");
			}

		} catch (SSCosException sse) {
			throw sse;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSCosException("生成图形使用的数据集对象过程异常,方法：createDataset()", e);
		}
		return defaultcategorydataset;
	}

	/**
	 * 创建图形对象
	 * 
	 * @param defaultcategorydataset
	 *            CategoryDataset图形数据集
	 * @return JFreeChart 生成的图形对象
	 * @throws SSCosException
	 *             生成图形过程异常
	 */
	private JFreeChart createChart(CategoryDataset defaultcategorydataset)
			throws SSCosException {
		// The factory builds the plot, axes, renderer and, only when isLegend is set, the legend;
		// everything after this tunes those objects.
		JFreeChart jfreechart = ChartFactory.createLineChart(
				graphParam.graphTitle, graphParam.xAxisTitle,
				graphParam.yAxisTitle, defaultcategorydataset,
				graphParam.graphOrientation, graphParam.isLegend,
				graphParam.isToolTips, graphParam.isGraphURL);
		try {
			jfreechart.setBackgroundPaint(graphParam.backGroundPaint);
			CategoryPlot categoryplot = jfreechart.getCategoryPlot();

			categoryplot.setBackgroundPaint(graphParam.imageBackGroundPaint);
			categoryplot.setDomainGridlinePaint(graphParam.domainGridlinePaint);
			categoryplot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);
			categoryplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
			categoryplot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);
			categoryplot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);

			// Integer tick units keep axis labels on whole numbers. The 0.25 upper margin adds a
			// quarter of the range as headroom, so data from 0 to 100 is shown up to about 125,
			// and the auto range keeps zero in view.
			NumberAxis numberaxis = (NumberAxis) categoryplot.getRangeAxis();
			numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			numberaxis.setUpperMargin(0.25D);
			numberaxis.setAutoRangeIncludesZero(true);

			// This is the same renderer object as lineandshaperenderer below; both casts rely on
			// createLineChart installing a LineAndShapeRenderer.
			LineAndShapeRenderer linerenderer = (LineAndShapeRenderer) categoryplot
					.getRenderer();
			StandardLegend standardlegend = (StandardLegend) jfreechart
					.getLegend();
			// The legend exists only when the chart was created with isLegend true.
			if (standardlegend != null) {
			standardlegend
					.setDisplaySeriesShapes(graphParam.isDisplaySeriesShapes);// 设置线标有标志
			standardlegend
					.setDisplaySeriesLines(graphParam.isDisplaySeriesLines);// 设置线标有线
			standardlegend.setShapeScaleX(1.5D);// 设置线标X轴长度1.5倍
			standardlegend.setShapeScaleY(1.5D);// 设置线标Y轴高度1.5倍
			}

			LineAndShapeRenderer lineandshaperenderer = (LineAndShapeRenderer) categoryplot
					.getRenderer();
			lineandshaperenderer.setDrawShapes(graphParam.isDrawShapes);
			lineandshaperenderer.setDrawLines(graphParam.isDrawLines);

			// Each series index below iSeriesNum gets a 2-unit-wide dashed stroke with round caps
			// and joins, drawing 10 units and skipping 6; for rows A, A, B these are indices 0 and
			// 1.
			if (graphParam.lineShape.equalsIgnoreCase("dashed")) {
				for (int i = 0; i < iSeriesNum; i++) {
					lineandshaperenderer.setSeriesStroke(i, new BasicStroke(2.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0F,
							new float[] { 10F, 6F }, 0.0F));
				}
			}
			if (graphParam.isLegend) {
				standardlegend.setItemFont(graphParam.itemFont);// 设置线标的字体
				standardlegend.setAnchor(graphParam.legendPosition);
			}
			// Item URLs start with graphUrl and carry the series key and the category as
			// parameters named by urlParamObj and urlParamX.
			if (graphParam.isGraphURL) {
				linerenderer.setItemURLGenerator(new StandardCategoryURLGenerator(
						graphParam.graphUrl, graphParam.urlParamObj,
						graphParam.urlParamX));
			}
			if (graphParam.isToolTips) {
				linerenderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
			}

			linerenderer.setItemLabelFont(graphParam.itemFont);
			// Text drawn in place of the plot when the dataset holds no values.
			categoryplot.setNoDataMessage("No data available");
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
