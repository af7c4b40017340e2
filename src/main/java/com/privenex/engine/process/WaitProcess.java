/*
 * Opens a pending task. Using the version (_VS) and step (_ST) in the pool, it loads the step's
 * variables, picks the waiting-task page URL from Page_Model and _SM, and returns that URL as the
 * view. It then derives a role id from the step's taskposition and taskindex in the flow XML,
 * falls back to the user's MAIN_CONTEXT attribute, and sets the role on the user.
 */
package com.privenex.engine.process;

import com.privenex.engine.execute.WFConst;
import com.privenex.common.util.StringUtil;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.WaitTaskProcessException;
import com.privenex.engine.execute.WFProcess;
import com.privenex.engine.main.MainContext;
import com.privenex.pool.DataPool;

import org.jdom.Element;
import org.springframework.web.servlet.ModelAndView;

/**
 * 处理待办任务进入的流程.<br>
 * <p>流程如下：</p>
 * <p>1.找到当前结点中的待办任务的角色.</p>
 * <p>2.找到该结点指定的页面模式.</p>
 * <p>3.返回指定页面路径,并指定当前版本号,当前结点.</p>
 * <p>4.找到角色值后,把角色值设置给当前用户.</p>
 */
public class WaitProcess implements ProcessRequest
{
	public ModelAndView processRequest(MainContext maincontext){
		DataPool pool=maincontext.getDatapool();
		String stepid=pool.getString("_ST");
		String version=pool.getString("_VS");
		String instanceid=pool.getString("_IS");
		maincontext.writeLog("+开始处理待办任务进来的请求.实例编号为[" + instanceid + "],步骤编号为[" + stepid + "]");
		//构造跳转页面的完整URL
		String url="";
		long time=System.currentTimeMillis();
		Element currentele;
		try{
		  // Page_Model and _SM are read only after this call, so any values it puts for the step
		  // are seen; a null Page_Model throws inside the try and surfaces as
		  // WaitTaskProcessException.
		  WFProcess.setVariableToPool(version,stepid,pool);
		  String _SM=pool.getString("_SM");
		  String Page_Model=pool.getString("Page_Model");
		  currentele=FlowXMLCache.getInstance().getWorkStepInfo(version,stepid);
		  if(Page_Model.equals("ModalDialog")){
			url= "/Flw_waittask.do?task=new&step=" + "ModalDialog"
			     + "&" + "_VS" + "=" 
			     + version + "&" + "_ST"
			     + "=" + stepid;
		  }
		  else if(!new Boolean(_SM)){
			url= "/Flw_waittask.do?task=new&step=" + "page_flow"
			     + "&" + "_VS" + "=" 
			     + version + "&" + "_ST"
			     + "=" + stepid;
		  }
		  else{
		    url= "/Flw_waittask.do?task=new&step=" + "init"
			     + "&" + "_VS" + "=" 
			     + version + "&" + "_ST"
			     + "=" + stepid;
		  }
		}
		catch(Exception e){
			throw new WaitTaskProcessException("待办任务处理错误.可能是url或者xml信息不完整.",e);
		}
		/*由于该流程的最终作用是返回到page显示页面，所以不用再进行datapool的设置处理了*/
		String role=getCurrentNodeRole(currentele);
		//如果为空，说明待办人或者待办角色是输入文本，应设为main_context
		if(role==null||role.length()==0){
		  // Used when the task position has no case in getCurrentNodeRole or the derived role text
		  // is empty.
		  role=maincontext.getUser().getAttribute("MAIN_CONTEXT").toString();
		}
		//给当前用户设置角色
		maincontext.getUser().setRoleID(role);
		long currtime=System.currentTimeMillis()-time;
		maincontext.writeLog("-实例编号为[" + instanceid + "],步骤编号为[" + stepid + "]的处理已经结束,共用时" + currtime + "ms.");
		return new ModelAndView(url);
	}
	private String getCurrentNodeRole(Element element) {
		String roleid[]=null;
		// Parsed outside any try, so a missing or non-numeric taskposition throws
		// NumberFormatException directly; a position with no case below returns null.
		int taskPosition=Integer.parseInt(element.getChildText("taskposition"));
		switch(taskPosition){
		  case WFConst.POST_CURRENTORG_APPOINT_POST:{
			String role=StringUtil.cutString(element.getChildText("taskindex"),"(",")");
			roleid=new String[1];
			roleid[0]=role;
		    break;
		  }
		  case WFConst.POST_SUPERIROR_ORG_APPOINT_POST:{
			String role=StringUtil.cutString(element.getChildText("taskindex"),"(",")");
			roleid=new String[1];
			roleid[0]=role;
		    break;
		  }
		  case WFConst.POST_APPOINT_ORG_APPOINT_POST:{
			roleid=new String[1];
			String role=StringUtil.cutString(element.getChildText("taskindex"),"(",")");
			// 取逗号之后的部分作为角色
			int index=role.indexOf(",");
			// If the cut text is A,B the role is B; with no comma indexOf gives -1 and the whole
			// text is kept.
			roleid[0]=role.substring(index+1);
		    break;
		  }
		  case WFConst.POST_APPOINT_ORG_COLLEAGUE:{
            String role=StringUtil.cutString(element.getChildText("taskindex"),"(",")");
            roleid=new String[1];
            roleid[0]=role;
		    break;
		  }
		}
		return roleid==null?null:roleid[0];
	}
}
