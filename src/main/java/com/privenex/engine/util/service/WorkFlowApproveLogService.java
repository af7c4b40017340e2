/*
 * Records one approval entry per call. It fills an APPRVOE_INFO row from the data pool, covering
 * the instance, role, the agree value as the type, the operator and the memo. It then inserts the
 * row through the persistence tool configured by resources/workflow.cfg.xml.
 */
package com.privenex.engine.util.service;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.engine.execute.service.BusinessService;
import com.privenex.expression.ParseExpression;
import com.privenex.hibernate.PersistentTool;
import com.privenex.pool.DataPool;

public class WorkFlowApproveLogService implements BusinessService {

	@Override
	public Object doBusiness(DataPool pool) {
		try{
			BaseBean bean = new BaseBean();
			bean.setTableName("APPRVOE_INFO");
			bean.put("APPVID", KeyGen.getKey("APPRVOE_INFO", 1));
			bean.put("INSTANCEID", pool.get("_IS"));
			bean.put("APPVROLE", pool.get("_ROLEID"));
			bean.put("APPVTYPE", pool.get("agree"));
			bean.put("APPVOPERID", pool.get("_OPERID"));
			// Date and time come from evaluating the @SysDate and @SysTime expressions against the
			// pool.
			bean.put("APPVDATE", ParseExpression.mathExp(pool,
            "@SysDate"));
			bean.put("APPVTIME", ParseExpression.mathExp(pool,
            "@SysTime"));
			bean.put("APPVMEMO", pool.get("appvmemo"));
			PersistentTool.getInstance("resources/workflow.cfg.xml",true)
			.add(bean);
		}catch(Exception ex){
			// Failures are printed and rethrown; on success the method returns null.
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		return null;
	}

}
