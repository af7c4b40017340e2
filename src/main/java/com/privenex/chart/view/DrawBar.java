/*
 * Builds a bar chart from rows of series name, category and value, saves it as a PNG or JPEG image
 * for the HTTP session, and writes the matching HTML image map to the writer. drawGraph runs
 * createDataset, which copies each graphData row into a DefaultCategoryDataset. It then runs
 * createChart, which builds the bar chart and styles its axis, bars, labels, legend, links and
 * tool tips from graphParam. Finally it returns the saved file name.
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
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * <p>Title: 柱状图</p>
 * <p>Description: </p>
 *
 */
public class DrawBar extends DrawBase{

  /**
   * Stays empty until the image has been saved; any failure throws before drawGraph returns it.
   */
  private String fileName = "";   // 生成图形的名称

  /**
  *构造函数
  */
  public DrawBar(GraphDataSet dataSet, GraphParam graphParam, HttpSession session, PrintWriter pw) {
    super(dataSet, graphParam, session, pw);
  }

  /**
  *生成图形的主方法
  */
  public String drawGraph() throws SSCosException {

    try {
      // 创建图形使用的数据
      CategoryDataset dataset = createDataset();
      // 生成图形对象
      JFreeChart chart = createChart(dataset);
      // 生成图形
      if (graphParam == null)
        throw new SSCosException("传入参数对象GraphParam为空");
      // Any imageType other than png, ignoring case, gives a JPEG; the save fills info, which
      // writeImageMap below needs, so the two calls must stay in this order.
      if (graphParam.imageType.equalsIgnoreCase("png"))
        fileName = ServletUtilities.saveChartAsPNG(chart, graphParam.graphWigth, graphParam.graphHeight, info, session);
      else
        fileName = ServletUtilities.saveChartAsJPEG(chart, graphParam.graphWigth, graphParam.graphHeight, info, session);

      ChartUtilities.writeImageMap(pw, fileName, info);
      pw.flush();
    }
    catch (SSCosException sse) {
      // An SSCosException passes through as it is, so only other failures are wrapped with the
      // drawGraph message.
      throw sse;
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new SSCosException("生成图形过程异常，方法：drawGraph()", e);
    }
    return fileName;
  }

  /**
  *构造数据集对象
  */
  private CategoryDataset createDataset() throws SSCosException {
    // 创建图形使用的数据集合
    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    String strTemp = "";
    try {
      if (dataSet != null) {
        // 填充数据集对象
        for (int i = 0; i < graphData.length; i++) {
          // Column 0 is the series key, column 1 the category and column 2 the value; a repeated
          // series and category pair keeps only the last value, and non-numeric text throws and is
          // wrapped by the generic catch.
          dataset.setValue(new Double(graphData[i][2]), graphData[i][0], graphData[i][1]);
        }
      }
      else
        throw new SSCosException("传入的数据集对象DATASET为空,方法：createDataset()");

      return dataset;
    }catch (SSCosException sse) {
      throw sse;
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new SSCosException("生成图形使用的数据集对象过程异常,方法：createDataset()", e);
    }
  }

  /**
  *生成图形对象
  */
  private JFreeChart createChart(CategoryDataset dataset) throws SSCosException {
    // 生成图形对象
    JFreeChart chart = ChartFactory.createBarChart(graphParam.graphTitle, graphParam.xAxisTitle,
                                              graphParam.yAxisTitle, dataset,
                                              graphParam.graphOrientation, graphParam.isLegend,
                                              graphParam.isToolTips, graphParam.isGraphURL);
    try {
      chart.setBackgroundPaint(graphParam.backGroundPaint);
      // 设置图形的属性
      CategoryPlot plot = chart.getCategoryPlot();
      plot.setBackgroundPaint(graphParam.imageBackGroundPaint);
      plot.setDomainGridlinePaint(graphParam.domainGridlinePaint);
      plot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);
      plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
      // 设置横、纵坐标的格网线的可见性
      plot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);
      plot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);

      // 设置纵轴属性
      NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
      rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
      // Leaves 25 percent of the data range above the tallest bar, so values from 0 to 40 give an
      // axis that ends near 50.
      rangeAxis.setUpperMargin(0.25);   // 设置最大数据值参考线的与数据的间距
      rangeAxis.setLabelFont(graphParam.yTitleFont);   // 设置坐标轴标题字体

      // The cast holds because createBarChart gives the plot a BarRenderer.
      BarRenderer renderer = (BarRenderer) plot.getRenderer();
      renderer.setDrawBarOutline(false);   // 设置是否描绘柱形框

      renderer.setBaseItemLabelFont(graphParam.xTitleFont);   // 设置数据项标签

      // With isDataPer set, each bar shows a value label in itemFont, produced by a LabelGenerator
      // built with a null argument.
      if(graphParam.isDataPer){
         CategoryItemRenderer itemRenderer = plot.getRenderer();
         itemRenderer.setItemLabelsVisible(true);
         itemRenderer.setItemLabelFont(graphParam.itemFont);
         itemRenderer.setLabelGenerator(new LabelGenerator(null));
      }

      // The legend is only fetched when isLegend is set, because the factory creates one only when
      // that flag is passed to it.
      if (graphParam.isLegend) {
        StandardLegend legend = (StandardLegend) chart.getLegend();
        legend.setItemFont(graphParam.itemFont);
        legend.setAnchor(graphParam.legendPosition);
      }
      if (graphParam.isGraphURL) {
          // Each bar links to graphUrl, with urlParamObj and urlParamX as the parameter names for
          // the series and the category.
          renderer.setItemURLGenerator(new StandardCategoryURLGenerator(graphParam.graphUrl, graphParam.urlParamObj, graphParam.urlParamX));
      }
      if (graphParam.isToolTips) {
          renderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
      }

        // 设置数据项目名称
      renderer.setItemLabelFont(graphParam.itemFont);

      // 没有数据时的提示信息
      plot.setNoDataMessage("No data available");

      // 重新生成图形标题
      chart.setTitle(new TextTitle(graphParam.graphTitle, graphParam.graphTitleFont));
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new SSCosException("生成图形过程异常,方法：createChart()", e);
    }
    return chart;
  }

}
