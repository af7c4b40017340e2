/*
 * Shared state and contract for the chart views. Each subclass's drawGraph reads the rows and
 * parameters given here, renders into info, and writes to pw within session. The constructor
 * copies the row table and the series-name list out of the data set once, so subclasses read
 * graphData instead of calling the data set again.
 */
package com.privenex.chart.view;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.exp.SSCosException;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.entity.StandardEntityCollection;

public abstract class DrawBase {
  protected GraphDataSet dataSet;//数据集
  protected GraphParam graphParam;//参数信息
  protected HttpSession session;//会话
  protected PrintWriter pw;//图象输出数据流
  /**
   * One entity collection per drawer. It is filled when a subclass saves its chart, and read when
   * the image map is written.
   */
  protected ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
  protected Vector vColor = new Vector();//颜色集合
  /**
   * Row table read by subclasses as [series, category, value] strings. It stays null when no data
   * set was given.
   */
  protected String[][] graphData;//数据
  protected Vector vMultsColName;//饼图数据名称集合
  public DrawBase(GraphDataSet dataSet,GraphParam graphParam,HttpSession session,PrintWriter pw) {
    this.dataSet = dataSet;
    this.graphParam = graphParam;
    this.session = session;
    this.pw = pw;
    // Without a data set, graphData and vMultsColName stay null, so subclasses check dataSet
    // before reading rows.
    if(this.dataSet != null){
      graphData = this.dataSet.getGraphData();
      vMultsColName = this.dataSet.getVMultsColName();
    }
    //初始化颜色集合
    vColor.add(Color.red);
    // The order of additions defines the palette order, with red at index 0.
    vColor.add(Color.blue);
    vColor.add(Color.green);
    vColor.add(Color.black);
    vColor.add(Color.cyan);
    vColor.add(Color.darkGray);
    vColor.add(Color.green);
    vColor.add(Color.gray);
    vColor.add(Color.lightGray);
    vColor.add(Color.magenta);
    vColor.add(Color.yellow);
    vColor.add(Color.pink);

  }

  /**绘图操作，子类必须实现*/
  public abstract String drawGraph() throws SSCosException;
  /**获得ChartRenderingInfo，将生成图形的位置信息*/
  public ChartRenderingInfo getChartRenderingInfo(){
    // Returns the same instance that drawGraph fills, so it holds chart entities only after
    // drawGraph has run.
    return info;
  }
}
