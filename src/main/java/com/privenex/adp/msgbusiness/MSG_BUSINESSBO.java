package com.privenex.adp.msgbusiness;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;
import com.privenex.common.util.SQLUtility;

import java.sql.SQLException;

/**
 * <p>
 * Title: 短信管理模块
 * </p>
 * <p>
 * Description: 交易类型管理
 * </p>
 * 
 */
public class MSG_BUSINESSBO extends ESSBO {
	MSG_BUSINESSPO po = new MSG_BUSINESSPO();

	/**
	 * Doubles single quotes so the value can sit inside a SQL string literal.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 
	 * <p>
	 * Title: 交易类型添加
	 * </p>
	 * <p>
	 * Description: 添加
	 * </p>
	 * 
	 * @param bean
	 *            MSG_BUSINESSFormBean
	 */
	public int add(MSG_BUSINESSFormBean bean) throws Exception {
		String strsql = "SELECT COUNT(*) as COUNT FROM MSG_BUSINESS WHERE BUSIID='"
				+ escapeSql(bean.getBUSIID()) + "'";

		BaseBean baseBean = po.queryBean(strsql);
		if (baseBean != null) {
			if (((Integer) baseBean.get("COUNT")).intValue() != 0) {
				throw new Exception("此交易码已经存在!交易编码为:" + bean.getBUSIID());
			}
		}
		po.setMSG_BUSINESSForm(bean);
		return po.add();
	}

	/**
	 * 
	 * <p>
	 * Title: 交易类型删除
	 * </p>
	 * <p>
	 * Description: 删除
	 * </p>
	 * 
	 * @param str
	 *            String
	 */
	public int remove(String[] str) throws Exception {
		po.setWhereClause("BUSIID in(" + SQLFormat.joinAsList(str, true) + ")");
		return po.delete();
	}

	/**
	 * 
	 * <p>
	 * Title: 交易类型查询分页模型
	 * </p>
	 * <p>
	 * Description: 查询
	 * </p>
	 * 
	 * @param pageNO
	 *            int 页号
	 * @param bean
	 *            MSG_BUSINESSFormBean
	 */
	public Result query(int pageNO, MSG_BUSINESSFormBean bean)
			throws SQLException, Exception {
		String whereClause = "";
		Object pBUSIID = bean.getBUSIID();
		Object pBUSINAME = bean.getBUSINAME();

		whereClause = SQLUtility.addWhereClause(whereClause, "BUSINAME",
				pBUSINAME);
		whereClause = SQLUtility.addWhereClause(whereClause, "BUSIID", pBUSIID);
		po.setWhereClause(whereClause);
		po.setResultPage(10, pageNO);
		po.setCurrpageno(pageNO);

		return po.queryResult();
	}

	/**
	 * 
	 * <p>
	 * Title: 交易类型修改
	 * </p>
	 * <p>
	 * Description: 修改
	 * </p>
	 * 
	 * @param bean
	 *            MSG_BUSINESSFormBean
	 */
	public int update(MSG_BUSINESSFormBean bean) throws Exception {
		po.setWhereClause("BUSIID='" + escapeSql(bean.getBUSIID()) + "'");
		po.setMSG_BUSINESSForm(bean);
		return po.update();
	}

	/**
	 * 
	 * <p>
	 * Title: 交易类型明细
	 * </p>
	 * <p>
	 * Description: 明细
	 * </p>
	 * 
	 * @param bean
	 *            MSG_BUSINESSFormBean
	 */
	public MSG_BUSINESSFormBean retrieveForm(MSG_BUSINESSFormBean bean)
			throws Exception {
		po.setWhereClause("BUSIID='" + escapeSql(bean.getBUSIID()) + "'");
		return (MSG_BUSINESSFormBean) po.retrieveForm();
	}
}
