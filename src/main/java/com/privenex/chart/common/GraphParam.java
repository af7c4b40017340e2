/*
 * Bundles every chart build option into one mutable object with public fields: type code, size,
 * colours, legend and orientation, titles, fonts, tooltips and URL links, line-chart flags,
 * average-line settings and axis number formats. The constructor sets the size, legend,
 * orientation, image type, fonts and axis vectors, and the other fields get their defaults where
 * they are declared. The SqlBase subclasses both read and write it. When the axis titles are blank
 * they copy in column names, and when graphUrl is non-empty they set isGraphURL and default link
 * parameter names, so the same instance carries those filled-in values onward.
 */
package com.privenex.chart.common;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import org.jfree.chart.plot.PlotOrientation;

public class GraphParam {
	/**
	 * A new chart starts from a white background, 500 by 320 pixels, a legend at the bottom
	 * (LEGEND_DOWN, 3), a vertical plot and PNG output.
	 */
	public GraphParam(){
		 backGroundPaint=Color.white;
		 graphWigth=500;
		 graphHeight=320;
		 legendPosition=Constant.LEGEND_DOWN;
		 graphOrientation=Constant.PLOT_VERTICAL;
		 imageType=Constant.IMAGE_TYPE_PNG;
		 // The title uses a different font family from the axis and item text. Sizes step down 14,
		 // 12, 12, 10 points, all plain style.
		 graphTitleFont=new java.awt.Font("黑体",Font.PLAIN,14);
		 xTitleFont=new java.awt.Font("宋体",Font.PLAIN,12);
		 yTitleFont=new java.awt.Font("宋体",Font.PLAIN,12);
		 itemFont=new java.awt.Font("宋体",Font.PLAIN,10);
		 // axisName and axisBegin start as empty Vectors rather than null, so code can add to them
		 // without a null check.
		 axisName=new Vector();
		 axisBegin=new Vector();
	 }
    // ----------图形状况设置-----begin----------
    /**
     * 图形类型
     * 1\柱状图(包括3D柱状图,饼状图,3D饼状图)---2\折线图(包括分组折线图,X轴为小组的折线图)---3\面积图(包括分组面积图,X轴为小组的面积图)--4\时间序列折线图--5\财务折线图方法--6\财务柱状图--7\组合时间选择
     * --8\组合多单次选择--9\组合多多次选择--10\甘特图(正常显示--百分比显示)
     */
    public String graphType = "";

    /**图形背景颜色**/
    public Color backGroundPaint;

    /**生成图形的宽度**/
    public int graphWigth;

    /**生成图形的高度**/
    public int graphHeight;

    /**图例显示位置**/
    public int legendPosition;

    /**点击图形打开的URL**/
    public String graphUrl = "";

    /**点击图形URL，对象参数名称**/
    public String urlParamObj = "";

    /**点击图形URL，X轴参数名称**/
    public String urlParamX = "";

    /**生成图形的数据是否按百分比显示,默认为false--数字显示**/
    public boolean isDataPer = false;

    /**生成图形的显示方式，默认为垂直显示**/
    public PlotOrientation graphOrientation;

    /**是否显示X轴的Gridline,默认为真**/
    public boolean isShowDomainGridLine = true;

    /**是否显示Y轴的Gridline，默认为真**/
    public boolean isShowRangeGridLine = true;

    /**时间刻度线**/
    public String timeUnit = "";

    /**是否增加平均线,默认为假**/
    public boolean isAddAverage = false;

    /**今后几期的平均线,默认为1**/
    public int averagePeriod = 1;

    //起始期，默认为0、从实际第一期开始增加平均线
    public int  startPeriod= 0;

    /**生成图形的输出类型，默认为PNG**/
    public String imageType;
    // ----------图形状况设置-----end----------

    // ----------图形显示状况设置-----begin----------
    /**生成图形的标题,默认为“ ”**/
    public String graphTitle = "  ";

    /**X轴的名称**/
    public String xAxisTitle = "";

    /**Y轴的名称**/
    public String yAxisTitle = "";
    // ----------图形显示状况设置-----end----------

    //----------图形字体设置-----begin----------
    /**图形的标题字体**/
    public Font graphTitleFont;

    /**X轴的名称字体**/
    public Font xTitleFont;

    /**Y轴的名称字体**/
    public Font yTitleFont;

    /**图形内部文字的字体**/
    public Font itemFont;
    //----------图形字体设置-----end----------

    //----------高级图形设置-----begin----------
    /**生成的图形是否设置URL链接，默认为false**/
    public boolean isGraphURL = false;

    /**生成图形时是否显示鼠标跟随显示的图例，默认为真**/
    public boolean isToolTips = true;

    /**生成图形时是否显示图例，默认为真**/
    public boolean isLegend = true;

    /**饼状图专用-是起始角度，默认为0度**/
    public double pieStartAngle;
    //----------高级图形设置-----end----------

    //----------公共参数设置--begin----------
    /**画图形背区域的颜色，默认为浅灰色**/
    public Color imageBackGroundPaint = Color.lightGray;

    /**GraphDomainGridlinePaint参数，X轴的Gridline的颜色,默认为白色**/
    public Color  domainGridlinePaint = Color.white;

    /**GraphRangeGridlinePaint参数,Y轴的Gridline的颜色,默认为白色**/
    public Color rangeGridlinePaint = Color.white;
    //----------公共参数设置--end----------

    //----------特殊参数设置--begin----------
    //----------折线图专用--begin---------------

    /**GraphDrawShapes参数,是否在各数据点显示图形,默认为真**/
    public  boolean isDrawShapes = true;

    /**GraphDrawLines参数,是否显示线条图形,默认为真**/
    public boolean isDrawLines = true;

    /**折线图的形状,默认为直线**/
    public String lineShape = Constant.LINE_BEE;

    /**图形描述--折线图专用**/
    public String averageDesc = "";

    /**GraphSeriesVisible参数,是否显示小组中的图形,默认为真**/
    public boolean  isDisplaySeriesShapes = true;

    /**GraphSeriesLineVisible参数,是否显示小组中的线条,默认为真**/
    public boolean isDisplaySeriesLines = true;

    /**Y轴（右侧）的名称**/
    public String ySecAxisTitle = "";

    /**Y轴（右侧）的起始位置**/
    public int ySecBegin;
    //----------折线图专用--end----------

    //----------Y轴的格式设置--begin----------
    /**Y轴（左侧）的数字格式**/
    public String yAxisFormat = "00.00";

    /**Y轴（右侧）的数字格式**/
    public String ySecAxisFormat = "00.00";
    //----------Y轴的格式设置--end----------

    public Vector axisName;
    public Vector axisBegin;
}
