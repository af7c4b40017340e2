/*
 * Maps the vote_variable table (id, value, vote_id) to VoteVariable beans. fetchResult builds
 * beans from result maps or a ResultSet row. getBaseBean and the prepare methods turn the
 * VoteVariable held in the inherited essForm into a column map or bound parameters. The beans
 * built here carry only these three fields, so the vote and template variable load later on
 * demand. Column order must stay the same across getColumnNames, the placeholder strings and the
 * parameter indices.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 投票变量PO。
 */
public class VoteVariablePO extends PortalPO {
	private static final long serialVersionUID = 4100644821498380271L;
	private VoteVariable variable = null;  
		
	public FormBean[] fetchResult(BaseBean[] baseBean) throws SQLException {
		VoteVariable[] variables = new VoteVariable[baseBean.length];

		for (int i = 0; i < baseBean.length; i++) {
			VoteVariable bean = new VoteVariable();
			bean.setId((String)baseBean[i].get("id"));        	
			bean.setValue((String)baseBean[i].get("value"));  
			// vote_id must already be an Integer in the map, or the cast throws
			// ClassCastException.
			bean.setVoteId((Integer)baseBean[i].get("vote_id"));        	
			
			variables[i] = bean;
		}

		return variables;
	}

	public FormBean fetchResult(ResultSet rs) throws SQLException {
		VoteVariable bean = new VoteVariable();
		bean.setId(rs.getString("id"));        	
		bean.setValue(rs.getString("value"));
		// A SQL NULL vote_id becomes 0 here, since JDBC getInt returns 0 for NULL.
		bean.setVoteId(new Integer(rs.getInt("vote_id")));        	
		
		return bean;
	}

	public BaseBean getBaseBean() {
		variable = (VoteVariable)essForm;   
		BaseBean returnBean = new BaseBean();
		returnBean.setTableName("vote_variable");
		returnBean.put("id", variable.getId());
		returnBean.put("value", variable.getValue());
		returnBean.put("vote_id", variable.getVoteId());
		
		return returnBean;
	}

	public String getColumnNames() {
		return "id,value,vote_id";
	}

	public String getInsertValuesString() {
		return "?,?,?";
	}

	public String getTableName() {
		return "vote_variable";
	}

	public String getUpdateValuesString() {
		// id and vote_id are rewritten along with value on every update.
		return "id=?,value=?,vote_id=?";
	}

	public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
		variable = (VoteVariable)essForm;   
		ps.setString(1, variable.getId());         
		ps.setString(2, variable.getValue());
		prepareSetInt(ps, 3, variable.getVoteId());
		
	}

	public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
		variable = (VoteVariable)essForm;   
		ps.setString(1, variable.getId());         
		ps.setString(2, variable.getValue());
		prepareSetInt(ps, 3, variable.getVoteId());
		
	}

}
