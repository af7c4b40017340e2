/*
 * Builds an XY area chart in which each series is a run of adjacent rows that share a name, with
 * numeric x and y values. The chart is saved as a PNG or JPEG image for the HTTP session, and the
 * HTML image map is written to the writer. drawGraph calls createDataset to group the graphData
 * rows into XYSeries inside an XYSeriesCollection. It then calls createChart to build and style
 * the chart from graphParam, and returns the saved file name.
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
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.urls.StandardXYURLGenerator;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Spacer;

/**
 * <p>Title: 取值型面积图</p>
 * <p>Description: </p>
 *
 */
public class DrawAreaValue extends DrawBase{

  /**
   * Stays empty until the image has been saved; any failure throws before drawGraph returns it.
   */
  private String fileName = "";   // 生成图形的名称

  /**
  *构造函数
  */
  public DrawAreaValue(GraphDataSet dataSet, GraphParam graphParam, HttpSession session, PrintWriter pw) {
    super(dataSet, graphParam, session, pw);
  }

  /**
  *生成图形的主方法
  */
  public String drawGraph() throws SSCosException {

    try {
      // 创建图形使用的数据
      XYDataset dataset = createDataset();
      // 生成图形对象
      JFreeChart chart = createChart(dataset);
      // 生成图形
      if (graphParam == null)
        throw new SSCosException("传入参数对象GraphParam为空");
      // Any imageType other than png, ignoring case, gives a JPEG; the save fills info, which the
      // image map below then reads, so the order matters.
      if (graphParam.imageType.equalsIgnoreCase("png"))
        fileName = ServletUtilities.saveChartAsPNG(chart, graphParam.graphWigth, graphParam.graphHeight, info, session);
      else
        fileName = ServletUtilities.saveChartAsJPEG(chart, graphParam.graphWigth, graphParam.graphHeight, info, session);

      ChartUtilities.writeImageMap(pw, fileName, info);
      pw.flush();
    }
    catch (SSCosException sse) {
      throw sse;
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new SSCosException("生成图形过程异常，方法：drawGraph()", e);
    }
    return fileName;
  }

  /**
  *构造数据集对象,设计多组取值型数据
  */
  private XYDataset createDataset() throws SSCosException {
    // 创建图形使用的数据集合
    XYSeriesCollection seriesCollection = new XYSeriesCollection();
    String strObj = "";
    String strLastObj = "";
    // Unnamed starting series; when graphData has no rows, it is the only series added, so the
    // chart gets one empty series.
    XYSeries series = new XYSeries("");
    try {
      if (dataSet != null) {
        // 填充数据集对象
        for (int i = 0; i < graphData.length; i++) {
          strObj = graphData[i][0];
          // The first row only opens a series; each later change of name, ignoring case, first
          // adds the finished series. Rows (A,1,5), (A,2,7), (B,1,3) give series A with points
          // (1,5) and (2,7), added when B starts, and then series B.
          if ((!strObj.equalsIgnoreCase(strLastObj)) && strLastObj == "") {
            series = new XYSeries(graphData[i][0]);
            strLastObj = strObj;
          }
          else if (!strObj.equalsIgnoreCase(strLastObj)) {
            seriesCollection.addSeries(series);
            series = new XYSeries(graphData[i][0]);
            strLastObj = strObj;
          }
          // Column 1 is x and column 2 is y; rows of one series must be adjacent, since a name
          // that comes back later opens another series.
          series.add(new Double(graphData[i][1]), new Double(graphData[i][2]));
        }
        // The last series is still pending when the loop ends, because series are only added on a
        // change of name.
        seriesCollection.addSeries(series);
      }
      else
        throw new SSCosException("传入的数据集对象DATASET为空,方法：createDataset()");

      return seriesCollection;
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
  private JFreeChart createChart(XYDataset dataset) throws SSCosException {
    // 生成图形对象
    JFreeChart chart = ChartFactory.createXYAreaChart(graphParam.graphTitle, graphParam.xAxisTitle,
                                              graphParam.yAxisTitle, dataset,
                                              graphParam.graphOrientation, graphParam.isLegend,
                                              graphParam.isToolTips, graphParam.isGraphURL);
    try {
      chart.setBackgroundPaint(graphParam.backGroundPaint);
      // 设置曲线图形的属性
      XYPlot plot = chart.getXYPlot();
      plot.setBackgroundPaint(graphParam.imageBackGroundPaint);
      plot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5.0, 5.0, 5.0, 5.0));
      plot.setDomainGridlinePaint(graphParam.domainGridlinePaint);
      plot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);
      plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
      // 设置横、纵坐标的格网线的可见性
      plot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);
      plot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);
      // Locked crosshairs move to the nearest data item rather than staying on the exact clicked
      // point.
      plot.setDomainCrosshairLockedOnData(true);
      plot.setDomainCrosshairVisible(true);    // 加入横坐标参考线
      plot.setRangeCrosshairLockedOnData(true);
      plot.setRangeCrosshairVisible(true);    // 加入纵坐标参考线

      // 设置纵轴属性
      NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
      rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
      // Leaves 25 percent of the data range free above the top value, so y data from 0 to 200
      // gives an axis that ends near 250.
      rangeAxis.setUpperMargin(0.25);   // 设置最大数据值参考线的与数据的间距
      rangeAxis.setAutoRangeIncludesZero(true);   // 设置自动适应时包含零值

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

      // The renderer is used through the XYItemRenderer interface, so no cast to a concrete
      // renderer is needed here.
      XYItemRenderer renderer = plot.getRenderer();
      if (graphParam.isGraphURL) {
          renderer.setURLGenerator(new StandardXYURLGenerator(graphParam.graphUrl, graphParam.urlParamObj, graphParam.urlParamX));
      }
      if (graphParam.isToolTips) {
          renderer.setToolTipGenerator(new StandardXYToolTipGenerator());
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
