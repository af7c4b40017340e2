/*
 * Builds a category area chart from rows of series name, category and value, saves it as a PNG or
 * JPEG image for the HTTP session, and writes the matching HTML image map to the writer. drawGraph
 * drives the work: createDataset turns graphData into a DefaultCategoryDataset, and createChart
 * builds the area chart from it and styles it from graphParam. The image is then saved and its
 * file name returned. createDataset also counts series changes into iSeriesNum as it reads the
 * rows.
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
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.AreaRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.Spacer;

/**
 * <p>Title: 分区组合曲线图</p>
 * <p>Description: 分区组合曲线图</p>
 *
 */

public class DrawAreaGroup extends DrawBase {

  /**
   * Stays empty until the image has been saved; any failure throws before drawGraph returns it.
   */
  private String fileName = "";   // 生成图形的名称
  /**
   * Grows by one each time a row's series name differs, ignoring case, from the previous row's
   * name; it is not reset, so a second createDataset call on the same object adds to the earlier
   * count.
   */
  private int iSeriesNum = 0;    // 设计系列的组数

  /**
  *构造函数
  */
  public DrawAreaGroup(GraphDataSet dataSet, GraphParam graphParam, HttpSession session, PrintWriter pw) {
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
      // Any imageType other than png, ignoring case, gives a JPEG; the save fills info with the
      // item areas and returns the generated file name.
      if (graphParam.imageType.equalsIgnoreCase("png"))
        fileName = ServletUtilities.saveChartAsPNG(chart, graphParam.graphWigth, graphParam.graphHeight, info, session);
      else
        fileName = ServletUtilities.saveChartAsJPEG(chart, graphParam.graphWigth, graphParam.graphHeight, info, session);

      // The map is written under the image's file name so the page can pair the two, and it needs
      // the info filled by the save above, so it must come after it.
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
  *构造数据集对象,设计多组数据
  */
  private CategoryDataset createDataset() throws SSCosException {
    // 创建图形使用的数据集合
    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    String strTemp = "";
    try {
      if (dataSet != null) {
        // 填充数据集对象
        for (int i = 0; i < graphData.length; i++) {
          // Rows with series A, A, B, A raise the count at rows 0, 2 and 3, giving 3, because A is
          // counted again when it comes back.
          if (strTemp == "" || (!strTemp.equalsIgnoreCase(graphData[i][0]))) {
            iSeriesNum ++ ;
            strTemp = graphData[i][0];
          }
          // Column 0 is the series key, column 1 the category and column 2 the value as text; a
          // later row with the same series and category replaces the earlier value, and
          // non-numeric text makes new Double throw, which the generic catch wraps.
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
    JFreeChart chart = ChartFactory.createAreaChart(graphParam.graphTitle, graphParam.xAxisTitle,
                                              graphParam.yAxisTitle, dataset,
                                              graphParam.graphOrientation, graphParam.isLegend,
                                              graphParam.isToolTips, graphParam.isGraphURL);
    try {
      chart.setBackgroundPaint(graphParam.backGroundPaint);
      // 设置曲线图形的属性
      CategoryPlot plot = chart.getCategoryPlot();
      // Half transparency keeps a series drawn behind another one visible where their areas
      // overlap.
      plot.setForegroundAlpha(0.5f);
      plot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5.0, 5.0, 5.0, 5.0));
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
      // Leaves 25 percent of the data range free above the top value, so data from 0 to 100 gives
      // an axis that ends near 125.
      rangeAxis.setUpperMargin(0.25);   // 设置最大数据值参考线的与数据的间距
      rangeAxis.setAutoRangeIncludesZero(true);   // 设置自动适应时包含零值
      rangeAxis.setLabelAngle(0.0);   // 设置竖标签

      // 设置坐标属性
      CategoryAxis domainAxis = plot.getDomainAxis();
      // Zero margins make the areas start at the left edge of the plot and end at the right edge.
      domainAxis.setLowerMargin(0.0);
      domainAxis.setUpperMargin(0.0);

      // 设置图示属性（不显示图示时图示对象为空）
      StandardLegend legend = (StandardLegend) chart.getLegend();
      // getLegend gives null when the chart was built without a legend, hence the check.
      if (legend != null) {
        legend.setDisplaySeriesShapes(graphParam.isDisplaySeriesShapes);
        legend.setDisplaySeriesLines(graphParam.isDisplaySeriesLines);
        legend.setShapeScaleX(1.5);
        legend.setShapeScaleY(1.5);
        if (graphParam.isLegend) {
          legend.setItemFont(graphParam.itemFont);
          legend.setAnchor(graphParam.legendPosition);
        }
      }
      // The cast holds because createAreaChart gives the plot an AreaRenderer.
      AreaRenderer renderer = (AreaRenderer) plot.getRenderer();
      if (graphParam.isGraphURL) {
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
