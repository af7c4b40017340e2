/*
 * Maps the vote_template table to VoteTemplate beans in both directions. The two fetchResult
 * methods build beans from query rows. getBaseBean and the two prepare methods read the form in
 * the inherited essForm and turn it into a column map or bound parameters. The column list, the
 * placeholder strings and the parameter indices all follow one fixed order of nine columns, so
 * adding or moving a column means changing all of them together. A VoteTemplate must be in essForm
 * before any write-side call.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 投票模板PO。
 */
public class VoteTemplatePO extends PortalPO {
	private static final long serialVersionUID = 8805428754636308655L;
	/**
	 * Scratch reference that every write-side method reassigns from essForm at its start, so it
	 * carries no state from one call to the next.
	 */
	private VoteTemplate template = null;  
		
	/**
	 * Builds one bean per map and keeps array positions, so an empty input gives an empty array.
	 * The three count columns must already be Integer values in each map, or the cast throws
	 * ClassCastException.
	 */
	public FormBean[] fetchResult(BaseBean[] baseBean) throws SQLException {
		VoteTemplate[] templates = new VoteTemplate[baseBean.length];

		for (int i = 0; i < baseBean.length; i++) {
			VoteTemplate bean = new VoteTemplate();
			bean.setId((String)baseBean[i].get("template_id"));        	
			bean.setName((String)baseBean[i].get("template_name"));        	
			bean.setPassRate((String)baseBean[i].get("pass_rate"));        	
			bean.setRejectRate((String)baseBean[i].get("reject_rate"));        	
			bean.setFinishRate((String)baseBean[i].get("finish_rate"));        	
			bean.setMinPartyNum((Integer)baseBean[i].get("min_party_num"));        	
			bean.setMaxPartyNum((Integer)baseBean[i].get("max_party_num"));        	
			bean.setPartyRole((String)baseBean[i].get("party_role"));        	
			bean.setIfAnonymous((Integer)baseBean[i].get("if_anonymous"));
			
			templates[i] = bean;
		}

		return templates;
	}

	/**
	 * Reads only the current row, so the caller advances the cursor. JDBC getInt returns 0 for SQL
	 * NULL, so a missing min_party_num, max_party_num or if_anonymous comes back as 0, not null.
	 */
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		VoteTemplate bean = new VoteTemplate();
		bean.setId(rs.getString("template_id"));        	
		bean.setName(rs.getString("template_name"));        	
		bean.setPassRate(rs.getString("pass_rate"));        	
		bean.setRejectRate(rs.getString("reject_rate"));        	
		bean.setFinishRate(rs.getString("finish_rate"));        	
		bean.setMinPartyNum(new Integer(rs.getInt("min_party_num")));        	
		bean.setMaxPartyNum(new Integer(rs.getInt("max_party_num")));        	
		bean.setPartyRole(rs.getString("party_role"));        	
		bean.setIfAnonymous(new Integer(rs.getInt("if_anonymous")));        	
		return bean;
	}

	public BaseBean getBaseBean() {
		// If essForm holds some other form type, this cast throws ClassCastException. If essForm
		// is null, the first getter call throws instead.
		template = (VoteTemplate)essForm;   
		BaseBean returnBean = new BaseBean();
		returnBean.setTableName("vote_template");
		returnBean.put("template_id", template.getId());
		returnBean.put("template_name", template.getName());
		returnBean.put("pass_rate", template.getPassRate());
		returnBean.put("reject_rate", template.getRejectRate());
		returnBean.put("finish_rate", template.getFinishRate());
		returnBean.put("min_party_num", template.getMinPartyNum());
		returnBean.put("max_party_num", template.getMaxPartyNum());
		returnBean.put("party_role", template.getPartyRole());
		returnBean.put("if_anonymous", template.getIfAnonymous());

		return returnBean;
	}

	public String getColumnNames() {
		// This order must match both placeholder strings and parameter indices 1 to 9 in the
		// prepare methods.
		return "template_id,template_name,pass_rate,reject_rate,finish_rate,min_party_num,max_party_num,party_role,if_anonymous";
	}

	public String getInsertValuesString() {
		return "?,?,?,?,?,?,?,?,?";
	}

	public String getTableName() {
		return "vote_template";
	}

	public String getUpdateValuesString() {
		// Every column, including template_id, is rewritten on update.
		return "template_id=?,template_name=?,pass_rate=?,reject_rate=?,finish_rate=?,min_party_num=?,max_party_num=?,party_role=?,if_anonymous=?";
	}

	public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
		template = (VoteTemplate)essForm;   
		ps.setString(1, template.getId());         
		ps.setString(2, template.getName());         
		ps.setString(3, template.getPassRate());         
		ps.setString(4, template.getRejectRate());         
		ps.setString(5, template.getFinishRate());         
		// The three integer columns go through the inherited prepareSetInt helper, which receives
		// the Integer wrapper rather than a primitive.
		prepareSetInt(ps, 6, template.getMinPartyNum());
		prepareSetInt(ps, 7, template.getMaxPartyNum());
		ps.setString(8, template.getPartyRole());         
		prepareSetInt(ps, 9, template.getIfAnonymous());
		
	}

	/**
	 * Binds the same nine values in the same order as the insert, because getUpdateValuesString
	 * lists the columns in that order.
	 */
	public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
		template = (VoteTemplate)essForm;   
		ps.setString(1, template.getId());         
		ps.setString(2, template.getName());         
		ps.setString(3, template.getPassRate());         
		ps.setString(4, template.getRejectRate());         
		ps.setString(5, template.getFinishRate());    
		prepareSetInt(ps, 6, template.getMinPartyNum());
		prepareSetInt(ps, 7, template.getMaxPartyNum());
		ps.setString(8, template.getPartyRole());         
		prepareSetInt(ps, 9, template.getIfAnonymous());
		
	}

}
