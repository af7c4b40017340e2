/*
 * Fills unit account number, unit name, operator and branch into each row of a list query result.
 * It takes them from the data pool that WFExecuteSQL.selectSpotregister returns for that row's
 * INSTANCEID, FLOWSTEP and the current operator.
 */
package com.privenex.common.util.tablelist;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Result;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.pool.DataPool;

public class GjjWorkTaskExt implements TableListExt {

	public Result process(Result oraResult,UserContext uc) throws Exception {
		BaseBean[] beans = oraResult.getBaseBeans();
		for (int i = 0; i < beans.length; i++) {
			// One lookup runs per row, and INSTANCEID and FLOWSTEP must be non-null or toString
			// throws.
			DataPool dp = WFExecuteSQL.selectSpotregister(beans[i].get(
					"INSTANCEID").toString(), beans[i].get("FLOWSTEP")
					.toString(), uc.getOperID());
			// Missing unit fields display as "--", while OPERID and ORGID below are copied with no
			// such default.
			if (dp.get("unitacctno") != null) {
				beans[i].put("UNITACCTNO", dp.get("unitacctno"));
			} else {
				beans[i].put("UNITACCTNO", "--");
			}
			if (dp.get("unitname") != null) {
				beans[i].put("UNITNAME", dp.get("unitname"));
			} else {
				beans[i].put("UNITNAME", "--");
			}
			beans[i].put("OPERID", dp.get("_OPERID"));
			beans[i].put("ORGID", dp.get("_BRANCHID"));
		}
		return oraResult;
	}

}
