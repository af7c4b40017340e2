/*
 * Builds a browser script that draws a workflow instance's diagram from its version's XML
 * definition and marks each node by execution state. The XML from FlowXMLCache supplies nodes and
 * connectors, and FlwParas supplies the instance's executed and waiting steps. create must run
 * before display, because display prints the buffer that create fills and that buffer is null
 * until then.
 */
package com.privenex.flw.unit;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.po.PortalPO;
import com.privenex.common.util.XMLUtil;
import com.privenex.engine.cache.FlowXMLCache;

import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

import org.jdom.Document;
import org.jdom.Element;

/*
 * 输出流程图
 */
public class FlowMap {
	private StringBuffer html=null;
	private String versionID=null;
	private String InstanceID=null;
	/**
	 * Resolves the version from FLW_Instance; the instance id is trimmed and parsed to a long
	 * first, so a non-numeric id throws NumberFormatException before any query runs.
	 */
	public FlowMap(String InstanceID) throws Exception{
		this.InstanceID=InstanceID;
		PortalPO po=new PortalPO();
		BaseBean bean=po.queryBean("select VersionID from FLW_Instance where InstanceID="+Long.parseLong(String.valueOf(InstanceID).trim()));
		versionID=bean.get("VersionID").toString();
	}

	public FlowMap(String InstanceID,String versionID){
		this.InstanceID=InstanceID;
		this.versionID=versionID;
	}

	/**
	 * Emits script in this order. First comes each element other than types 8 and 9 as a node with
	 * position, name and zt, where zt is 1 when its id is among the executed steps. Next come
	 * state changes: 2 for each executed step, then 1 for each waiting step. Last come type 8
	 * elements as lines and type 9 elements as curves through pointx and pointy.
	 */
	public void create(){
		try{
			html=new StringBuffer("<script>\n");

			html.append("_workFlowArea();\n");

			html.append(" var t1;\n");

			html.append("var instanceid="+InstanceID+"\n");
			html.append("var versionid="+versionID+"\n");

			FlowXMLCache fxc=new FlowXMLCache();
			Document doc=fxc.getWorkflowDocVersion(versionID);
			List l = XMLUtil.getChildNodes(doc, "//workflow/elements");
			Element element=null;

			Vector list=FlwParas.getFlowStepList(InstanceID);
			for(int i=0;i<l.size();i++)
			{
				element = (Element) l.get(i);
				if(!element.getAttribute("type").getValue().equals("8") &&
				   !element.getAttribute("type").getValue().equals("9")){
					html.append("t1=new Element("+element.getAttribute("elementid").getValue()+
								");\n");
					html.append("t1.type='"
								+ element.getAttribute("type").getValue() + "';\n");
					html.append("t1.type='"
								+ element.getAttribute("type").getValue() + "';\n");
					String x=element.getChild("location").getAttributeValue("x");
					html.append("t1.x='" +x+"';\n");
					String y=element.getChild("location").getAttributeValue("y");
					html.append("t1.y='" +y+"';\n");
					html.append("t1.name='"+element.getAttribute("name").getValue()+"';\n");
					html.append("t1.zt='0';\n");
					if(list.contains(element.getAttribute("elementid").getValue()))
						html.append("t1.zt='1';\n");
					html.append("t1.draw();\n");
				}
			}

			html.append("testa.drawPad.innerHTML=sumHtml;\n");
			for(int i=0;i<list.size();i++){
				html.append("_changeZT("+list.elementAt(i)+",2);\n");
			}
			list=FlwParas.getFlowWaitList(InstanceID);
			for(int i=0;i<list.size();i++){
				html.append("_changeZT("+list.elementAt(i)+",1);\n");
			}
			html.append("sumHtml='';\n");
			for(int i=0;i<l.size();i++){
				element = (Element) l.get(i);
				if(element.getAttribute("type").getValue().equals("8") ||
				   element.getAttribute("type").getValue().equals("9")){
					if(element.getAttribute("type").getValue().equals("8")){
						html.append("_drawLine('"+element.getAttribute("from").getValue()+
									"','"+element.getAttribute("to").getValue()+"');\n");
					}
					else{
						html.append("_drawCurve('"+element.getAttribute("from").getValue()+
									"','"+element.getAttribute("to").getValue()+"','"+
									element.getAttribute("pointx").getValue()+"',"+
									"'"+element.getAttribute("pointy").getValue()+"');\n");
					}
				}
			}
			// The connector markup is collected after sumHtml was cleared and is placed ahead of
			// the pad's existing content.
			html.append("testa.drawPad.innerHTML=sumHtml+testa.drawPad.innerHTML;\n");
		}
		catch(Exception e){
			// Errors are printed and swallowed, but the closing tag below is still appended, so
			// display always gets a closed script.
			e.printStackTrace();
		}
		html.append("</script>");
		System.out.println(html.toString());
	}
	public void display(JspWriter out) throws Exception{
		out.println(html.toString());
	}
}
