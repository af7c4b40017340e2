/*
 * Routes through a multi-choice step. The next step ids come from getNextStepID for the next step
 * and the context, and a null or empty result is an error. The AllConditionFailedException raised
 * for that case is rethrown as it is. Any other failure, including one raised while computing the
 * next steps, is reported as NoSuchFlowVersionException with the version and step id.
 */
package com.privenex.engine.execute.element;

import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.AllConditionFailedException;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.main.MainContext;

import org.jdom.Element;

/**
 * 多选，多选一和多个合并的时候的解析和处理。
 *
 */
public class EMmParse implements IRuleParse {

    
    /** WFExecuteSQL的实例. */
    private WFExecuteSQL wfexecute = null;    
    
    /**WFNextStepID的类，通过setter注入. */
    private WFNextStepID wfNextStepid = null;      
    
    public String[] parse(String currstepid, String nextstepid,
            MainContext maincontext) {
        
        String nextstep[] = (String[])null;
        
        Element currElement = null;
        
		Element nextElement = null;
		
		//获取版本ID
		String versionid = maincontext.getDatapool().getString("_VS");

        //获得节点信息
        try {
            //重新获取节点信息
			currElement = FlowXMLCache.getInstance().getWorkStepInfo(versionid,currstepid);
            nextElement  = FlowXMLCache.getInstance().getWorkStepInfo(versionid,nextstepid);
            
            //计算下一节点，判断该节点下面各个出口的条件是否符合该业务操作流程.。
            nextstep = wfNextStepid.getNextStepID(5,nextElement, maincontext); 
			// At least one exit must be returned; the check covers both a null result and a
			// zero-length array.
			if(nextstep==null || nextstep.length==0){
				throw new AllConditionFailedException("多选多或者多选一定义的所有条件都不成立.请检查流转条件的定义.");
			}		
            String flowtype = "";
            flowtype = maincontext.getDatapool().getString("_FLOWTYPE");
            
            return nextstep;
        } catch (Exception e) {
            // The instanceof check stops the catch-all from turning the condition failure into a
            // version error.
            if(e instanceof AllConditionFailedException){
                throw (AllConditionFailedException)e;
            }
            //说明流程版本已经发生了变化
            throw new NoSuchFlowVersionException("nosuchflowverion",e,new Object[]{maincontext.getDatapool().getString("_VS"),nextstepid});
            
        }  

    }
    
	/**
	 * @param wfexecute The wfexecute to set.
	 */
	public void setWfexecute(WFExecuteSQL wfexecute) {
		this.wfexecute = wfexecute;
	}
	/**
	 * @param wfNextStepid The wfNextStepid to set.
	 */
	public void setWfNextStepid(WFNextStepID wfNextStepid) {
		this.wfNextStepid = wfNextStepid;
	}
 
}
