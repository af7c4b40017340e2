/*
 * Builds a grouped bar chart with a second Y axis from a tabular data set, saves it as a PNG or
 * JPEG in the session's temporary chart storage and writes the HTML image map to the response
 * writer. drawGraph calls createChart, which runs createDataset first. Column 0 of each row is the
 * category, and every later column becomes a series. Series before graphParam.ySecBegin go into
 * datasetFirst, drawn as bars on the left axis; the rest go into datasetSecond, drawn as lines on
 * a second axis. The lines are painted after the bars, so they appear on top.
 */
package com.privenex.chart.view;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.exp.SSCosException;

import java.awt.BasicStroke;
import java.awt.Color;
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
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * 多列Y axis，多行X axis（多组柱状图，2个Y轴）
 */
public class DrawMultis2Group extends DrawBase {
    /**
     * Name returned by ServletUtilities for the saved image, also used as the image map name.
     */
    private String fileName = "";
    /**
     * Bar series on the first range axis, dataset index 0.
     */
    DefaultCategoryDataset datasetFirst = new DefaultCategoryDataset();
    /**
     * Line series on the second range axis, dataset index 1.
     */
    DefaultCategoryDataset datasetSecond = new DefaultCategoryDataset();

    public DrawMultis2Group(GraphDataSet dataSet, GraphParam graphParam, HttpSession session, PrintWriter pw) {
        super(dataSet, graphParam, session, pw);
    }

    /**
     * 产生图形
     */
    public String drawGraph() throws SSCosException {
        try {
            JFreeChart chart = createChart();

            if (this.graphParam == null) {
                throw new SSCosException("传入参数对象GraphParam为空");
            }
            //根据graphParam中指定的图形类型，写文件或产生URL链接
            if (this.graphParam.imageType.equalsIgnoreCase("png")) {
                // The save renders the chart and fills this.info, which writeImageMap reads next;
                // any imageType other than png falls through to JPEG.
                this.fileName = ServletUtilities.saveChartAsPNG(chart, graphParam.graphWigth, graphParam.graphHeight,
                        this.info, session);
            }
            else {
                this.fileName = ServletUtilities.saveChartAsJPEG(chart, graphParam.graphWigth, graphParam.graphHeight,
                        this.info, session);
            }


            //生成图形映射
            ChartUtilities.writeImageMap(this.pw, this.fileName, info);
            this.pw.flush();
        }
        catch (SSCosException sse) {
            throw sse;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new SSCosException("生成图形过程异常，方法：drawGraph()", e);
        }

        return this.fileName;
    }

    /**
     * 生成用户绘制图形所使用的数据集对象
     */
    private void createDataset() throws SSCosException {
        String strObj = "";
        try {
            if (this.dataSet != null) {
                //第1列为分类，从第2列起每列为一个数据序列，i从2开始，对应数组下标i - 1
                for (int i = 2; i <= this.vMultsColName.size(); i++) {
                    strObj = String.valueOf(vMultsColName.get(i - 1));
                    for (int j = 0; j < graphData.length; j++) {
                        if (i < graphParam.ySecBegin) {
                            // setValue replaces an existing value for the same series and
                            // category, so when two rows share a column-0 value the later row
                            // wins. Example: with ySecBegin 3, column position 2 feeds the bars
                            // and positions 3 onward feed the lines.
                            datasetFirst.setValue(new Double(graphData[j][i - 1]), strObj, graphData[j][0]);
                        }
                        else if (i >= graphParam.ySecBegin) {
                            datasetSecond.setValue(new Double(graphData[j][i - 1]), strObj, graphData[j][0]);
                        }
                    }
                }
                return;
            }
            else {
                throw new SSCosException("传入的数据集对象DATASET为空,方法：createDataset()");
            }
        }
        catch (SSCosException sse) {
            throw sse;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new SSCosException("生成图形使用的数据集对象过程异常,方法：createDataset()", e);
        }

    }

    /**
     * 构造图形
     */
    private JFreeChart createChart() throws SSCosException {
        try {
            // Datasets are filled first because createBarChart binds datasetFirst as dataset 0 at
            // once.
            createDataset();

            //类型：柱状图，方向、图例、提示、URL链接由graphParam指定
            JFreeChart jfreechart = ChartFactory.createBarChart(graphParam.graphTitle, graphParam.xAxisTitle,
                    graphParam.yAxisTitle, datasetFirst, graphParam.graphOrientation, graphParam.isLegend,
                    graphParam.isToolTips, graphParam.isGraphURL);


            jfreechart.setBackgroundPaint(graphParam.backGroundPaint);

            //设置图以及图的一般属性
            CategoryPlot categoryplot = jfreechart.getCategoryPlot();
            categoryplot.setBackgroundPaint(graphParam.imageBackGroundPaint);
            categoryplot.setDomainGridlinePaint(graphParam.domainGridlinePaint);
            categoryplot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);
            categoryplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
            categoryplot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);
            categoryplot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);


            //数字型Y轴
            NumberAxis numberaxis = (NumberAxis) categoryplot.getRangeAxis();
            // Whole-number ticks and a 25% top margin apply to the left axis only; the second axis
            // keeps the NumberAxis defaults.
            numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            numberaxis.setUpperMargin(0.25D);

            //内容分类
            BarRenderer barrenderer = (BarRenderer) categoryplot.getRenderer();
            barrenderer.setDrawBarOutline(false);

            categoryplot.setDataset(1, datasetSecond);
            // Dataset 1 is scaled on range axis 1, which is added just below with the
            // ySecAxisTitle title and vColor entry 1 for its label and ticks.
            categoryplot.mapDatasetToRangeAxis(1, 1);
            NumberAxis numberAxis2 = new NumberAxis(this.graphParam.ySecAxisTitle);
            numberAxis2.setLabelPaint((Color) this.vColor.get(1));
            numberAxis2.setTickLabelPaint((Color) this.vColor.get(1));

            categoryplot.setRangeAxis(1, numberAxis2);


            //设置图例
            StandardLegend standardlegend = (StandardLegend) jfreechart.getLegend();
            if (standardlegend != null) {
                standardlegend.setDisplaySeriesShapes(graphParam.isDisplaySeriesShapes);
                standardlegend.setDisplaySeriesLines(graphParam.isDisplaySeriesLines);
                standardlegend.setShapeScaleX(1.5);
                standardlegend.setShapeScaleY(1.5);
            }

            //画线
            LineAndShapeRenderer lineandshaperenderer = new LineAndShapeRenderer();

            // Shape and line visibility cover every series of datasetSecond, which this renderer
            // draws once it is installed at index 1.
            lineandshaperenderer.setDrawShapes(graphParam.isDrawShapes);
            lineandshaperenderer.setDrawLines(graphParam.isDrawLines);

            //设置虚线
            if (graphParam.lineShape.equalsIgnoreCase("dashed")) {
                // Each line series gets a stroke 2 wide with round caps and joins, with 10-unit
                // dashes and 6-unit gaps; any other lineShape keeps the default solid stroke.
                for (int i = 0; i < datasetSecond.getRowCount(); i++) {
                    lineandshaperenderer.setSeriesStroke(i, new BasicStroke(2.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0F, new float[]{10F, 6F},
                            0.0F));
                }
            }

            //显示图例
            if (graphParam.isLegend) {
                standardlegend.setItemFont(graphParam.itemFont);
                standardlegend.setAnchor(graphParam.legendPosition);
            }

            //设定映射参数
            if (graphParam.isGraphURL) {
                // Bars and lines share one link scheme: graphUrl, with the series name in the
                // urlParamObj parameter and the category in urlParamX.
                lineandshaperenderer.setItemURLGenerator(new StandardCategoryURLGenerator(graphParam.graphUrl,
                        graphParam.urlParamObj, graphParam.urlParamX));
                barrenderer.setItemURLGenerator(new StandardCategoryURLGenerator(graphParam.graphUrl,
                        graphParam.urlParamObj, graphParam.urlParamX));
            }
            if (graphParam.isToolTips) {
                // Bars and lines both get the standard category tooltip.
                lineandshaperenderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
                barrenderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
            }

            // override the renderer's item labels font...
            lineandshaperenderer.setItemLabelFont(graphParam.itemFont);

            barrenderer.setItemLabelFont(graphParam.itemFont);


            //无数据对象
            categoryplot.setNoDataMessage("No data available");

            // The line renderer is attached after all its settings. FORWARD order paints dataset 0
            // (the bars) first and dataset 1 (the lines) over it.
            categoryplot.setRenderer(1, lineandshaperenderer);
            categoryplot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);


            //主题
            jfreechart.setTitle(new TextTitle(graphParam.graphTitle, graphParam.graphTitleFont));

            return jfreechart;
        }
        catch (Exception e) {
            // Any failure, including one from createDataset, is wrapped with this method's name.
            e.printStackTrace();
            throw new SSCosException("生成图形过程异常,方法：createChart()", e);
        }
    }
}
