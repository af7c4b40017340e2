/*
 * Holds shared chart options as static constants: string codes naming chart types, image formats,
 * line styles and time units; int codes for legend placement; and the two JFreeChart
 * PlotOrientation values. GraphParam's constructor takes its defaults from here (bottom legend,
 * vertical plot, PNG output), and lineShape starts as the straight-line code, so changing a value
 * here also changes those defaults.
 */
package com.privenex.chart.common;

import org.jfree.chart.plot.PlotOrientation;

/**
 * The legend codes form the range 0 to 3 (left, up, right, down). The chart type, image, line and
 * time unit codes are plain lower-case strings. PLOT_VERTICAL and PLOT_HORIZONTAL hold the
 * library's own PlotOrientation instances, so comparing against them by reference matches the
 * library values.
 */
public class Constant {
	/** 柱状图----饼状图 **/
	public static final String GRAPH_TYPE_PIE= "pie";
	/** 柱状图-----3d饼状图 **/
	public static final String GRAPH_TYPE_PIE_3D= "pie3d";
	/** 柱状图----直线柱状图 **/
	public static final String GRAPH_TYPE_BAR= "bar";
	/** 柱状图-----3d柱状图 **/
	public static final String GRAPH_TYPE_BAR_3D= "bar3d";
	/**
	 * 柱状图-----瀑布图
	 */
	public static final String GRAPH_TYPE_BAR_WATERFALL="bar_waterfall";

	/** 线曲线图-分组折线图 **/
	public static final String GRAPH_TYPE_LINE_GROUP="line_group";

	/** 线曲线图-X轴为统计象的折线图 **/
	public static final String GRAPH_TYPE_LINE_VALUE="line_value";

	/** 面积图-分组面积图 **/
	public static final String GRAPH_TYPE_AREA_GROUP="area_group";

	/** 面积图-X轴为统计象的面积图 **/
	public static final String GRAPH_TYPE_AREA_VALUE="area_value";

	/** 时间序列折线图 **/
	public static final String GRAPH_TYPE_TIME="time";

	/** 财务折线图 **/
	public static final String GRAPH_TYPE_FINA_STOCK="fina_stock";

	/** 财务高低图 **/
	public static final String GRAPH_TYPE_FINA_HL="fina_hl";

	/** 多图形复合时间选择 **/
	public static final String GRAPH_TYPE_MULTI_TIME="multi2_time";

	/** 多图形复合单次查询 **/
	public static final String GRAPH_TYPE_MULTI_GROUP="multi2_group";

	/** 多图形复合多次查询 **/
	public static final String GRAPH_TYPE_MULTIS_TIME="multis_time";

	/** 正常甘特图 **/
	public static final String GRAPH_TYPE_GANTT_NORMAL="gantt_normal";

	/** 百分比甘特图 **/
	public static final String GRAPH_TYPE_GANTT_RATE="gantt_rate";

	/** 气泡图 **/
	public static final String GRAPH_TYPE_BUBBLE="bubble";

	/** 图片输出类型-PNG **/
	public static final String IMAGE_TYPE_PNG= "png";
	
	/** 图片输出类型-JPEG **/
	public static final String IMAGE_TYPE_JPEG= "jpeg";

	/** 图形显示方式-垂直 **/
	public static final PlotOrientation PLOT_VERTICAL= PlotOrientation.VERTICAL;

	/** 图形显示方式-水平 **/
	public static final PlotOrientation PLOT_HORIZONTAL= PlotOrientation.HORIZONTAL;

	/** 图例显示位置-左 **/
	public static final int LEGEND_LEFT=0;

	/** 图例显示位置-上 **/
	public static final int LEGEND_UP=1;

	/** 图例显示位置-右 **/
	public static final int LEGEND_RIGHT=2;

	/** 图例显示位置-下 **/
	public static final int LEGEND_DOWN=3;

	/** 线条样式-直线 **/
	public static final String LINE_BEE="beeline";

	/** 线条样式-虚线 **/
	public static final String LINE_DASHED="dashed";

	/** 时间单位-年 **/
	public static final String TIME_UNIT_YEAR="year";

	/** 时间单位-月 **/
	public static final String TIME_UNIT_MONTH="month";

	/** 时间单位-日 **/
	public static final String TIME_UNIT_DAY="day";
	
	/** 时间单位-时 **/
	public static final String TIME_UNIT_HOUR="hour";
	
	/** 时间单位-分 **/
	public static final String TIME_UNIT_MINUTE="minute";
	
	/** 时间单位-秒 **/
	public static final String TIME_UNIT_SECOND="second";
	
	/** 时间单位-季度 **/
	public static final String TIME_UNIT_QUARTER="quarter";
	
	/** 时间单位-周 **/
	public static final String TIME_UNIT_WEEK="week";
}
