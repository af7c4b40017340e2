/*
 * Draws a 3D pie chart from rows of category and value, stores it in the servlet session as a PNG
 * or JPEG image and writes its HTML image map to the writer. drawGraph builds the dataset and
 * hands it to createChart, which creates a 3D pie plot and sets its look, labels, links and
 * tooltips. drawGraph then saves the image and returns the file name it received.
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
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

/**
 * 用JFreeChart绘制的3D饼图
 * */

public class DrawPie3D extends DrawBase {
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
	public DrawPie3D(GraphDataSet dataSet, GraphParam graphParam,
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
			// 产生图片
			if (graphParam == null) {
				throw new SSCosException("传入参数对象GraphParam为空");
			}
			// A case-insensitive "png" saves a PNG, and every other imageType a JPEG. Either call
			// collects the slice areas in info for the image map written next.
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
			// Passed on untouched, keeping its specific message instead of wrapping it again.
			throw sse;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSCosException("生成图形过程异常，方法：drawGraph()", e);
		}
		return fileName;
	}

	/**生成显示的数据集*/
	private PieDataset createDataset() throws SSCosException {
		DefaultPieDataset defaultpiedataset = new DefaultPieDataset();
		String strTemp="";
		try {
			if (dataSet != null) {
				System.out.println("begin");
				// Each row gives one slice: column 0 is its key and column 1 its value. A key seen
				// again overwrites the earlier value, and a value that is not numeric ends the
				// method with the wrapped exception.
				for (int i=0;i<graphData.length;i++) {
					defaultpiedataset.setValue(graphData[i][0], new Double(graphData[i][1]));
				}
				return defaultpiedataset;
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
	
	/**创建Jfreechart图形对象*/
	 
	private JFreeChart createChart(PieDataset piedataset)
			throws SSCosException {
		// The chart is built before the try, so errors from the factory reach the caller
		// unwrapped.
		JFreeChart jfreechart = ChartFactory.createPieChart3D(
				graphParam.graphTitle, piedataset, graphParam.isLegend,
				graphParam.isToolTips, graphParam.isGraphURL);
		try {
			// The cast holds because createPieChart3D builds its chart around a PiePlot3D.
			PiePlot3D pieplot3d = (PiePlot3D) jfreechart
					.getPlot();
			// Insets run top, left, bottom, right, leaving no margin above and 5 pixels on the
			// other three sides.
			pieplot3d.setInsets(new Insets(0, 5, 5, 5));
			// An alpha of 0.6 draws the slices 60 percent opaque.
			pieplot3d.setForegroundAlpha(0.6F);
			jfreechart.setBackgroundPaint(graphParam.backGroundPaint);
			if (graphParam.isLegend) {
				StandardLegend standardlegend = (StandardLegend) jfreechart
						.getLegend();
				standardlegend.setItemFont(graphParam.itemFont);
				standardlegend.setAnchor(graphParam.legendPosition);
			}
			// With isDataPer the labels come from LabelGeneratorPie; without it the standard label
			// generator is used.
			if (graphParam.isDataPer) {
				pieplot3d.setLabelFont(graphParam.itemFont);
				pieplot3d.setLabelGenerator(new LabelGeneratorPie());
			} else {
				pieplot3d.setLabelGenerator(new StandardPieItemLabelGenerator());
			}
			if (graphParam.isGraphURL) {
				pieplot3d.setURLGenerator(new StandardPieURLGenerator(
						graphParam.graphUrl, graphParam.urlParamObj));
			}
			if (graphParam.isToolTips) {
				pieplot3d.setToolTipGenerator(new StandardPieItemLabelGenerator());
			}
			// This repeats the font outside the branch above, so labels use itemFont either way.
			pieplot3d.setLabelFont(graphParam.itemFont);
			pieplot3d.setNoDataMessage("No data available");
			// The label gap is 0.02, or 2 percent of the plot width.
			pieplot3d.setLabelGap(0.02D);
			pieplot3d.setStartAngle(graphParam.pieStartAngle);
			jfreechart.setTitle(new TextTitle(graphParam.graphTitle,
					graphParam.graphTitleFont));
			return jfreechart;

		} catch (Exception e) {
			e.printStackTrace();
			throw new SSCosException("生成图形过程异常,方法：createChart()", e);
		}
	}

	 
}
