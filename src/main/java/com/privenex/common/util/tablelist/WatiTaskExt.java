/*
 * Appends four display columns to a list query result and fills them per row from that row's
 * workflow data pool. Every row first gets empty strings in the new columns. Only rows whose
 * FLOWID is 1641 or 2841 are then looked up, and each of these reads different pool keys. Rows
 * with 2841 get a fixed bank name.
 */
package com.privenex.common.util.tablelist;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Result;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.pool.DataPool;

public class WatiTaskExt implements TableListExt {

	public Result process(Result oraResult,UserContext uc) throws Exception {
		String[] colnames = oraResult.getColNames();
		// The new header is the old columns followed by the four labels; e.g. 5 columns become 9,
		// with the additions at indexes 5 to 8.
		String[] newColNmes = new String[colnames.length + 4];
		for (int i = 0; i < colnames.length; i++) {
			newColNmes[i] = colnames[i];
		}
		newColNmes[colnames.length] = "开户行名";
		newColNmes[colnames.length + 1] = "收款帐号";
		newColNmes[colnames.length + 2] = "收款帐户名称";
		newColNmes[colnames.length + 3] = "支付金额";
		oraResult.setColNames(newColNmes);
		BaseBean[] beans = oraResult.getBaseBeans();
		for (int i = 0; i < beans.length; i++) {
			// Each bean takes the widened column list before values are put; the blanks keep rows
			// of other flows complete.
			beans[i].setColNames(newColNmes);
            beans[i].put("开户行名", "");
            beans[i].put("收款帐号", "");
            beans[i].put("收款帐户名称", "");
            beans[i].put("支付金额", "");
			// Matching by Integer.equals succeeds only when FLOWID is stored as an Integer; a null
			// FLOWID throws.
			if (beans[i].get("FLOWID").equals(new Integer(1641))) {
				DataPool dp = WFExecuteSQL.selectSpotregister(beans[i]
						.get("INSTANCEID").toString(), beans[i].get("FLOWSTEP")
						.toString(), uc.getOperID());
                beans[i].put("开户行名", dp
						.getString("ccaodinbkname"));
                beans[i].put("收款帐号", dp
						.getString("ccaodinaccno"));
                beans[i].put("收款帐户名称", dp
						.getString("ccaodinaccname"));
				beans[i]
						.put("支付金额", dp
								.getString("ccaoddefrayamt"));
			} else if (beans[i].get("FLOWID").equals(new Integer(2841))) {
				DataPool dp = WFExecuteSQL.selectSpotregister(beans[i]
						.get("INSTANCEID").toString(), beans[i].get("FLOWSTEP")
						.toString(), uc.getOperID());
                beans[i].put("开户行名",
						"示例银行");
                beans[i].put("收款帐号", dp
						.getString("acctno2"));
                beans[i].put("收款帐户名称", dp
						.getString("acctname2"));
				beans[i]
						.put("支付金额", dp
								.getString("amt"));
			}
		}
		return oraResult;
	}

}
