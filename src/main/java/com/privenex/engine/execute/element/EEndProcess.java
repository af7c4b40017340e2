/*
 * Finishes a flow instance when it reaches an end step and returns the view to show. It first
 * resolves the forward URL from the end step's end_forward settings. For business flows, it queues
 * SQL in the context cache to archive and delete the operator's wait task, record the previous and
 * end steps in the instance trace, and mark the instance TASK_COMPLETE. If another instance called
 * this one, subWorkflowEnd switches the data pool to the caller and re-enters WFProcess.process at
 * the calling step, returning that view. Otherwise a success Message is shown on
 * engineSuccess.jsp.
 */
package com.privenex.engine.execute.element;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSException;
import com.privenex.common.util.Message;
import com.privenex.engine.cache.FlowService;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.execute.IWFProcess;
import com.privenex.engine.execute.WFAllOperator;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFProcess;
import com.privenex.engine.main.MainContext;
import com.privenex.expression.ParseExpression;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.engine.execute.WFConst;
import com.privenex.engine.main.MainResource;

import java.util.Map;
import java.util.Vector;

import org.jdom.Element;
import org.springframework.web.servlet.ModelAndView;

/**
 * 结束节点的解析和处理。
 *
 */
public class EEndProcess implements IWFProcess {
    
    /** 数据库处理. */
    private WFExecuteSQL wfexecute = null;
    
    /** 获得办理人列表. */
    private WFAllOperator wfallOperator = null;
    
    /** 流程类，进行后续流程的激活处理. */
    private WFProcess wfprocess = null;
    
    /**数据库控制类. */
    private ControlAdapter ctrAdpter = null;
    
    public ModelAndView process(String currstepid,String nextstepid,MainContext maincontext){
        
        //最终跳转到的目的视图。
        ModelAndView view = null;
        
        Message message = null;
        
    	//sql语句缓存，在session中，用于记录当前操作中的sql语句。
    	Vector ctrV = maincontext.getSQLCache();
        //流程实例       
    	String instance = maincontext.getDatapool().getString("_IS");          
		//用户
		String currOperid = maincontext.getUser().getOperID();		      
		Element currElement = null;
		Element nextElement = null;
		//获取当前和下一个元素的节点信息
		try{
			// If either lookup fails, the failure is reported as NoSuchFlowVersionException with
			// the version and the end step id.
			currElement = FlowXMLCache.getInstance().
	            getWorkStepInfo(maincontext.getDatapool().getString("_VS"),currstepid);
			
			nextElement  = FlowXMLCache.getInstance().
			   getWorkStepInfo(maincontext.getDatapool().getString("_VS"),nextstepid);
				
		}catch(Exception e){
			//说明流程版本已经发生了变化
			throw new NoSuchFlowVersionException("nosuchflowverion",e,new Object[]{maincontext.getDatapool().getString("_VS"),nextstepid});
		}

        // The default target is the wait-task list; it is replaced only when end_forward has an
        // end_type whose first character is 'D'.
        String endForwardUrl = "Flw_waittask.do?task=list&step=list";
        Element endForward = nextElement.getChild("end_forward");
        if (endForward != null && endForward.getChild("end_type") != null) {
            String endForwardType = endForward.getChild("end_type").getText();
            if (endForwardType != null
                    && endForwardType.length() != 0
                    && 'D' == endForwardType.charAt(0)) {
                // An end_url starting with "=" is an expression, and the rest is evaluated against
                // the data pool. If evaluation throws SSException, the error is printed and the
                // raw text, "=" included, stays as the URL.
                endForwardUrl = endForward.getChild("end_url").getText();
                if (endForwardUrl != null && endForwardUrl.startsWith("=")) {
                    try {
                        endForwardUrl = ParseExpression.mathExp(maincontext
                                .getDatapool(), endForwardUrl.substring(1));
                    } catch (SSException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
		//如果为线上流程的话，进行此操作。		
	   if(Integer.parseInt(maincontext.getDatapool().getString("_FLOWTYPE"))==MainResource.BUSSIFLOW){
			// The wait task to archive depends on the previous step's type. For type 1 it is the
			// current operator's task under currstepid, with the history row queued before the
			// deletion. Otherwise it is the task under _OLDSTEPID, with the deletion queued before
			// the history row.
			BaseBean waittaskBean = null;
//			如果前一节点是同步点，那么就需要进行删除操作。		
			if(FlowService.getType(currElement) == 1){
				//添加到历史记录表中
				waittaskBean = this.wfexecute.getWaitTaskInfo(instance,currstepid,currOperid);
				// The history row takes the previous step's elementid attribute, while the other
				// branch passes the _OLDSTEPID value.
				this.ctrAdpter = this.wfexecute.insert_Flw_HistoryTask(waittaskBean,String.valueOf(currElement.getAttributeValue("elementid")),
						maincontext,1);
				ctrV.add(ctrAdpter);
				ctrAdpter = this.wfexecute.del_waittask(Integer.parseInt(instance),currstepid,
						maincontext.getUser().getOperID()); 
				ctrV.add(ctrAdpter);
			}else{
				waittaskBean = this.wfexecute.getWaitTaskInfo(instance,maincontext.getDatapool().getString("_OLDSTEPID"),currOperid);
//				删除待办中的事务
				ctrAdpter = this.wfexecute.del_waittask(Integer.parseInt(instance),maincontext.getDatapool().getString("_OLDSTEPID"),
						maincontext.getUser().getOperID()); 
				ctrV.add(ctrAdpter);
				//添加到历史表中
				ctrAdpter = this.wfexecute.insert_Flw_HistoryTask(waittaskBean,maincontext.getDatapool().getString("_OLDSTEPID"),
						maincontext,1);
				ctrV.add(ctrAdpter);
			}  
			//插入当前流程实例的运行轨迹。
//			前一节点如果是普通节点，那么就进行记录
			if(FlowService.getType(currElement)!=1){
				// Only a previous step whose type is not 1 gets its own trace row; the end step is
				// traced in every business flow.
				ctrAdpter = this.wfexecute.insert_Flw_InstStep(instance, currstepid, currElement.getAttributeValue("name"), 
						FlowService.getType(currElement));
				ctrV.add(ctrAdpter);
				
			}
			   //将结束节点插入轨迹中。
				ctrAdpter = this.wfexecute.insert_Flw_InstStep(instance, nextstepid, nextElement.getAttributeValue("name"), 
						FlowService.getType(nextElement));
			ctrV.add(ctrAdpter);
			   //更新工作流实例表，更改流程实例表的状态为任务完成.。
			ctrAdpter =  this.wfexecute.update_FlwInstance(instance,WFConst.TASK_COMPLETE); 	
			// The instance is marked TASK_COMPLETE before any return to a caller, so a subflow's
			// completion is queued even when control moves to the parent.
			ctrV.add(ctrAdpter);
			
			// A non-null bean means the instance row was found; a null one sends the decision to
			// the session's "temppool" map instead.
			BaseBean ins_bean = null;
			//判断该流程是否还有母流程
			ins_bean = this.wfexecute.getInstanceInfo(instance);
			//流程实例表是否存在母流程
			if(ins_bean!=null){
				// An instance whose CALLINSTID equals its own INSTANCEID is top level and ends
				// here. Any other value marks a subflow, whose view comes from the caller's
				// processing and bypasses engineSuccess.jsp.
				if(ins_bean.get("INSTANCEID").toString().equalsIgnoreCase(ins_bean.get("CALLINSTID").toString())){
					//当流程实例和母流程实例是一样的时候，流程完成结束
					message = new Message("业务流程执行完毕！",endForwardUrl);
                    // When _ISMENU is "true", the menu flag is set to the literal "WF_MENU_URL"
                    // and the step to the pool's WF_MENU_URL value; the "_WFMENU" branches below
                    // set the flag to "true" instead.
                    if(maincontext.getDatapool().getString("_ISMENU")!=null&&maincontext.getDatapool().getString("_ISMENU").equalsIgnoreCase("true")){
                        String WF_MENU_URL = maincontext.getDatapool().getString("WF_MENU_URL");
                        message.setISWFMENU("WF_MENU_URL");
                        message.setflowstep(WF_MENU_URL);
                    }
				}else{
				//完成了子流程
					view = this.subWorkflowEnd(ins_bean, maincontext);
					return view;
				}
			}else{	
//				判断是否存在临时流程ID
				Map oldFlowInfo = (Map)maincontext.getUser().getAttribute("temppool");				
				// Returning to a parent through temppool's CALLINFO needs three conditions:
				// _MAINFLOW_INSTANCEID is non-empty, it differs from this instance, and it equals
				// temppool's "_IS". Any other case ends with the success message.
				if(maincontext.getDatapool().getString("_MAINFLOW_INSTANCEID")!=null && oldFlowInfo != null){
					//如果不为空，但临时池中有该流程实例ID，则直接返回到母流程
					if(!maincontext.getDatapool().getString("_MAINFLOW_INSTANCEID").equalsIgnoreCase("") && !maincontext.getDatapool().getString("_MAINFLOW_INSTANCEID").equalsIgnoreCase(instance) && maincontext.getDatapool().getString("_MAINFLOW_INSTANCEID").equalsIgnoreCase((String)oldFlowInfo.get("_IS"))){
						view = this.subWorkflowEnd((BaseBean)oldFlowInfo.get("CALLINFO"), maincontext);
						return view;
					}else{	
						message = new Message("业务流程执行完毕！",endForwardUrl);
						if("_WFMENU".equalsIgnoreCase(maincontext.getDatapool().getString("_ISMENU"))){
							String WF_MENU_URL = maincontext.getDatapool().getString("WF_MENU_URL");
							message.setISWFMENU("true");
							message.setflowstep(WF_MENU_URL);
						}else if(maincontext.getDatapool().getString("_ISMENU")!=null&&maincontext.getDatapool().getString("_ISMENU").equalsIgnoreCase("true")){
	                        String WF_MENU_URL = maincontext.getDatapool().getString("WF_MENU_URL");
	                        message.setISWFMENU("WF_MENU_URL");
	                        message.setflowstep(WF_MENU_URL);
	                    }
					}
				}else{	
					// Reached when _MAINFLOW_INSTANCEID is null or the session has no "temppool";
					// the menu handling matches the branch above.
					message = new Message("业务流程执行完毕！",endForwardUrl);
					if("_WFMENU".equalsIgnoreCase(maincontext.getDatapool().getString("_ISMENU"))){
						String WF_MENU_URL = maincontext.getDatapool().getString("WF_MENU_URL");
						message.setISWFMENU("true");
						message.setflowstep(WF_MENU_URL);
					}else if(maincontext.getDatapool().getString("_ISMENU")!=null&&maincontext.getDatapool().getString("_ISMENU").equalsIgnoreCase("true")){
	                    String WF_MENU_URL = maincontext.getDatapool().getString("WF_MENU_URL");
	                    message.setISWFMENU("WF_MENU_URL");
	                    message.setflowstep(WF_MENU_URL);
	                }
				}
			}
		}else{
			//非线上流程，直接提示操作成功。
			message = new Message("操作成功！",endForwardUrl);
		}

	    // Every path that does not return a subflow view ends here, with the message built by its
	    // branch.
	    view = new ModelAndView("includes/jsp/engineSuccess.jsp","message",message);
        return view;
    }
    
	/**
	 * 处理子流程的结束
	 * @param ins_bean 流程实例表的内容。
	 * @param maincontext 环境变量。
	 * @return 返回视图。
	 */
	private ModelAndView subWorkflowEnd(BaseBean ins_bean,MainContext maincontext){
		
		ModelAndView view = null;
		
//		获取调用流程的版本号，流程id，层级id
		String callVersion = ins_bean.get("CALLVERSID").toString();
		// CALLVERSID, CALLFLOWID, CALLSTEPID and CALLINSTID must all be non-null, as each is
		// converted with toString.
		String callFlowid = ins_bean.get("CALLFLOWID").toString();
		String callStepid = ins_bean.get("CALLSTEPID").toString();
		String callInstance = ins_bean.get("CALLINSTID").toString();
		
		Element subElement = null;
		String nextstepid="";
		//重新获取调用流程的节点信息
		try{
			// The calling step is looked up in the caller's version, not the subflow's, and its
			// exit from FlowService.getNextStepId becomes the step to process next.
			subElement = FlowXMLCache.getInstance().
			   getWorkStepInfo(callVersion,callStepid);
		}catch(Exception e){
			//说明流程版本已经发生了变化
			throw new NoSuchFlowVersionException("nosuchflowverion",e,new Object[]{callVersion,callStepid});
		}
//		获取出口
		nextstepid=String.valueOf(FlowService.getNextStepId(subElement));
		//更改数据池流程信息
		maincontext.getDatapool().put("_VS", callVersion);
		// Overwriting _VS, _WF, _ST and _IS in place makes the WFProcess call run in the caller's
		// instance, and the subflow's own values are gone from the pool afterwards.
		maincontext.getDatapool().put("_WF", callFlowid);
		maincontext.getDatapool().put("_ST", callStepid);
		maincontext.getDatapool().put("_IS", callInstance);
		//流程处理，绕过计算条件
		view = this.wfprocess.process(callStepid,nextstepid,maincontext);
		
		return view;
		
	}
    
	/**
	 * @param wfexecute The wfexecute to set.
	 */
	public void setWfexecute(WFExecuteSQL wfexecute) {
		this.wfexecute = wfexecute;
	}
	/**
	 * @param wfallOperator The wfallOperator to set.
	 */
	public void setWfallOperator(WFAllOperator wfallOperator) {
		this.wfallOperator = wfallOperator;
	}
	/**
	 * @param wfprocess The wfprocess to set.
	 */
	public void setWfprocess(WFProcess wfprocess) {
		this.wfprocess = wfprocess;
	}
}
