/*
 * Renders a waterfall bar chart for a single series of the input rows. It follows the same steps
 * as the other chart views: build a category dataset, style the chart from GraphParam, save it to
 * a session temp file, then write the image map to pw. createDataset filters the rows so that only
 * the series named in the first row is charted. The other rows are skipped silently.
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
import org.jfree.ui.Spacer;

public class DrawBarWaterFall extends DrawBase{

  /**
   * Set on each drawGraph call to the saved file name, which is also used as the image map name.
   */
  private String fileName = "";
  public DrawBarWaterFall(GraphDataSet dataSet,GraphParam graphParam,HttpSession session,PrintWriter pw) {
    super(dataSet,graphParam,session,pw);
  }

  /** 绘制图象*/
  public String drawGraph() throws SSCosException{
    try{
      // Run before the GraphParam check because createChart dereferences graphParam itself.
      CategoryDataset dataset = createDataset();
      JFreeChart chart = createChart(dataset);
      if(graphParam == null)
        throw new SSCosException("传入参数对象GraphParam为空");
      // Any imageType other than "png", ignoring case, yields a JPEG file.
      if (graphParam.imageType.equalsIgnoreCase("png")){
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
      // The entity areas in info exist only after the save has rendered the chart, so this call
      // has to follow it.
      ChartUtilities.writeImageMap(pw,fileName,info);//将图像转换为客户端可识别数据,如HTML数据图
      pw.flush();//清空流
    }catch(SSCosException sse){
      // Keeps SSCosException from the helpers intact instead of nesting it inside the generic
      // wrapper.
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
    // Remembers the series of the first row. While it is still the initial value, the first row is
    // accepted and fixes it.
    String strTemp="";
    try{
      if(dataSet != null){
        for(int i=0 ; i < graphData.length ; i++){
          // Only rows whose series equals the first row's series, ignoring case, are kept. For
          // example, {A,Jan,5}, {B,Jan,3}, {A,Feb,2} yields series A with Jan=5 and Feb=2, and B
          // is dropped.
          if(strTemp == "" || strTemp.equalsIgnoreCase(graphData[i][0])){
            strTemp = graphData[i][0];
            // Row key is the series, column key is the category. A value string that is not a
            // number aborts the whole build through the wrapped exception.
            defaultcategorydataset.setValue(new Double(graphData[i][2]), graphData[i][0], graphData[i][1]);
          }
        }
      }else{
        // Thrown inside the try but rethrown unchanged by the first catch, so its message reaches
        // the caller.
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
    /** 生成图形比包*/
    JFreeChart jfreechart = ChartFactory.createWaterfallChart(graphParam.graphTitle,
                                                              graphParam.xAxisTitle,
                                                              graphParam.yAxisTitle,
                                                              defaultcategorydataset,
                                                              graphParam.graphOrientation,
                                                              graphParam.isLegend,
                                                              graphParam.isToolTips,
                                                              graphParam.isGraphURL);
    // Factory failures above escape unwrapped; only the styling steps below are converted into
    // SSCosException.
    try{
      /** 生成图形的全局参数设置 */
      /** 设置图表的背景色 */
      jfreechart.setBackgroundPaint(graphParam.backGroundPaint);
      CategoryPlot categoryplot = jfreechart.getCategoryPlot();/** 获得CateoryPlot对象*/
      categoryplot.setBackgroundPaint(graphParam.imageBackGroundPaint);/** 设置图象背景色*/
      categoryplot.setDomainGridlinePaint(graphParam.domainGridlinePaint);/** 设置总目次的分割线的颜色 */
      categoryplot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);/** 数据设置的虚线的颜色。 */
      categoryplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);/** 设置y轴位置*/
      categoryplot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);/** 是否显示总目次的分割线*/
      categoryplot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);/** 数据是否显示的虚线*/
      // Adds a fixed gap of 5 units on each side between the data area and the axes.
      categoryplot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5D, 5D, 5D, 5D));
      NumberAxis numberaxis = (NumberAxis)categoryplot.getRangeAxis();
      numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
      // A 0.25 upper margin keeps a quarter of the range free above the highest running total,
      // giving room for labels.
      numberaxis.setUpperMargin(0.25D);
      //设置矩形不要边框,true为有,false为没有
      BarRenderer barrenderer = (BarRenderer)categoryplot.getRenderer();
      // The cast works because the waterfall renderer is a BarRenderer subclass, and outlines are
      // turned off for it.
      barrenderer.setDrawBarOutline(false);

      // isDataPer turns on item labels, produced by LabelGenerator, on the same renderer that
      // barrenderer refers to.
      if(graphParam.isDataPer){
        CategoryItemRenderer categoryitemrenderer = categoryplot.getRenderer();//获得图形渲染对象
        //设置标签字体
        categoryitemrenderer.setItemLabelsVisible(true);//设置标签显示有效
        categoryitemrenderer.setItemLabelFont(graphParam.itemFont);
        //设置标签类LabelGenerator
        categoryitemrenderer.setLabelGenerator(new LabelGenerator(null));
      }

      //设置图例
      if(graphParam.isLegend){
        // Only reached when isLegend is true. The legend object exists only if the factory was
        // asked for one, so without the guard this cast would see null.
        StandardLegend standardlegend = (StandardLegend)jfreechart.getLegend();
        standardlegend.setItemFont(graphParam.itemFont);
        standardlegend.setAnchor(graphParam.legendPosition);
      }
      //是否显示URL,
      if(graphParam.isGraphURL){
        // Clicking a step builds a query on graphUrl carrying its series under urlParamObj and its
        // category under urlParamX.
        barrenderer.setItemURLGenerator(new StandardCategoryURLGenerator(graphParam.graphUrl,graphParam.urlParamObj,graphParam.urlParamX));
      }
      //提示信息
      if(graphParam.isToolTips){
        // The tooltip text lists series, category and value through the library's default format.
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

    // Returned ready for saving; the first rendering happens in drawGraph.
    return jfreechart;
  }
}
