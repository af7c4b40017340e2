/*
 * Runs the external class configured on an external-class step and routes on its result. The step
 * definition and the data pool configure a ProcessExternalClass, which is initialised and then
 * executed with the context. Its result is stored in the pool under the name it reports, and the
 * next step ids are computed afterwards, so exit conditions can read it. Engine runtime exceptions
 * are logged through WorkflowLog and rethrown unchanged. Any other failure, including a cache
 * lookup failure, becomes ExternalClassException.
 */
package com.privenex.engine.execute.element;

import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.EngineBaseRuntimeException;
import com.privenex.engine.exception.ExternalClassException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.util.WorkflowLog;

import org.jdom.Element;

/**
 * 外部类元素的解析和处理。
 */
public class EExternalClassParse implements IRuleParse {
	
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
            ProcessExternalClass ecvo = new ProcessExternalClass(nextElement,
                    maincontext.getDatapool());
            // init is called before execute on the same object.
            ecvo.init();
            String returnvalue = ecvo.execute(maincontext);
            // The key comes from getReturnvalue, so the result lands under whatever name the step
            // definition gives it.
            maincontext.getDatapool().put(ecvo.getReturnvalue(), returnvalue);
            nextstep = wfNextStepid.getNextStepID(15,nextElement, maincontext);        
            
            String flowtype = "";
            flowtype = maincontext.getDatapool().getString("_FLOWTYPE");
            
            return nextstep;
        } catch (EngineBaseRuntimeException e) {
            // The engine exception is printed and written to the user log, then rethrown as it is.
            e.printStackTrace();
            WorkflowLog.userWrite(e);
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ExternalClassException("处理外部类错误.",e);
            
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
