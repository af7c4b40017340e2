/*
 * Starts a new instance of the flow named by _WF in the data pool when the flow is launched from a
 * menu. processRequest resolves the flow's current version and the step after the start node,
 * draws a fresh instance number and loads the flow's variables into the pool. It then hands the
 * first step to the injected IWFProcess. A program flow's queued SQL is then committed at once,
 * while for other flows the queue, plus an instance insert, moves to the user's sqlcache attribute
 * and the pool to the user's datapool attribute.
 */
package com.privenex.engine.process;

import com.privenex.engine.main.MainResource;
import com.privenex.workflow.enums.EElementType;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.engine.cache.FlowInfoCache;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.MenuProcessException;
import com.privenex.engine.exception.NoSuchFlowException;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.exception.SubmitProcessException;
import com.privenex.engine.execute.IWFProcess;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.main.MainContext;
import com.privenex.expression.ParseExpression;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.SQLException;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;
import org.springframework.web.servlet.ModelAndView;

/**
 * 菜单发起流程处理.<br>
 * 处理流程如下：<br>
 * :1.根据流程编号取得流程信息及当前版本号.<br>
 * :2.取得开始结点的下一步骤,生成流程实例号.<br>
 * :3.完成流程参数的设置.<br>
 * :4.进入流程的执行环节;程序流直接提交sql,其它流程把sql缓存保存到当前用户中.
 */
public class MenuProcess implements ProcessRequest {
	private static final Log logger=LogFactory.getLog(MenuProcess.class);
	/**
	 * These collaborators are assigned only through the setters below: wfNextStepid resolves the
	 * step after the start node, wfProcess runs that step, and wfexecutesql builds the instance
	 * insert for non-program flows.
	 */
	private WFExecuteSQL wfexecutesql;
	private WFNextStepID wfNextStepid;
	private IWFProcess wfProcess;
	public ModelAndView processRequest(MainContext context) {
		String workflowid=context.getDatapool().getString("_WF");
		logger.info("+开始处理菜单进来的请求.流程编号为[" + workflowid + "]");
		long time=System.currentTimeMillis();
		String[] nextstepid=null;
		int instanceid=0;
		String version="";                                    //用于频繁使用的变量版本号
		try {
			BaseBean basebean=FlowInfoCache.getInstance().getFlowInfo(workflowid);
			if(basebean==null) {
			  throw new NoSuchFlowException("nosuchworkflow",new Object[]{workflowid});
			}
			// A missing CURRVERS becomes null, so the check below rejects both an absent and an
			// empty version.
			version=basebean.get("CURRVERS")==null?null:basebean.get("CURRVERS").toString();
			if(version==null||version.length()==0) {
			  throw new NoSuchFlowVersionException("nosuchflowversion",new Object[]{version});
			}
			context.getDatapool().put("_VS",version);
			context.getDatapool().put("_FLOWTYPE",basebean.get("FLOWTYPE").toString());
			Element startelement=FlowXMLCache.getInstance().getStartStepInfo(version);
			// 14: 开始结点类型
			nextstepid = getWfNextStepid().getNextStepID(EElementType.ELE_START,startelement,context);
			// The instance number is stored as text under _IS and reused for the instance insert
			// further down.
			instanceid=KeyGen.getKey("INSTANCEID");
			context.getDatapool().put("_IS",String.valueOf(instanceid));
			context.getDatapool().put("_ST",nextstepid[0]);
			if(FlowXMLCache.getInstance().hasFlowVariables(version)) {
			  PersistentTool persistenttool=PersistentTool.getInstance("resources/workflow.cfg.xml",false);
			  String sql = "SELECT PARAMNAME,DEFAULTVALUE,PARAMVALUE,VALUETYPE FROM FLW_VARIABLE" +
					       " WHERE FLOWID=" +
			               workflowid;
			  PageRoll pr=new PageRoll();
			  pr.setSql(sql);
			  BaseBean[] beans=persistenttool.query(pr);
			  if(beans!=null&&beans.length>0) {
			    BaseBean bean=null;
			    for(int i=0;i<beans.length;i++) {
			      bean=beans[i];
			      String value="";
			      // A non-empty PARAMVALUE wins; otherwise DEFAULTVALUE is used, and a null
			      // default gives the empty string.
			      if(bean.get("PARAMVALUE")!=null&&
			    	 bean.get("PARAMVALUE").toString().length()>0) {
			    	value=bean.get("PARAMVALUE").toString();
			      }
			      else {
			    	value=bean.get("DEFAULTVALUE")==null?"":bean.get("DEFAULTVALUE").toString();
			      }
			      // 值类型为"7"时按表达式计算
			      if(bean.get("VALUETYPE")!=null&&
			         "7".equalsIgnoreCase(bean.get("VALUETYPE").toString())) {
			        // The pool passed here already holds _VS, _FLOWTYPE, _IS, _ST and the
			        // variables of earlier rows; a later row with the same PARAMNAME overwrites an
			        // earlier one.
			        String result=ParseExpression.mathExp(context.getDatapool(),value);
			        context.getDatapool().put(bean.get("PARAMNAME").toString(),result);
			      }
			      else {
			        context.getDatapool().put(bean.get("PARAMNAME").toString(),value);
			      }
			    }
			  }
			}
		} catch (Exception e) {
			// Every failure in the setup above is wrapped here, so the step below never runs on a
			// partial setup.
			throw new MenuProcessException("menuexp",e,new Object[]{e.getMessage()});
		}
		// This call sits outside the try, so its exceptions propagate unwrapped; nextstepid is
		// always set here because any earlier failure has already thrown.
		ModelAndView model=getWfProcess().process("1",nextstepid[0],context);
		// 171: 程序流
		if(context.getDatapool().getString("_FLOWTYPE").
		  equalsIgnoreCase(String.valueOf(MainResource.PROGRAMMFLOW))) {
		  try {
			PersistentTool.getInstance("resources/workflow.cfg.xml",true);
		    Vector v=context.getSQLCache();
		    // If confirm or commit fails, a rollback is attempted, a rollback error is only
		    // logged, and SubmitProcessException carries the original cause.
		    PersistentTool.confirm(v);
		    PersistentTool.commit();
		  }
		  catch(Exception e) {
			logger.error("执行程序流的sql语句时出错！",e);
			try {
			  PersistentTool.rollback();
			}
			catch(SQLException sqle) {	  
			  logger.error("程序流的sql回滚时出错！",sqle);
			}
		    throw new SubmitProcessException("执行程序流的sql语句时出错！",e);
		  }		
		}
		else {
		  String operid=context.getUser().getOperID();
		  // For non-program flows the instance row is not written now; its insert is queued with
		  // the step's SQL.
		  ControlAdapter ca=getWfexecutesql().insert_FlwInstance(String.valueOf(instanceid),version,nextstepid[0],operid,workflowid);
		  context.getSQLCache().add(ca);
		  // The user keeps this shallow copy, so clearing the context's cache two lines down
		  // leaves the saved queue intact.
		  Vector sqlcache=(Vector)context.getSQLCache().clone();
		  context.getUser().setAttribute("sqlcache",sqlcache);
		  context.getSQLCache().clear();		
		}
		//将datapool的值保存到当前用户中
		context.getUser().setAttribute("datapool",context.getDatapool());
		long currtime=System.currentTimeMillis()-time;
		context.writeLog("-流程编号为[" + workflowid + "]的处理已经结束,共用时" + currtime + "ms.");
		return model;
	}
	public void setWfNextStepid(WFNextStepID wfNextStepid) {
		this.wfNextStepid = wfNextStepid;
	}
	public WFNextStepID getWfNextStepid() {
		return wfNextStepid;
	}
	public IWFProcess getWfProcess() {
		return wfProcess;
	}
	public void setWfProcess(IWFProcess wfProcess) {
		this.wfProcess = wfProcess;
	}
	public WFExecuteSQL getWfexecutesql() {
		return wfexecutesql;
	}
	public void setWfexecutesql(WFExecuteSQL wfexecutesql) {
		this.wfexecutesql = wfexecutesql;
	}
}
