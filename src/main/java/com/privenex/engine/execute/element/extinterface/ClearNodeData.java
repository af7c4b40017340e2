/*
 * Removes the _WF_DOUBLE_CHECK_FIELDS and _WF_APPROVE_PAGE entries from the workflow context's
 * data pool, skipping any key that is not present.
 */
package com.privenex.engine.execute.element.extinterface;

import com.privenex.engine.exception.EngineBaseRuntimeException;
import com.privenex.engine.main.MainContext;
import com.privenex.pool.DataPool;

/*此类用于清理流程节点在数据池中的数据*/
public class ClearNodeData implements ExtProcess{

	
	public void process(MainContext workflowContext) throws EngineBaseRuntimeException {
		DataPool pool=workflowContext.getDatapool();
		if(pool.containsKey("_WF_DOUBLE_CHECK_FIELDS")){
			pool.remove("_WF_DOUBLE_CHECK_FIELDS");
		}
		if(pool.containsKey("_WF_APPROVE_PAGE")){
			pool.remove("_WF_APPROVE_PAGE");
		}
	}

}
