/*
 * Integer codes for graph types, numbered 0 through 17 with one distinct value per field. Each is
 * built with new Integer, so every field is its own object. An Integer obtained elsewhere may
 * therefore hold the same number yet fail an == test against these fields, and comparisons need
 * equals or intValue.
 */
package com.privenex.page.view.html;

public class Constant {
	// 图表类型
	public static final Integer GRAPH_TYPE_PIE = new Integer(0);

	public static final Integer GRAPH_TYPE_PIE_3D = new Integer(1);

	public static final Integer GRAPH_TYPE_BAR = new Integer(2);

	public static final Integer GRAPH_TYPE_BAR_3D = new Integer(3);

	public static final Integer GRAPH_TYPE_BAR_ROW = new Integer(4);

	public static final Integer GRAPH_TYPE_BAR_ROW_3D = new Integer(5);

	public static final Integer GRAPH_TYPE_BAR_WATERFALL = new Integer(6);

	public static final Integer GRAPH_TYPE_LINE_GROUP = new Integer(7);

	public static final Integer GRAPH_TYPE_AREA_GROUP = new Integer(8);

	public static final Integer GRAPH_TYPE_TIME = new Integer(9);

	public static final Integer GRAPH_TYPE_FINA_STOCK = new Integer(10);

	public static final Integer GRAPH_TYPE_FINA_HL = new Integer(11);

	public static final Integer GRAPH_TYPE_MULTI_TIME = new Integer(12);

	public static final Integer GRAPH_TYPE_MULTI_GROUP = new Integer(13);

	public static final Integer GRAPH_TYPE_MULTIS_TIME = new Integer(14);

	public static final Integer GRAPH_TYPE_GANTT_NORMAL = new Integer(15);

	public static final Integer GRAPH_TYPE_GANTT_RATE = new Integer(16);

	/**
	 * GRAPH_TYPE_BUBBLE is the highest code, 17, so the codes fill the range 0 to 17 with no gaps.
	 */
	public static final Integer GRAPH_TYPE_BUBBLE = new Integer(17);
}
