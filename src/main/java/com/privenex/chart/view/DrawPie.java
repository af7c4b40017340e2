/*
 * Draws a flat pie chart from rows of category and value, saves it as a PNG or JPEG image in the
 * servlet session and writes the matching HTML image map to the writer. drawGraph builds the
 * dataset and hands it to createChart, which sets styling, labels, links and tooltips. drawGraph
 * then renders the chart and returns the stored file name.
 */
package com.privenex.chart.view;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.exp.SSCosException;

import java.awt.Insets;
import java.io.PrintWriter;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.labels.StandardPieItemLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

/**
 * 用JFreeChart绘制的饼图
 */
public class DrawPie extends DrawBase {
	/**
	 * Name of the image most recently saved by drawGraph, which is also its return value.
	 */
	private String fileName = "";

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
	public DrawPie(GraphDataSet dataSet, GraphParam graphParam,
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
			PieDataset dataset = createDataset();
			JFreeChart chart = createChart(dataset);
			if (graphParam == null) {
				throw new SSCosException("传入参数对象GraphParam为空");
			}
			// imageType is compared without case, and any value other than "png" yields a JPEG.
			// Both save calls record the slice areas in info for the image map.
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
			// Rethrown unchanged so its message is not wrapped a second time.
			throw sse;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSCosException("生成图形过程异常，方法：drawGraph()", e);
		}
		return fileName;
	}

	/**
	 * 生成显示的数据集
	 */
	private PieDataset createDataset() throws SSCosException {
		DefaultPieDataset defaultpiedataset = new DefaultPieDataset();
		String strTemp = "";
		try {
			if (dataSet != null) {
				System.out.println("begin");
				// Column 0 of each row is the slice key and column 1 its value. setValue on a key
				// already present replaces its value, so a repeated category keeps the last row's
				// number. A value that does not parse as a number aborts with the wrapped
				// exception.
				for (int i = 0; i < graphData.length; i++) {
					defaultpiedataset.setValue(graphData[i][0],
							new Double(graphData[i][1]));
				}
				return defaultpiedataset;
			} else
				throw new SSCosException("传入的数据集对象DATASET为空,方法：createDataset()");
		} catch (SSCosException sse) {
			throw sse;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSCosException("生成图形使用的数据集对象过程异常,方法：createDataset()", e);
		}
	}

	/*** 创建Jfreechart图形对象*/
	private JFreeChart createChart(PieDataset piedataset) throws SSCosException {
		// The chart is created outside the try, so a failure here propagates without the
		// SSCosException wrapper.
		JFreeChart jfreechart = ChartFactory.createPieChart(
				graphParam.graphTitle, piedataset, graphParam.isLegend,
				graphParam.isToolTips, graphParam.isGraphURL);
		try {
			PiePlot pieplot = (PiePlot) jfreechart.getPlot();
			// Insets run top, left, bottom, right: no gap above the pie and 5 pixels on the other
			// sides.
			pieplot.setInsets(new Insets(0, 5, 5, 5));
			// An alpha of 0.6 draws the slices at 60 percent opacity.
			pieplot.setForegroundAlpha(0.6F);
			jfreechart.setBackgroundPaint(graphParam.backGroundPaint);
			if (graphParam.isLegend) {
				StandardLegend standardlegend = (StandardLegend) jfreechart
						.getLegend();
				standardlegend.setItemFont(graphParam.itemFont);
				standardlegend.setAnchor(graphParam.legendPosition);
			}
			// isDataPer selects LabelGeneratorPie for slice labels; otherwise the standard
			// generator is used.
			if (graphParam.isDataPer) {
				pieplot.setLabelFont(graphParam.itemFont);
				pieplot.setLabelGenerator(new LabelGeneratorPie());
			} else {
				pieplot.setLabelGenerator(new StandardPieItemLabelGenerator());
			}
			if (graphParam.isGraphURL) {
				pieplot.setURLGenerator(new StandardPieURLGenerator(
						graphParam.graphUrl, graphParam.urlParamObj));
			}
			if (graphParam.isToolTips) {
				pieplot.setToolTipGenerator(new StandardPieItemLabelGenerator());
			}
			// Set again outside the isDataPer branch, so the label font is itemFont in both cases.
			pieplot.setLabelFont(graphParam.itemFont);
			pieplot.setNoDataMessage("No data available");
			// The gap between labels and the pie is 0.02, or 2 percent of the plot width.
			pieplot.setLabelGap(0.02D);
			pieplot.setStartAngle(graphParam.pieStartAngle);
			jfreechart.setTitle(new TextTitle(graphParam.graphTitle,
					graphParam.graphTitleFont));
			return jfreechart;

		} catch (Exception e) {
			e.printStackTrace();
			throw new SSCosException("生成图形过程异常,方法：createChart()", e);
		}
	}
}
