/*
 * Business logic for MSG_BUSIDIC rows that puts quoted key values into a WHERE clause or query on
 * its one MSG_BUSIDICPO and then runs the PO operation. The PO keeps the where clause and form
 * between calls, so each method sets them just before add, delete, update or retrieve.
 */
package com.privenex.adp.msgbusidic;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;
import com.privenex.common.util.SQLUtility;

import java.sql.SQLException;

public class MSG_BUSIDICBO extends ESSBO {

	MSG_BUSIDICPO po = new MSG_BUSIDICPO();

	// 转义单引号，防止值破坏SQL字面量
	private static String escapeSql(String value) {
		// Example: AB'C becomes AB''C, and null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	public int add(MSG_BUSIDICFormBean formBean) throws Exception {

		String strsql = "SELECT COUNT(*) as COUNT FROM MSG_BUSIDIC  WHERE BUSIID='"
				+ escapeSql(formBean.getBUSIID()) + "' and DICID='"+escapeSql(formBean.getDICID())+"'";
		BaseBean baseBean = po.queryBean(strsql);
		// A null bean or a zero count means the BUSIID/DICID pair is new. Any other count throws,
		// so add refuses a pair that already exists.
		if (baseBean == null || ((Integer) baseBean.get("COUNT")).intValue() == 0)
			;
	else 
		throw new Exception("此数据编码已在交易中配置，不能重复配置！数据编码为："+formBean.getDICID());	  
		
		po.setMSG_BUSIDICForm(formBean);
		return po.add();
	}

	public int remove(String busiid, String[] ids) throws Exception {

		po
				.setWhereClause("BUSIID ='" + escapeSql(busiid) + "' and DICID in("
						+ SQLFormat.joinAsList(ids, true) + ")");
		return po.delete();
	}

	public Result query(int pageNO, MSG_BUSIDICFormBean formBean) throws SQLException,
			Exception {
		String whereClause = "";
		
		Object BUSIID = formBean.getBUSIID();
		Object DICID = formBean.getDICID();
		
		whereClause = SQLUtility.addWhereClause(whereClause,"MSG_BUSIDIC.DICID",DICID);
		whereClause = SQLUtility.addWhereClause(whereClause,"MSG_BUSIDIC.BUSIID",BUSIID);
				
		po.setResultPage(10, pageNO);
		po.setCurrpageno(pageNO);

		// The join keeps only codes present in MSG_DICTIONARY and compares DICID with trailing
		// spaces removed. DISTINCT drops duplicate joined rows, and the filters are appended after
		// the trailing AND.
		String sql = "SELECT DISTINCT MSG_BUSIDIC.DICID,BUSIID,DICNAME,SENDFLAG FROM MSG_BUSIDIC,MSG_DICTIONARY  WHERE rtrim(MSG_BUSIDIC.DICID) = rtrim(MSG_DICTIONARY.DICID) AND ";
		sql += whereClause;
		return po.queryResult(sql);
	}

	public int update(MSG_BUSIDICFormBean formBean) throws Exception {

		po.setWhereClause("BUSIID='" + escapeSql(formBean.getBUSIID())
				+ "' and DICID='" + escapeSql(formBean.getDICID()) + "'");
		po.setMSG_BUSIDICForm(formBean);
		return po.update();
	}

	public MSG_BUSIDICFormBean retrieveForm(MSG_BUSIDICFormBean formBean)
			throws Exception {
		po.setWhereClause("BUSIID='" + escapeSql(formBean.getBUSIID())
				+ "' and DICID='" + escapeSql(formBean.getDICID()) + "'");
		return (MSG_BUSIDICFormBean) po.retrieveForm();
	}

}
