/*
 * Renders a chart element as an HTML img tag, doing all of the work in the constructor. The
 * constructor resolves an optional link through pareHREF and hrefExp, then reads the size and type
 * attributes into a GraphParam. setGraphParam fills the type-specific fields, and
 * GraphMain.generateChart returns the chart file name while writing through the page's JspWriter.
 * The finished markup is kept in firstPart and returned by getScript, which can be called any
 * number of times.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.chart.common.GraphParam;
import com.privenex.chart.main.GraphMain;
import com.privenex.common.exp.SSException;
import com.privenex.expression.ParseExpression;
import com.privenex.page.view.html.Constant;
import com.privenex.pool.DataPool;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import org.jdom.Element;

public class GraphProxy extends DefaultProxy implements CtrlProxy {

	/**
	 * Accumulates the tag: it starts as "<img " and is either completed with src, size and usemap,
	 * or replaced entirely by a no-data message.
	 */
	StringBuffer firstPart = new StringBuffer("<img ");

	private GraphParam graphParam = null;

	private HttpSession session = null;

	private JspWriter out = null;

	/**
	 * graphtype, grahpheight and graphwidth go through Integer parsing, so each must be integer
	 * text; empty or non-numeric values throw NumberFormatException.
	 */
	public GraphProxy(Element input, DataPool pool, HttpSession session, JspWriter out) throws SSException {

		super(pool);

		this.session = session;
		this.out = out;

		String sql = "";

		graphParam = new GraphParam();

		String hrefExp = getAttributeValue(input, "hrefExp");

		String url = getAttributeValue(input, "href");

		// getAttributeValue never returns null, so only the empty test matters, and an empty href
		// leaves url empty.
		if(url == null || url.length() <= 0) {

		} else {

			url = pareHREF(url.trim());
			if(hrefExp == null || hrefExp.length() <= 0){

			} else {
				// A false hrefExp clears the link, so the chart has no click target; an empty
				// hrefExp keeps the link.
				if(!ParseExpression.logicExp(pool, hrefExp.trim())) {

					url = "";

				}
			}
		}


		System.out.println("graph url:" + url);

		Integer graphtype = Integer.valueOf(getAttributeValue(input, "graphtype"));

		String height = getAttributeValue(input, "grahpheight");

		String width = getAttributeValue(input, "graphwidth");

		// Initially taken from ispercent; the time and financial branches of setGraphParam
		// overwrite it from isaverage.
		graphParam.isAddAverage =	Boolean.valueOf(getAttributeValue(input, "ispercent"));

		graphParam.graphHeight = Integer.parseInt(height);
		graphParam.graphWigth = Integer.parseInt(width);

		String filename = setGraphParam(graphtype, input, url);

		if(filename == null || filename.length() == 0){
			// delete with an end past the current length clears the whole buffer, so the "<img "
			// prefix is dropped and only the message remains.
			firstPart.delete(0, firstPart.capacity());
			firstPart.append("无数据！");
		} else {
			String graphURL = "servlet/DisplayChart?filename=" + filename;
			// The file name serves both as the DisplayChart parameter and as the usemap target,
			// tying the image to an image map of the same name.
			firstPart.append("src=" + graphURL + " width=" + width + " height=" + height  + " border=0 usemap=#" + filename + ">");
		}

	}

	/**
	 * Evaluates href and leaves it unchanged unless it contains ".vda". Otherwise it routes the
	 * link through /common.jsp with $page set to the target and turns the first "?" into "&".
	 * Example: a.vda?x=1 becomes /common.jsp?$page=a.vda&x=1, and a.vda with no "?" becomes
	 * /common.jsp?$page=a.vda.
	 */
	public String pareHREF(String href) throws SSException {

		String temp = "/common.jsp?$page=";

		href = ParseExpression.mathExp(pool, href);

		int mark = href.indexOf("?");

		if (href.indexOf(".vda")<0){
			temp = href;

		}else{
			if (mark < 0){
				if (href.startsWith("\"")){
					href = href.substring(1);
				}
				temp = temp + href;
			}else{

				// mark was measured before the leading quote was dropped, so mark - 1 and mark
				// index into the shortened string. For example, "\"a.vda?x=1" has mark 6 and gives
				// "a.vda" + "&" + "x=1".
				if (href.startsWith("\"")){
	                href = href.substring(1);
	                temp = temp + href.substring(0,mark - 1) + "&" + href.substring(mark);
	            }else{
	                 temp = temp + href.substring(0,mark) + "&" + href.substring(mark+1);
	            }
			}
		}

		return temp;
	}

	/**
	 * Strips a leading "=" from sql and evaluates it, then sets the background color. It fills the
	 * GraphParam fields for the matching chart type and returns whatever name
	 * GraphMain.generateChart produces; an unmatched type leaves graphType unset.
	 */
	private String setGraphParam(Integer graphtype, Element input, String url) throws SSException {

		String filename = "";

		String sql = getAttributeValue(input, "sql");
		if(sql.startsWith("=")){
			sql = sql.substring(1);
		}

		sql = ParseExpression.mathExp(pool, sql);
		Color color = getBackGroundColor(getAttributeValue(input, "background"));

		graphParam.backGroundPaint = color;

		if(graphtype.equals(Constant.GRAPH_TYPE_PIE)){

			graphParam.graphType = "pie";
			// Only the two pie branches pass the resolved link to the chart.
			graphParam.graphUrl = url;

		} else if(graphtype.equals(Constant.GRAPH_TYPE_PIE_3D)){

			graphParam.graphType = "pie3d";
			graphParam.graphUrl = url;

		} else if(graphtype.equals(Constant.GRAPH_TYPE_BAR)){

			graphParam.graphType = "bar";

			graphParam.graphOrientation = com.privenex.chart.common.Constant.PLOT_VERTICAL;

			graphParam.isDataPer = Boolean.valueOf(getAttributeValue(input, "ispercent"));

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

		} else if(graphtype.equals(Constant.GRAPH_TYPE_BAR_3D)){

			graphParam.graphType = "bar3d";

			graphParam.graphOrientation = com.privenex.chart.common.Constant.PLOT_VERTICAL;

			graphParam.isDataPer = Boolean.valueOf(getAttributeValue(input, "ispercent"));

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

		} else if(graphtype.equals(Constant.GRAPH_TYPE_BAR_ROW)){

			graphParam.graphType = "bar";

			graphParam.graphOrientation = com.privenex.chart.common.Constant.PLOT_HORIZONTAL;

			graphParam.isDataPer = Boolean.valueOf(getAttributeValue(input, "ispercent"));

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

		} else if(graphtype.equals(Constant.GRAPH_TYPE_BAR_ROW_3D)){

			graphParam.graphType = "bar3d";

			graphParam.graphOrientation = com.privenex.chart.common.Constant.PLOT_HORIZONTAL;

			graphParam.isDataPer = Boolean.valueOf(getAttributeValue(input, "ispercent"));

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

		} else if(graphtype.equals(Constant.GRAPH_TYPE_BAR_WATERFALL)){

			graphParam.graphType = "bar_waterfall";

			graphParam.graphOrientation = com.privenex.chart.common.Constant.PLOT_VERTICAL;

			graphParam.isDataPer = Boolean.valueOf(getAttributeValue(input, "ispercent"));

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

		} else if(graphtype.equals(Constant.GRAPH_TYPE_LINE_GROUP)){

			graphParam.graphType = "line_group";

			graphParam.graphOrientation = com.privenex.chart.common.Constant.PLOT_VERTICAL;

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

		} else if(graphtype.equals(Constant.GRAPH_TYPE_AREA_GROUP)){

			graphParam.graphType = "area_group";

			graphParam.graphOrientation = com.privenex.chart.common.Constant.PLOT_VERTICAL;

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

		} else if(graphtype.equals(Constant.GRAPH_TYPE_TIME)){

			graphParam.graphType = "time";

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

			graphParam.timeUnit =	getTimeUnit(getAttributeValue(input, "timetype").trim());

			graphParam.isAddAverage =	Boolean.valueOf(getAttributeValue(input, "isaverage"));

			// averagetime and begintime are read only when isaverage is true, so they may be
			// absent otherwise; when they are read, they must be integer text.
			if(graphParam.isAddAverage){
				graphParam.averagePeriod =	Integer.parseInt(getAttributeValue(input, "averagetime"));
				graphParam.startPeriod =	Integer.parseInt(getAttributeValue(input, "begintime"));
			}

		} else if(graphtype.equals(Constant.GRAPH_TYPE_FINA_STOCK)){

			graphParam.graphType = "fina_stock";

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

			graphParam.isAddAverage =	Boolean.valueOf(getAttributeValue(input, "isaverage"));

			if(graphParam.isAddAverage){
				graphParam.averagePeriod =	Integer.parseInt(getAttributeValue(input, "averagetime"));
				graphParam.startPeriod =	Integer.parseInt(getAttributeValue(input, "begintime"));
			}

		} else if(graphtype.equals(Constant.GRAPH_TYPE_FINA_HL)){

			graphParam.graphType = "fina_hl";

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

			graphParam.isAddAverage =	Boolean.valueOf(getAttributeValue(input, "isaverage"));

			if(graphParam.isAddAverage){
				graphParam.averagePeriod =	Integer.parseInt(getAttributeValue(input, "averagetime"));
				graphParam.startPeriod =	Integer.parseInt(getAttributeValue(input, "begintime"));
			}

		} else if(graphtype.equals(Constant.GRAPH_TYPE_MULTI_TIME)){

			graphParam.graphType = "multi2_time";

			graphParam.graphOrientation = com.privenex.chart.common.Constant.PLOT_VERTICAL;

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

			graphParam.timeUnit =	getTimeUnit(getAttributeValue(input, "timetype").trim());

			graphParam.ySecAxisTitle =	getAttributeValue(input, "secondtitle");

			// secondbegine must be integer text, or parseInt throws.
			graphParam.ySecBegin =	Integer.parseInt(getAttributeValue(input, "secondbegine"));

		} else if(graphtype.equals(Constant.GRAPH_TYPE_MULTI_GROUP)){

			graphParam.graphType = "multi2_group";

			graphParam.graphOrientation = com.privenex.chart.common.Constant.PLOT_VERTICAL;

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

			graphParam.ySecAxisTitle =	getAttributeValue(input, "secondtitle");

			graphParam.ySecBegin =	Integer.parseInt(getAttributeValue(input, "secondbegine"));

		} else if(graphtype.equals(Constant.GRAPH_TYPE_MULTIS_TIME)){

			// Option children become parallel lists, labels into axisName and values into
			// axisBegin in document order, so index i of each list describes the same axis.
			List optionList = input.getChildren("option");

			Vector vName = new Vector();

			Vector vValue = new Vector();

			if(optionList != null && optionList.size() > 0){

				for(int i = 0; i < optionList.size(); i ++){

					Element e = (Element)optionList.get(i);

					String option_value = getAttributeValue(e, "value");

					String option_label = getAttributeValue(e, "label");

					vName.add(option_label);

					vValue.add(option_value);

				}

			}

			graphParam.graphType = "multis_time";

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.graphOrientation = com.privenex.chart.common.Constant.PLOT_VERTICAL;

			graphParam.timeUnit =	getTimeUnit(getAttributeValue(input, "timetype").trim());

			graphParam.axisName =	vName;

			graphParam.axisBegin =	vValue;

		} else if(graphtype.equals(Constant.GRAPH_TYPE_GANTT_NORMAL)){

			graphParam.graphType = "gantt_normal";

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

		} else if(graphtype.equals(Constant.GRAPH_TYPE_GANTT_RATE)){

			graphParam.graphType = "gantt_rate";

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

		} else if(graphtype.equals(Constant.GRAPH_TYPE_BUBBLE)){

			graphParam.graphType = "bubble";

			graphParam.xAxisTitle =	getAttributeValue(input, "xtitle");

			graphParam.yAxisTitle =	getAttributeValue(input, "ytitle");

		}

		GraphMain graph = new GraphMain();

		// The JspWriter is wrapped in a PrintWriter so the chart generator can write to the page.
		filename = graph.generateChart(
				sql,
				graphParam,
				session,
				new PrintWriter(out));

	    return filename;

	}

	/**
	 * Maps the Chinese names for year, month, day, hour, minute, second, week and quarter to the
	 * chart unit strings. Any other text, including an empty string, gives "day".
	 */
	private String getTimeUnit(String time) {
		String timeunit = "day";

		if(time.equals("年")){
			timeunit = "year";
		} else if(time.equals("月")){
			timeunit = "month";
		} else if(time.equals("日")){
			timeunit = "day";
		} else if(time.equals("小时")){
			timeunit = "hour";
		} else if(time.equals("分")){
			timeunit = "minute";
		} else if(time.equals("秒")){
			timeunit = "second";
		} else if(time.equals("周")){
			timeunit = "week";
		} else if(time.equals("季")){
			timeunit = "quarter";
		}
	    return timeunit;
	}

	/**
	 * Maps "0" through "9" to fixed colors; any other value, including an empty attribute, gives
	 * white.
	 */
	private Color getBackGroundColor(String backgroundValue) {

		Color color = Color.WHITE;

		if(backgroundValue.equals("0")){
			color = Color.WHITE;
		} else if(backgroundValue.equals("1")){
			color = Color.BLACK;
		} else if(backgroundValue.equals("2")){
			color = Color.GRAY;
		} else if(backgroundValue.equals("3")){
			color = Color.ORANGE;
		} else if(backgroundValue.equals("4")){
			color = Color.RED;
		} else if(backgroundValue.equals("5")){
			color = Color.BLUE;
		} else if(backgroundValue.equals("6")){
			color = Color.YELLOW;
		} else if(backgroundValue.equals("7")){
			color = Color.MAGENTA;
		} else if(backgroundValue.equals("8")){
			color = Color.GREEN;
		} else if(backgroundValue.equals("9")){
			color = Color.LIGHT_GRAY;
		}

	    return color;
	}

	/**
	 * Ignores value and returns the markup built in the constructor.
	 */
	public String getScript(String value) {
		return firstPart.toString();
	}
}
