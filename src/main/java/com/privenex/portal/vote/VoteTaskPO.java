/*
 * Maps VoteTask objects to and from rows of the vote_waittask table. Rows read as generic beans or
 * from a ResultSet become VoteTask forms. For writes, the task is read from the inherited form,
 * and its four fields are bound in the same order as the column list and placeholder strings.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class VoteTaskPO extends PortalPO {

	private static final long serialVersionUID = -5640955417247397897L;
	
	private VoteTask task = null;
	
	/**
	 * Copies each bean into a new VoteTask; a missing resulte value stays null.
	 */
	public FormBean[] fetchResult(BaseBean[] baseBean) throws SQLException {
		VoteTask[] result = new VoteTask[baseBean.length];
		for (int i = 0; i < baseBean.length; i++) {
			VoteTask form = new VoteTask();
			form.setVoteId((Integer)baseBean[i].get("vote_id"));
			form.setOperId((String)baseBean[i].get("operid"));
			form.setResult((Integer)baseBean[i].get("resulte"));
			form.setRemark((String)baseBean[i].get("remark"));
			result[i] = form;
		}
		return result;
	}

	/**
	 * rs.getInt returns 0 for a SQL NULL, so an unvoted row gets result 0 rather than null;
	 * getResultDesc still reports 0 as not voted.
	 */
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		VoteTask form = new VoteTask();
		form.setVoteId(new Integer(rs.getInt("vote_id")));
		form.setOperId(rs.getString("operid"));
		form.setResult(new Integer(rs.getInt("resulte")));
		form.setRemark(rs.getString("remark"));
		return form;
	}

	/**
	 * The form must be a VoteTask, or the cast throws ClassCastException.
	 */
	public BaseBean getBaseBean() {
		task = (VoteTask)this.essForm;
		BaseBean bean = new BaseBean();
		bean.setTableName(getTableName());
		bean.put("vote_id", task.getVoteId());
		bean.put("operid", task.getOperId());
		bean.put("resulte", task.getResult());
		bean.put("remark", task.getRemark());
		return bean;
	}

	public String getColumnNames() {
		return "vote_id,operid,resulte,remark";
	}

	public String getInsertValuesString() {
		return "?,?,?,?";
	}

	public String getTableName() {
		return "vote_waittask";
	}

	public String getUpdateValuesString() {
		return "vote_id=?,operid=?,resulte=?,remark=?";
	}

	/**
	 * Parameters 1 to 4 must follow the order of getColumnNames (vote_id, operid, resulte,
	 * remark); reordering either one writes values into the wrong columns.
	 */
	public void prepareInsertStatement(PreparedStatement pstat)
	throws SQLException {
		task = (VoteTask)this.essForm;
		prepareSetInt(pstat, 1, task.getVoteId());
		pstat.setString(2, task.getOperId());
		prepareSetInt(pstat, 3, task.getResult());
		pstat.setString(4, task.getRemark());
	}

	/**
	 * Binds the same four values in the order of getUpdateValuesString.
	 */
	public void prepareUpdateStatement(PreparedStatement pstat)
	throws SQLException {
		task = (VoteTask)this.essForm;
		prepareSetInt(pstat, 1, task.getVoteId());
		pstat.setString(2, task.getOperId());
		prepareSetInt(pstat, 3, task.getResult());
		pstat.setString(4, task.getRemark());
	}
}
