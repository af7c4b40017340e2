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
import org.jfree.chart.renderer.xy.XYBubbleRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYZDataset;
import org.jfree.ui.Spacer;

/**
 * Draws a bubble chart from a SampleXYZDataset built from dataSet and graphParam. The image is
 * stored in the session, and its image map is written to pw.
 */
public class DrawBubble extends DrawBase{

  private String fileName = "";
  public DrawBubble(GraphDataSet dataSet,GraphParam graphParam,HttpSession session,PrintWriter pw) {
    super(dataSet,graphParam,session,pw);
  }
  /*** 绘制图象 */
  public String drawGraph() throws SSCosException{
    // An SSCosException is rethrown unchanged so its message is kept; any other failure is wrapped
    // in one.
    try{
      XYZDataset xyzdataset = new SampleXYZDataset(dataSet,graphParam);
      JFreeChart chart = createChart(xyzdataset);
      if(graphParam == null)
        throw new SSCosException("传入参数对象GraphParam为空");
      // Any imageType other than "png", compared ignoring case, is saved as JPEG.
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
      // This must come after the save, because rendering fills info with the bubble areas the
      // image map is built from.
      ChartUtilities.writeImageMap(pw,fileName,info);//将图像转换为客户端可识别数据,如HTML数据图
      pw.flush();//清空流
    }catch(SSCosException sse){
      throw sse;
    }catch(Exception e){
      e.printStackTrace();
      throw new SSCosException("生成图形过程异常，方法：drawGraph()",e);
    }
    return fileName;
  }
  /** 创建图形 */
  private JFreeChart createChart(XYZDataset xyzdataset) throws SSCosException{
    JFreeChart jfreechart = ChartFactory.createBubbleChart(graphParam.graphTitle,
                                                           graphParam.xAxisTitle,
                                                           graphParam.yAxisTitle,
                                                           xyzdataset,
                                                           graphParam.graphOrientation,
                                                           graphParam.isLegend,
                                                           graphParam.isToolTips,
                                                           graphParam.isGraphURL);
    try{
      //设置全局参数
      //设置图表的背景色
      jfreechart.setBackgroundPaint(graphParam.backGroundPaint);
      XYPlot xyplot = jfreechart.getXYPlot();
      xyplot.setBackgroundPaint(graphParam.imageBackGroundPaint);//set the image background color
      xyplot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5D, 5D, 5D, 5D));//Sets the amount of space between the data area and the axes.
      xyplot.setDomainGridlinePaint(graphParam.domainGridlinePaint);   //Sets the paint for the domain grid lines
      xyplot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);    // Sets the paint for the range grid lines
      xyplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);    // Sets the location of the range axis.
      xyplot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);   // Sets the flag that controls whether the grid-lines for the domain axis are visible
      xyplot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);    //Sets a flag that controls the visibility of the grid lines for the range axis
      // The crosshairs in both directions snap to the nearest data point instead of following the
      // pointer freely.
      xyplot.setDomainCrosshairLockedOnData(true);   // Sets a flag that controls whether or not the crosshair locks onto the nearest data value (in the domain direction)
      xyplot.setDomainCrosshairVisible(true);        //Sets a flag that controls the visibility of the crosshair (in the domain direction)
      xyplot.setRangeCrosshairLockedOnData(true);    //Sets a flag that controls whether or not the crosshair locks onto the nearest data value (in the range direction)
      xyplot.setRangeCrosshairVisible(true);         //Sets a flag that controls the visibility of the crosshair (in the range direction)
      NumberAxis numberaxis = (NumberAxis)xyplot.getRangeAxis();
      numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());            //Sets the standard tick units to be used by the axis.
      // Margins of 0.15 pad 15% of the data range below and above. Values from 0 to 100 give an
      // axis of about -15 to 115, so bubbles centred near the ends stay inside the plot.
      numberaxis.setLowerMargin(0.15D);
      numberaxis.setUpperMargin(0.15D);
      // The same range axis is fetched again, so these two calls repeat the margins set above.
      numberaxis = (NumberAxis)xyplot.getRangeAxis();// 修改下边距，以及上边距
      numberaxis.setLowerMargin(0.15D);
      numberaxis.setUpperMargin(0.15D);
      StandardLegend standardlegend = (StandardLegend)jfreechart.getLegend();       //Legend with settable attributes.
      // 不显示图例时没有图例对象
      if(standardlegend != null){
        // A shape scale of 1.5 draws legend symbols at one and a half times their size in each
        // direction.
        standardlegend.setDisplaySeriesShapes(graphParam.isDisplaySeriesShapes); //是否显示series的形状图标。
        standardlegend.setDisplaySeriesLines(graphParam.isDisplaySeriesLines);        // True to display the lines for the series......
        standardlegend.setShapeScaleX(1.5D);           //Sets the shape scale of the X dimension
        standardlegend.setShapeScaleY(1.5D);                 //Sets the shape scale of the Y dimension
        //设置图例
        if(this.graphParam.isLegend){
          standardlegend.setItemFont(graphParam.itemFont);
          standardlegend.setAnchor(graphParam.legendPosition);
        }
      }
      // A new renderer replaces the one the factory made. Tool tips and the label font are set on
      // this one, because settings on the replaced renderer no longer apply.
      XYBubbleRenderer xybubblerenderer = new XYBubbleRenderer();
      //是否显示提示信息
      if(graphParam.isToolTips){
        xybubblerenderer.setToolTipGenerator(new StandardXYToolTipGenerator());
      }
      xyplot.setRenderer(xybubblerenderer);
      //设置图形标注字体
      xybubblerenderer.setItemLabelFont(graphParam.itemFont);
      //当无数据时，设置显示的提示信息
      xyplot.setNoDataMessage("No data available");
      //设置图形标题字体
      jfreechart.setTitle(new TextTitle(graphParam.graphTitle,graphParam.graphTitleFont));
    }catch(Exception e){
      // Any failure while configuring the chart is wrapped in an SSCosException naming this
      // method.
      e.printStackTrace();
      throw new SSCosException("生成图形过程异常,方法：createChart()",e);
    }
    return jfreechart;
  }
}
