/*
 * Handles a merge step where several branches meet. Each arrival stores or updates one "combin"
 * spot-register row keyed by instance _IS and the merge step id. The first arrival inserts its
 * data pool; later ones fold the stored pool into the current one before updating. Both cases
 * count completed and approved tasks. The next step ids are then computed, and in business flows a
 * non-empty result also queues deletion of the row. All SQL is only added to the context's SQL
 * cache, and any failure surfaces as CombineRunTimeException.
 */
package com.privenex.engine.execute.element;

import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.CombineRunTimeException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.main.MainContext;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.pool.DataPool;
import com.privenex.engine.execute.WFConst;
import com.privenex.engine.main.MainResource;

import java.util.Iterator;
import java.util.Vector;

import org.jdom.Element;

/**
 * 合并元素的解析和处理。*/
public class ECombineParse implements IRuleParse {		
    
    /** WFExecuteSQL的实例. */
    private WFExecuteSQL wfexecute = null;
    
    /**WFNextStepID的类，通过setter注入. */
    private WFNextStepID wfNextStepid = null;      
    
    public String[] parse(String currstepid, String nextstepid, MainContext maincontext) {
        
        String nextstep[] = (String[])null;
        
		Element nextElement = null;

        try{
            nextElement  = FlowXMLCache.getInstance().
                 getWorkStepInfo(maincontext.getDatapool().getString("_VS"),nextstepid);
               
            String flowtype = "";
            flowtype = maincontext.getDatapool().getString("_FLOWTYPE");
        	//缓存合并数据总线
        	this.combineDataPool(maincontext,nextstepid);
        	//计算下一节点。
        	nextstep = wfNextStepid.getNextStepID(6,nextElement, maincontext); 
        	// Merging runs before getNextStepID, so the exit conditions receive a pool that
        	// already holds the merged values and counts. A missing or non-numeric _FLOWTYPE makes
        	// parseInt throw, which the catch turns into CombineRunTimeException.
        	if(Integer.parseInt(flowtype)==MainResource.BUSSIFLOW){
	        	//当下一节点存在的时候,说明当前合并完成，可以删除合并表。
	        	if(nextstep!=null && nextstep.length!=0){
	        		// When no next step is returned, the row stays so that later arrivals can
	        		// merge into it.
	        		ControlAdapter delAdapter = this.wfexecute.del_spotregisterByStepid(Integer.parseInt(maincontext.getDatapool().getString("_IS")), nextstepid, "combin");
	            	maincontext.getSQLCache().add(delAdapter);
	        	}        		
        	}
            
        } catch (Exception e) {
    		throw new CombineRunTimeException("解析合并元素错误",e);
        }  

        return nextstep;

    }
    
    /**
     * 合并节点的数据进行合并。
     */
    private void combineDataPool(MainContext maincontext,String nextstepid){
        //sql语句缓存，在session中，用于记录当前操作中的sql语句。
        Vector sqls = maincontext.getSQLCache();
        //流程实例
    	String instanceid = maincontext.getDatapool().getString("_IS");               
        //选择当前节点下的所有节点内容。
		try{
			DataPool oldpool = WFExecuteSQL.selectSpotregister(instanceid, nextstepid, "combin");
			// A null result means no earlier arrival has stored a row; "_IS_ELE_MM" is cleared in
			// both branches before the pool is written.
			if(oldpool==null){
				//当节点不存在的时候，进行插入。
				maincontext.getDatapool().put("_IS_ELE_MM","");
				//处理多人多任务。
				this.processMultiSysVar(maincontext.getDatapool(),oldpool);
				// Passing the null old pool makes processMultiSysVar count from the current pool's
				// own values.
				ControlAdapter ctrAdpter = this.wfexecute.insert_Flw_SoptData(maincontext.getDatapool(), instanceid, String.valueOf(nextstepid), 
						"combin",WFConst.SPOT_TRANSFER);
				sqls.add(ctrAdpter);
			}else{
				//当存在的时候，进行数据合并处理。
				maincontext.getDatapool().put("_IS_ELE_MM","");
				//重新加载数据
				this.loadDataPool(maincontext.getDatapool(),oldpool);
				ControlAdapter ctrAdpter = this.wfexecute.upt_Flw_SoptData(maincontext.getDatapool(), instanceid, nextstepid, 
						"combin");
				sqls.add(ctrAdpter);
			}
		}catch(Exception e){
			throw new CombineRunTimeException("合并节点合并数据总线时错误。",e);
		}
    }
    
    /**
     * 将老数据总线中的数据移动到新的数据总线当中
     * @param newdatapool 新数据总线。
     * @param olddatapool 老数据总线
     */
    private void loadDataPool(DataPool newdatapool,DataPool olddatapool){
		Iterator oldkeys = olddatapool.keySet().iterator();
		while(oldkeys.hasNext()){
			Object temp = oldkeys.next();			
			// Keys already in the current pool win, and only missing keys come from the stored
			// pool, so the arriving branch's values override stored ones.
			if(newdatapool.containsKey(temp)){
				continue;
			}else{
				newdatapool.put(temp,olddatapool.get(temp));
			}			
		}
        //处理多人多任务。
		this.processMultiSysVar(newdatapool,olddatapool);
    }
    
    /**
     * 多人多任务系统的处理。
     */
    private void processMultiSysVar(DataPool target,DataPool old){
        //如果老的数据池为空的话,就等于本身，然后进行统计。
		if(old==null) old=target;
		//进行统计，
        target.put("_NODE_COMPLETE_TASK_COUNT",new Integer(old.getInt("_NODE_COMPLETE_TASK_COUNT")+1));

        // Counts are read from the old pool and written into the target, replacing any count the
        // target kept in the copy loop; for example, a stored _NODE_COMPLETE_TASK_COUNT of 2
        // becomes 3. The approval count rises only when _IS_APPROVED is "y", ignoring case;
        // otherwise the target keeps whatever value it already has.
        if("y".equalsIgnoreCase(target.getString("_IS_APPROVED"))){
        	//如果同意，那么统计同意的次数
        	target.put("_NODE_APPROVED_TASK_COUNT",new Integer(old.getInt("_NODE_APPROVED_TASK_COUNT")+1));        	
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
