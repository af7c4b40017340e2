/*
 * Works out which operator IDs receive the next workflow step. It loads the step's definition from
 * FlowXMLCache using the flow version held in the datapool under "_VS", dispatches on the step's
 * task mode to the organisation, post, named-operator or custom resolver, and then applies the
 * step's include-previous-operator setting, which may remove the current user from the result. The
 * result depends only on the current user, the datapool and the cached step element; the class
 * holds no state apart from its logger.
 */
package com.privenex.engine.execute;

import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.main.MainContext;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class WFAllOperator {
	
	private static Logger logger = Logger.getLogger(WFAllOperator.class);
	
	/**
	 * 根据下个步骤名称获取该步骤的所有接收人
	 * 
	 * @param nextstepid
	 * @param maincontext
	 * @return  所有操作员ID
	 */
	public String[] getAllOperID(String nextstepid,MainContext maincontext){
		return getAllOperID(nextstepid,maincontext,true);
	}
	
	
	public String[] getAllOperID(String nextstepid,MainContext maincontext,boolean isProcessTranAuthOper){
		String[] alloperid = null;
		Element element = null;
		try {
			// Any lookup failure, including an unknown version or step, is wrapped in
			// NoSuchFlowVersionException carrying the version and step id as message arguments.
			element = FlowXMLCache.getInstance().getWorkStepInfo(maincontext.getDatapool().getString("_VS"), nextstepid);
		} catch (Exception e) {
			throw new NoSuchFlowVersionException("nosuchflowverion",e,new Object[]{maincontext.getDatapool().getString("_VS"),nextstepid});
		}
		// The text of "taskmode" must parse as an int, otherwise NumberFormatException escapes
		// unwrapped; the value is matched against the MODE_ constants in WFConst.
		int taskMode = Integer.parseInt(element.getChildText("taskmode"));
		switch(taskMode){
			case WFConst.MODE_ORG://组织机构
				String currOrgId=maincontext.getUser().getOrgID();
				alloperid=WFOrg.getOrgAllOper(element, currOrgId);
				break;
			case WFConst.MODE_POST://岗位
				String currRole=maincontext.getUser().getRoleID();
				String currOrg=maincontext.getUser().getOrgID();
				alloperid=WFPost.getPostAllOper(element, currRole, currOrg, maincontext);
				break;
			case WFConst.MODE_MAN://被指定
				String currOperid = maincontext.getUser().getOperID();
				alloperid = WFOperator.getAllOper(element, currOperid, maincontext.getDatapool().getString("_IS"));
				break;
			case WFConst.MODE_INTERFACE://自定义逻辑
				alloperid = WFCustTaskMode.getAllOper(maincontext, element, maincontext.getDatapool().getString("_IS"));
				break;
			// Any other mode, such as MODE_DEPT or MODE_ROLE, leaves alloperid null, and the
			// filter below returns that null unchanged.
			default:
				break;
		}
		
		
		
		return filterOper(alloperid, element, maincontext);
	}
	
	/**
	 * 根据当前节点设置，过滤指定的操作人员
	 * @param operIDs 要处理的操作人员 
	 * @param curNode  当前节点的Element
	 * @param maincontext
	 */
	private String[] filterOper(String[] operIDs, Element curNode,MainContext maincontext){
		return filterOper4IncludePreOperControl(operIDs, curNode, maincontext);
	}
	
	private String[] filterOper4IncludePreOperControl(String[] operIDs, Element curNode,MainContext maincontext){
		// When the datapool flag "_IS_SUBFLOW_RETURN" is "true", the list is returned without
		// filtering, so the current operator is kept.
		if(maincontext.getDatapool().getString("_IS_SUBFLOW_RETURN")!=null&&
				maincontext.getDatapool().getString("_IS_SUBFLOW_RETURN").equals("true")){//子流程返回
			return operIDs;
		}
		if(operIDs==null||operIDs.length==0){
			return operIDs;
		}
		
		Element workflowCtrlNode = curNode.getChild("workflowctrl");
		if(workflowCtrlNode==null){
			return operIDs;
		}
		
		Element includePreOperNode = workflowCtrlNode.getChild("includepreoper");
		if(includePreOperNode==null){
			return operIDs;
		}
		
		/**
		 * 循环移除的方式
		 */
		String isIncludePreOperText = includePreOperNode.getText();
		// A missing or blank "includepreoper" value counts as "true", which keeps the current
		// operator in the list.
		if(isIncludePreOperText==null||isIncludePreOperText.trim().length()==0){
			isIncludePreOperText="true";
		}
		// Boolean.valueOf is true only for "true" in any letter case and the text is not trimmed,
		// so "yes" or " true " both give false and cause the current operator to be removed.
		boolean isIncludePreOper = Boolean.valueOf(isIncludePreOperText).booleanValue();
		if(!isIncludePreOper){
			String curOperId = maincontext.getUser().getOperID();
			//移除当前操作员
			Vector vOpers = new Vector();
			for(int i=0; i<operIDs.length; i++){
				// Order is preserved; for {A, B, C} with current operator B the result is {A, C},
				// and if every entry equals the current operator the result is an empty array
				// rather than null.
				if(!curOperId.equals(operIDs[i])){
					vOpers.add(operIDs[i]);
				}
			}
			operIDs = (String[])vOpers.toArray(new String[0]);
		}
		
		return operIDs;
	}
	
	
	
}
