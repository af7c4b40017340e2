/*
 * Renders a 3D bar chart from rows of string data and sends it to a servlet client. drawGraph
 * builds a category dataset from the rows, then builds and styles the chart from GraphParam. It
 * saves the chart as a session-bound PNG or JPEG temp file and writes an HTML image map for it to
 * the shared PrintWriter. The inherited info object links the saving step, which fills it with
 * item entities, to the image-map step, which reads them.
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
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class DrawBar3D extends DrawBase{

  /**
   * Name of the saved temp image. drawGraph sets and returns it, and it also becomes the name of
   * the image map written to pw.
   */
  private String fileName = "";

  public DrawBar3D(GraphDataSet dataSet,GraphParam graphParam,HttpSession session,PrintWriter pw) {
    super(dataSet,graphParam,session,pw);
  }

  /**绘制图象*/
  public String drawGraph() throws SSCosException{
    try{
      // The dataset must exist before the chart, because the factory call in createChart binds the
      // chart to it.
      CategoryDataset dataset = createDataset();
      JFreeChart chart = createChart(dataset);
      if(graphParam == null)
        throw new SSCosException("传入参数对象GraphParam为空");
      // Only "png", in any case, selects PNG; any other imageType value falls through to JPEG.
      if (graphParam.imageType.equalsIgnoreCase("png")){
        // Saving renders the chart, which fills info with the clickable item areas and ties the
        // temp file to the session.
        fileName = ServletUtilities.saveChartAsPNG(chart,
                                                   graphParam.graphWigth,
                                                   graphParam.graphHeight,
                                                   info, session);
      }else{
        fileName = ServletUtilities.saveChartAsJPEG(chart,
                                                    graphParam.graphWigth,
                                                    graphParam.graphHeight,
                                                    info, session);
      }
      // Must run after the save, because the map is built from the entities that rendering put
      // into info, and it is named with fileName.
      ChartUtilities.writeImageMap(pw,fileName,info);//将图像转换为客户端可识别数据,如HTML数据图
      pw.flush();//清空流
    }catch(SSCosException sse){
      // Rethrown unchanged so that messages raised by the helpers are not wrapped a second time by
      // the generic handler below.
      throw sse;
    }catch(Exception e){
      e.printStackTrace();
      throw new SSCosException("生成图形过程异常，方法：drawGraph()",e);
    }
    return fileName;
  }

  /** 创建生成图形的数据集 */
  private CategoryDataset createDataset() throws SSCosException{
    DefaultCategoryDataset defaultcategorydataset = new DefaultCategoryDataset();
    String strTemp="";
    try{
      if(dataSet != null){
        // Each row is read as [series, category, value]. For example, {"Sales","Q1","12.5"} stores
        // 12.5 under row key Sales and column key Q1, and a later row with the same pair
        // overwrites it. A non-numeric value throws NumberFormatException, which is wrapped below.
        for(int i=0 ; i < graphData.length ; i++)
          defaultcategorydataset.setValue(new Double(graphData[i][2]), graphData[i][0], graphData[i][1]);
      }else{
        // Checked against dataSet rather than graphData. A null graphData behind a non-null
        // dataSet ends up as the wrapped exception below.
        throw new SSCosException("传入的数据集对象DATASET为空,方法：createDataset()");
      }
    }catch(SSCosException sse){
      throw sse;
    }catch(Exception e){
      e.printStackTrace();
      throw new SSCosException("生成图形使用的数据集对象过程异常,方法：createDataset()",e);
    }
    return defaultcategorydataset;
  }

  /** 创建图形 */
  private JFreeChart createChart(CategoryDataset defaultcategorydataset) throws SSCosException{

    /** 生成图形*/
    JFreeChart jfreechart = ChartFactory.createBarChart3D(graphParam.graphTitle,
                                                          graphParam.xAxisTitle,
                                                          graphParam.yAxisTitle,
                                                          defaultcategorydataset,
                                                          graphParam.graphOrientation,
                                                          graphParam.isLegend,
                                                          graphParam.isToolTips,
                                                          graphParam.isGraphURL);
    // The factory call sits before this try, so runtime exceptions from it reach the caller
    // unwrapped.
    try{
      /** 生成图形的全局参数设置 */
      /** 设置图表的背景色 */
      jfreechart.setBackgroundPaint(graphParam.backGroundPaint);

      CategoryPlot categoryplot = jfreechart.getCategoryPlot();/** 获得CateoryPlot对象*/
      categoryplot.setBackgroundPaint(graphParam.imageBackGroundPaint);/** 设置图象背景色*/
      categoryplot.setDomainGridlinePaint(graphParam.domainGridlinePaint);      /** 设置总目次的分割线的颜色 */
      categoryplot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);       /** 数据设置的虚线的颜色。 */
      // Puts the value axis on the left for vertical bars and at the bottom for horizontal ones.
      categoryplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT); /** 设置y轴位置*/
      categoryplot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);  /** 是否显示总目次的分割线*/
      categoryplot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);  /** 数据是否显示的虚线*/

      NumberAxis numberaxis = (NumberAxis)categoryplot.getRangeAxis();
      // Restricts tick marks to whole-number steps, even when the values are fractional.
      numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
      // Leaves headroom of a quarter of the axis range above the tallest bar. If the data spans 0
      // to 100, the axis runs to about 125, so top item labels are not clipped.
      numberaxis.setUpperMargin(0.25D);
      //设置矩形不要边框,true为有,false为没有
      BarRenderer3D barrenderer = (BarRenderer3D)categoryplot.getRenderer();
      // The cast relies on the 3D bar factory installing a BarRenderer3D, and it throws
      // ClassCastException if another renderer is set.
      barrenderer.setDrawBarOutline(false);

      if(graphParam.isDataPer){
        // The same renderer object as barrenderer, used here through its general interface to
        // switch on per-item labels.
        CategoryItemRenderer categoryitemrenderer = categoryplot.getRenderer();//获得图形渲染对象
        //设置标签字体
        categoryitemrenderer.setItemLabelsVisible(true);//设置标签显示有效
        categoryitemrenderer.setItemLabelFont(graphParam.itemFont);
        //设置标签类LabelGenerator
        categoryitemrenderer.setLabelGenerator(new LabelGenerator(null));
      }

      //设置图例
      if(graphParam.isLegend){
        // Guarded by isLegend because the factory creates no legend when that flag is false, so
        // getLegend would return null.
        StandardLegend standardlegend = (StandardLegend)jfreechart.getLegend();
        standardlegend.setItemFont(graphParam.itemFont);
        standardlegend.setAnchor(graphParam.legendPosition);
      }
      //是否显示URL,
      if(graphParam.isGraphURL){
        // Each bar links to graphUrl with the series name under urlParamObj and the category under
        // urlParamX as query parameters.
        barrenderer.setItemURLGenerator(new StandardCategoryURLGenerator(graphParam.graphUrl,graphParam.urlParamObj,graphParam.urlParamX));
      }

      //提示信息
      if(graphParam.isToolTips){
        barrenderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
      }
      /** 设置图形标注字体 */
      barrenderer.setItemLabelFont(graphParam.itemFont);
      /** 没有值时得提示信息 */
      categoryplot.setNoDataMessage("No data available");
      /** 设置图形标题字体 */
      jfreechart.setTitle(new TextTitle(graphParam.graphTitle,graphParam.graphTitleFont));
    }
    catch(Exception e){
      e.printStackTrace();
      throw new SSCosException("生成图形过程异常,方法：createChart()",e);
    }

    // Fully styled, but not yet rendered; rendering happens when drawGraph saves it.
    return jfreechart;
  }
}
