/*
 * Picks a data class and a drawing class from graphParam.graphType, compared without regard to
 * case. The data class turns the SQL into a GraphDataSet through transSql, and the drawing class,
 * given that set, the same GraphParam, the session and the writer, produces the chart and returns
 * its file name. Several types share one data class, such as the seven bar, line, area and time
 * types all using SqlBar, while gantt_normal and gantt_rate both draw with DrawGantt. The result
 * is kept in the fileName field, so a call that draws nothing returns whatever that field already
 * held. Failures reach the caller as SSException.
 */
package com.privenex.chart.main;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.chart.data.SqlBar;
import com.privenex.chart.data.SqlBarWaterFall;
import com.privenex.chart.data.SqlBase;
import com.privenex.chart.data.SqlBubble;
import com.privenex.chart.data.SqlFinaStock;
import com.privenex.chart.data.SqlGantt;
import com.privenex.chart.data.SqlMulti;
import com.privenex.chart.data.SqlPie;
import com.privenex.chart.view.DrawAreaGroup;
import com.privenex.chart.view.DrawAreaValue;
import com.privenex.chart.view.DrawBar;
import com.privenex.chart.view.DrawBar3D;
import com.privenex.chart.view.DrawBarWaterFall;
import com.privenex.chart.view.DrawBase;
import com.privenex.chart.view.DrawBubble;
import com.privenex.chart.view.DrawFinaHL;
import com.privenex.chart.view.DrawFinaStock;
import com.privenex.chart.view.DrawGantt;
import com.privenex.chart.view.DrawLineGroup;
import com.privenex.chart.view.DrawLineValue;
import com.privenex.chart.view.DrawMulti2Time;
import com.privenex.chart.view.DrawMultis2Group;
import com.privenex.chart.view.DrawMultisTime;
import com.privenex.chart.view.DrawPie;
import com.privenex.chart.view.DrawPie3D;
import com.privenex.chart.view.DrawTime;
import com.privenex.common.exp.SSCosException;
import com.privenex.common.exp.SSException;

import java.io.PrintWriter;

import javax.servlet.http.HttpSession;

/**
 * 功能：生成图形的主类，该类根据客户端选择不同的图形，执行相应数据处理和
 * 画图的类,并把生成的图形名称返回给客户端。<br>
 * 包含的方法：</p>
 * public String generateChart(String strSql,GraphParam graphParam,HttpSession session,PrintWriter pw)
 * >主函数,该函数根据客户端选择的图形类型执行相应的数据处理类和画图类。 <br>
 *  构造函数：<br>
 *  GraphMain()
 *  返回值：<br>
 *  public String　－　返回图形文件名称<br>

 */
public class GraphMain {

	/**
	 * Holds the last file name drawn by this instance; it starts null and is not reset at the
	 * start of a call.
	 */
	private String fileName = null;
    
	public GraphMain(){
		
	}
	
	/**
	* 功能：这是产生图形的主函数,该函数根据客户选择不同的图形完成查询，
	*画图。
	* @param strSql -- sql语句
	* @param graphParam -- 图形参数(标题，大小或其他)
	* @param session -- 传给画图类的会话
	* @param pw -- 传给画图类的输出流
    * @return 图形文件名称
    * @throws SSException
    */
	public String generateChart(String strSql,GraphParam graphParam,HttpSession session,PrintWriter pw) throws SSException
	{
		try 
		{
			// A null strSql or graphParam goes to the else branch below; a null graphType would
			// throw inside the chain and be wrapped by the generic catch.
			if(graphParam != null && strSql != null)
			{
				// Every branch follows the same two steps and draws only when transSql gives back
				// a non-null data set; otherwise fileName keeps its earlier value.
				if(graphParam.graphType.equalsIgnoreCase("pie"))//饼图
				{
					// pie and pie3d both read the query through SqlPie and differ only in the
					// drawing class.
					SqlBase sqlPie = new SqlPie();
					GraphDataSet dataSet = sqlPie.transSql(strSql,graphParam);
					if(dataSet != null)
					{
						DrawBase drawPie = new DrawPie(dataSet,graphParam,session,pw);
						// The name returned by drawGraph is what this method hands back to the
						// client.
						fileName = drawPie.drawGraph() ;                        	
					}//end if 
				}//end if  
				else if(graphParam.graphType.equalsIgnoreCase("pie3d"))//3d饼图
				{
					SqlBase sqlPie = new SqlPie();
					GraphDataSet dataSet = sqlPie.transSql(strSql,graphParam);
					if(dataSet != null)
					{
						DrawBase drawPie3D = new DrawPie3D(dataSet,graphParam,session,pw);
						fileName = drawPie3D.drawGraph() ;                        
					}//end if 	
				}//end if  
				else if(graphParam.graphType.equalsIgnoreCase("bar"))//2d柱状图
				{
					// bar, bar3d, line_group, line_value, area_group, area_value and time all read
					// through SqlBar; only the drawing class changes.
					SqlBase sqlBar = new SqlBar();
					GraphDataSet dataSet = sqlBar.transSql(strSql,graphParam);	
					if(dataSet != null)
					{
						DrawBase drawBar = new DrawBar(dataSet,graphParam,session,pw);
						fileName = drawBar.drawGraph() ;	
					}//end if
				}//end if  
				else if(graphParam.graphType.equalsIgnoreCase("bar3d"))//3D柱状图
				{
					SqlBase sqlBar = new SqlBar();
					GraphDataSet dataSet = sqlBar.transSql(strSql,graphParam);	
					if(dataSet != null)
					{
						DrawBase drawBar3D = new DrawBar3D(dataSet,graphParam,session,pw);
						fileName = drawBar3D.drawGraph() ;                        
					}//end if
				}//end if  
				else if(graphParam.graphType.equalsIgnoreCase("bar_waterfall"))//瀑布图
				{
					SqlBase sqlBarWaterFall = new SqlBarWaterFall();
					GraphDataSet dataSet = sqlBarWaterFall.transSql(strSql,graphParam);	
					if(dataSet != null)
					{
						DrawBase drawBarWaterFall = new DrawBarWaterFall(dataSet,graphParam,session,pw);
						fileName = drawBarWaterFall.drawGraph() ;                        
					}//end if
				}//end if  
				else if(graphParam.graphType.equalsIgnoreCase("line_group"))//按组比较线图
				{
					SqlBase sqlBar = new SqlBar();
					GraphDataSet dataSet = sqlBar.transSql(strSql,graphParam);
					if(dataSet != null)
					{
						DrawBase drawLineGroup = new DrawLineGroup(dataSet,graphParam,session,pw);
						fileName = drawLineGroup.drawGraph() ;                        
					}//end if
				}//end if  
				else if(graphParam.graphType.equalsIgnoreCase("line_value"))//按数值比较线图
				{
					SqlBase sqlBar = new SqlBar();
					GraphDataSet dataSet = sqlBar.transSql(strSql,graphParam);
					if(dataSet != null)
					{
						DrawBase drawLineValue = new DrawLineValue(dataSet,graphParam,session,pw);
						fileName = drawLineValue.drawGraph() ;	
					}//end if
				}//end if  
				else if(graphParam.graphType.equalsIgnoreCase("area_group"))//按组比较面积图
				{
					SqlBase sqlBar = new SqlBar();
					GraphDataSet dataSet = sqlBar.transSql(strSql,graphParam);
					if(dataSet != null)
					{
						DrawBase drawAreaGroup = new DrawAreaGroup(dataSet,graphParam,session,pw);
						fileName = drawAreaGroup.drawGraph() ;	
					}//end if
				}//end if
				else if(graphParam.graphType.equalsIgnoreCase("area_value"))//按数值比较面积图
				{
					SqlBase sqlBar = new SqlBar();
					GraphDataSet dataSet = sqlBar.transSql(strSql,graphParam);
					if(dataSet != null)
					{
						DrawBase drawAreaValue = new DrawAreaValue(dataSet,graphParam,session,pw);
						fileName = drawAreaValue.drawGraph() ;	
					}//end if
				}//end if
				else if (graphParam.graphType.equalsIgnoreCase("time"))//时间坐标系类图形
				{
					SqlBase sqlBar = new SqlBar();
					GraphDataSet dataSet = sqlBar.transSql(strSql,graphParam);	
					if (dataSet != null)
					{
						DrawBase drawTime = new DrawTime(dataSet,graphParam,session,pw);
						fileName = drawTime.drawGraph();
					}
				}//end if
				else if(graphParam.graphType.equalsIgnoreCase("fina_stock"))//专业金融图
				{
					// fina_stock and fina_hl share SqlFinaStock for the data.
					SqlBase sqlFinaStock = new SqlFinaStock();
					GraphDataSet dataSet = sqlFinaStock.transSql(strSql,graphParam);
					if(dataSet != null)
					{
						DrawBase drawFinaStock = new DrawFinaStock(dataSet,graphParam,session,pw);
						fileName = drawFinaStock.drawGraph() ;
					}//end if 
				}//end if 
				else if(graphParam.graphType.equalsIgnoreCase("fina_hl"))//专业金融图
				{
					SqlBase sqlFinaStock = new SqlFinaStock();
					GraphDataSet dataSet = sqlFinaStock.transSql(strSql,graphParam);
					if(dataSet != null)
					{
						DrawBase drawFinaHL = new DrawFinaHL(dataSet,graphParam,session,pw);
						fileName = drawFinaHL.drawGraph() ;
					}//end if 
				}//end if 
				else if(graphParam.graphType.equalsIgnoreCase("multi2_time"))//双坐标时间图
				{
					// multi2_time, multi2_group and multis_time all use SqlMulti, whose column
					// names end up in graphParam.axisName when that list is empty.
					SqlBase sqlMulti = new SqlMulti();
					GraphDataSet dataSet = sqlMulti.transSql(strSql,graphParam);
					if(dataSet != null)
					{
						DrawBase drawMulti2Time = new DrawMulti2Time(dataSet,graphParam,session,pw);
						fileName = drawMulti2Time.drawGraph() ;	
					}//end if
				}//end if
				else if(graphParam.graphType.equalsIgnoreCase("multi2_group"))//双坐标分组图
				{
					SqlBase sqlMulti = new SqlMulti();
					GraphDataSet dataSet = sqlMulti.transSql(strSql,graphParam);
					if(dataSet != null)
					{
						DrawBase drawMulti2Group = new DrawMultis2Group(dataSet,graphParam,session,pw);
						fileName = drawMulti2Group.drawGraph() ;
					}//end if
				}//end if
				else if (graphParam.graphType.equalsIgnoreCase("multis_time"))//多坐标时间图
				{
					SqlBase sqlMulti = new SqlMulti();
					GraphDataSet dataSet = sqlMulti.transSql(strSql,graphParam);
					if (dataSet != null)
					{
						DrawBase drawMultisTime = new DrawMultisTime(dataSet,graphParam,session,pw);
						fileName = drawMultisTime.drawGraph() ;
					}
				}//end else if
				else if (graphParam.graphType.equalsIgnoreCase("gantt_normal"))//普通甘特图
				{
					// gantt_normal and gantt_rate both use SqlGantt and DrawGantt; SqlGantt itself
					// reads graphType again to choose four or five columns.
					SqlBase sqlGantt = new SqlGantt();
					GraphDataSet dataSet = sqlGantt.transSql(strSql,graphParam);
					if (dataSet != null)
					{
						DrawBase drawGanttNormal = new DrawGantt(dataSet,graphParam,session,pw);
						fileName = drawGanttNormal.drawGraph();
					}
				}//end else if
				else if (graphParam.graphType.equalsIgnoreCase("gantt_rate"))//统计型甘特图
				{
					SqlBase sqlGantt = new SqlGantt();
					GraphDataSet dataSet = sqlGantt.transSql(strSql,graphParam);
					if (dataSet != null)
					{
						DrawBase drawGantt = new DrawGantt(dataSet,graphParam,session,pw);
						fileName = drawGantt.drawGraph();
					}
				}//end else if
				else if (graphParam.graphType.equalsIgnoreCase("bubble"))//泡泡图
				{
					// After this last branch an unmatched graphType falls through with no error,
					// so the method returns the fileName field unchanged.
					SqlBase sqlBubble = new SqlBubble();
					GraphDataSet dataSet = sqlBubble.transSql(strSql,graphParam);
					if (dataSet != null)
					{
						DrawBase drawBubble = new DrawBubble(dataSet,graphParam,session,pw);
						fileName = drawBubble.drawGraph();
					}
				}
			}//end if
			else
			{
				// Thrown inside the try, so it passes through the generic catch below unchanged.
				SSException ss = new SSException();
				ss.addDetail("参数strSql或graphParam为空，输入参数不合法！");
				throw ss;
			}
		}// end try
		catch(SSCosException e)	{
			// An SSCosException from the data classes becomes an SSException carrying its
			// getStrInfo text as detail, so callers only handle SSException.
			SSException ss = new SSException();
			ss.addDetail(e.getStrInfo());
			throw ss;
		}
		catch(Exception e)
		{
			// An SSException goes to the caller; any other exception is printed and handed on
			// as an SSException with its text.
			if(e instanceof SSException)
				throw (SSException) e;
			// The stack trace goes to standard error before a new SSException is built from the
			// original exception, with its toString text added as detail.
			e.printStackTrace(); 
			SSException ss = new SSException(e);
			ss.addDetail(e.toString());
			throw ss;
		}
		// Reached only without an exception; the value may come from an earlier call when nothing
		// was drawn this time.
		return fileName;
	}//end generateChart

}//end class GraphMain
