/*
 * Builds a Gantt chart, plain or with completion percentages, from rows of plan name, start date,
 * end date, task name and optional percentage, saves it as a PNG or JPEG image for the HTTP
 * session and writes the matching HTML image map. drawGraph calls createDataset, which groups
 * consecutive rows with the same plan name into TaskSeries inside a TaskSeriesCollection, then
 * createChart, which styles the Gantt chart from graphParam and swaps in a GanttRenderer with
 * optional links and tool tips. The inputs, rendering info and writer are read from fields of
 * DrawBase. Exceptions surface as SSCosException.
 */
package com.privenex.chart.view;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.chart.util.TimeUtil;
import com.privenex.common.exp.SSCosException;

import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.GanttRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.IntervalCategoryDataset;
import org.jfree.data.gantt.Task;
import org.jfree.data.gantt.TaskSeries;
import org.jfree.data.gantt.TaskSeriesCollection;
import org.jfree.data.time.SimpleTimePeriod;

/**
 * 甘特图的生成 <BR>
 * 数据源为二维数组，二维数组的行数为计划的数目，列数为4,依次为 任务所属计划，任务的开始日期，任务的结束日期，任务本身的描述 <BR>
 * 当为百分比的甘特图的数据源时，还需要有一个完成的百分比 <BR>如：
 *   { "TaskXCopy", "01/01/2000", "01/02/2000", "task001", "0.10" },<BR>
 *   { "TaskXCopy", "01/01/2000", "01/02/2000", "task002", "0.20" }, <BR>
 *   { "TaskXCopy", "01/01/2000", "01/02/2000", "task003", "0.30" }, <BR>
 *   { "TaskXCopy", "01/01/2000", "01/02/2000", "task004", "0.40" }, <BR>
 *   { "TaskXCopy", "01/01/2000", "01/02/2000", "task005", "0.50" }, <BR>
 *   { "TaskXCopy", "01/01/2000", "01/02/2000", "task006", "0.60" }
 * 
 *
 */

public class DrawGantt extends DrawBase{

    // 生成图像文件名

    private String fileName = "";

    /**
     * 构造函数，主要进行基本配置数据的获取 <BR>
     * @param dataSet GraphDataSet对象
     * @param param GraphParam对象
     * @param session HttpSession对象
     * @param writer PrintWriter对象
     */
    public DrawGantt(GraphDataSet dataSet, GraphParam param,
                     HttpSession session, PrintWriter writer){

        // Hands everything to DrawBase; the methods below read the data, parameters, session and
        // writer from it.
        super(dataSet, param, session, writer);
    }

    /**
     * 画图 <BR>
     * <BR>
     * 
     * @return java.lang.String 返回生成的图像地址
     * @throws SSCosException
     */
    public String drawGraph() throws SSCosException{

        // Creating the dataset, building the chart, saving it and only then writing the image map
        // is required, since the save fills info with the entities whose links and tool tips the
        // map carries.
        try{
            // 创建数据集
        	IntervalCategoryDataset toIntervalCategoryDataset = createDataset();
            // 生成图表
            JFreeChart chart = createChart(toIntervalCategoryDataset);
            // 保存图像
            if(graphParam == null){
                throw new SSCosException("传入参数对象GraphParam为空");
            }
            // Matching "png" ignores case; any other imageType produces a JPEG, and a null one
            // ends as a wrapped NullPointerException.
            if(graphParam.imageType.equalsIgnoreCase("png")){
            	// Returns the generated name of the image file registered with session; the same
            	// name labels the image map and is returned.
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

            // With isGraphURL or isToolTips set, the areas written here carry the links and tool
            // tips configured on the renderer in createChart.
            ChartUtilities.writeImageMap(pw, fileName, info);
            pw.flush();
            
        }catch(SSCosException sse){
            // An SSCosException is passed on unchanged so its message survives.
            throw sse;
        }catch(Exception e){
            e.printStackTrace();
            // All other exceptions are printed and wrapped with the method name.
            throw new SSCosException("生成图形过程异常，方法：drawGraph()", e);
        }
        return fileName;
    }

    /**
     * 生成数据集 <BR>
     * <BR>
     * 
     * @return IntervalCategoryDataset对象
     */

    private IntervalCategoryDataset createDataset() throws SSCosException{

        // 说明：
        // 首先创建一个TaskSeries的对象，taskseries，其中增加的Task是其中的一条计划
        // 当存在两条以上的计划时，最后完成的一个taskseries需要在最后加入到collections
        // 即在最后一条taskseries加入后，需要再执行add操作将其加入到collections TaskSeriesCollection
        // 组成一个集合
        
        TaskSeriesCollection taskseriescollection = new TaskSeriesCollection();
        // Placeholder series: it is replaced on the first row unless that row's plan name is
        // empty, and it is what the collection receives when graphData has no rows.
        TaskSeries taskseries = new TaskSeries("");
        String strObj = "";
        // Plan name of the open series, compared ignoring case, so "Plan" and "PLAN" share one
        // series named after the first spelling met.
        String strLastObj = "";
        // The same Date object is passed as the second argument to every createDate call below.
        Date dateTemp = new Date();
        String strTemp = "";
        
        try{
        
            if(dataSet != null){
                // Only consecutive rows are grouped, so rows must be ordered by plan: for plans A,
                // A, B the first row opens A, the second joins it, the third adds A to the
                // collection and opens B, and B is added after the loop.
                for(int i = 0; i < graphData.length; i++){
                	
                	// Column 0 names the plan and column 3 the task; columns 1 and 2 are cut to
                	// their first 10 characters before parsing, so "01/01/2000 08:00" keeps
                	// "01/01/2000", while a shorter string throws StringIndexOutOfBoundsException.
                	strObj = graphData[i][0];
                
                	// On the first row strLastObj is still the initial literal, so this branch
                	// opens the first real series without adding the placeholder to the
                	// collection.
                	if((!strObj.equalsIgnoreCase(strLastObj))&&(strLastObj=="")){
                		taskseries = new TaskSeries(graphData[i][0]);
                		strLastObj = strObj;
                	}else if(!strObj.equalsIgnoreCase(strLastObj)){
                		// A new plan name closes the open series: it joins the collection before
                		// the next one is started.
                		taskseriescollection.add(taskseries);
                		taskseries = new TaskSeries(graphData[i][0]);
                		strLastObj = strObj;
                	}
                	//添加甘特图区间
                	if(graphParam.graphType.equalsIgnoreCase("gantt_normal")){
                		//当画甘特图时
                		taskseries.add(new Task(graphData[i][3],
                								new SimpleTimePeriod(TimeUtil.createDate(graphData[i][1].substring(0,10),dateTemp),
					                             TimeUtil.createDate(graphData[i][2].substring(0,10),dateTemp))));
                	}else{
                		//当画 百分比 甘特图时
                		Task task = new Task(graphData[i][3],
											 new SimpleTimePeriod(TimeUtil.createDate(graphData[i][1].substring(0,10),dateTemp),
											 TimeUtil.createDate(graphData[i][2].substring(0,10),dateTemp)));
                		// Column 4 is read only for graphType values other than "gantt_normal"
                		// (ignoring case): "0.30" marks the task 30% complete, text that is not a
                		// number throws NumberFormatException, and a missing column throws
                		// ArrayIndexOutOfBoundsException, both wrapped below.
                		task.setPercentComplete(new Double(graphData[i][4]));
                		taskseries.add(task);
                	}                                                
                }
                
                // The last series is never closed by a change of name, so it is added here;
                // without this the final plan would be missing.
                taskseriescollection.add(taskseries);
                
                return taskseriescollection;
            }else{
                throw new SSCosException("传入的数据集对象DATASET为空,方法：createDataset()");
            }
        }catch(SSCosException sse){
            throw sse;
        }catch(Exception e){
            e.printStackTrace();
            throw new SSCosException("生成图形使用的数据集对象过程异常,方法：createDataset()", e);
        }
    }

    /**
     * 使用生成的IntervalCategoryDataset，画甘特图 <BR>
     * <BR>
     * 
     * @param intervalcategorydataset
     *            用于画曲线的dataset
     * @return 返回JFreeChart对象
     * @throws SSCosException
     */
    private JFreeChart createChart(IntervalCategoryDataset intervalcategorydataset)
            throws SSCosException{

        // 甘特图

        JFreeChart jfreechart = ChartFactory.createGanttChart(graphParam.graphTitle, 
										        			  graphParam.yAxisTitle,
										        			  graphParam.xAxisTitle,
										        		      intervalcategorydataset, 
										        		      graphParam.isLegend, 
										        		      graphParam.isToolTips,
										        		      graphParam.isGraphURL);

        // The factory call above is outside this try; it passes yAxisTitle as the task axis label
        // and xAxisTitle as the date axis label, because the Gantt chart lists tasks vertically
        // and runs time horizontally.
        try{

            // 改变画图背景

            jfreechart.setBackgroundPaint(graphParam.backGroundPaint);
            CategoryPlot categoryplot = jfreechart.getCategoryPlot();
            // 改变map map的外矩形边框
            categoryplot.setBackgroundPaint(graphParam.imageBackGroundPaint);
            categoryplot.setDomainGridlinePaint(graphParam.domainGridlinePaint);
            categoryplot.setRangeGridlinePaint(graphParam.rangeGridlinePaint);
            categoryplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
            categoryplot.setDomainGridlinesVisible(graphParam.isShowDomainGridLine);
            categoryplot.setRangeGridlinesVisible(graphParam.isShowRangeGridLine);

            // 左向的最远显示距离
            categoryplot.getDomainAxis().setMaxCategoryLabelWidthRatio(10.0F);

            // The factory creates a legend only when isLegend is true, so the cast and calls run
            // only then.
            if(graphParam.isLegend){
                StandardLegend legend = (StandardLegend)jfreechart.getLegend();

                legend.setItemFont(graphParam.itemFont);

                legend.setAnchor(graphParam.legendPosition);
            }
            // This renderer replaces the factory's one when setRenderer runs, so links, tool tips
            // and the label font have to be configured on it first.
            GanttRenderer render = new GanttRenderer();

            // 添加URL
            if(graphParam.isGraphURL){
                // Each bar links to graphUrl with the plan and task as query parameters, e.g.
                // graphUrl "detail.jsp", urlParamObj "plan" and urlParamX "task" give
                // "detail.jsp?plan=TaskXCopy&task=task001".
                render.setBaseItemURLGenerator(new StandardCategoryURLGenerator(graphParam.graphUrl,
                        graphParam.urlParamObj,graphParam.urlParamX));
            }

            // The plot still holds the factory's renderer at this point, so its tool tip generator
            // can be copied; running setRenderer before this would copy from the new renderer
            // instead.
            if(graphParam.isToolTips){
                // the factory's tool tip shows the start and end dates of the task
                render.setToolTipGenerator(categoryplot.getRenderer().getToolTipGenerator());
            }

            // GanttRednerer 的 item label font 设置
            render.setItemLabelFont(graphParam.itemFont);
            // From here the plot draws with the new renderer, which also shades the completed part
            // of percentage tasks.
            categoryplot.setRenderer(render);

            // 无数据时的提示
            categoryplot.setNoDataMessage("No data available");
            // Title font 设置
            jfreechart.setTitle(new TextTitle(graphParam.graphTitle, graphParam.graphTitleFont));

            // The title was replaced above so graphTitleFont applies, and the no-data message
            // shows when the collection holds no tasks.
            return jfreechart;
        }catch(Exception e){
            e.printStackTrace();
            throw new SSCosException("生成图形过程异常,方法：createChart()", e);
        }
    }

}
