/*
 * Describes a vote template: the rate rules for finishing, passing and rejecting a vote, the party
 * size limits, the role whose members may vote, and the anonymity flag. Template variables,
 * variable groups and selectable voters are read from the database on demand. The variable lists
 * are cached after the first load, while the voter list is queried again on each call. The three
 * check methods wrap each rate in a specification and ask VoteCheckerFactory for the checker that
 * evaluates a vote against it.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.bo.UserContext;
import com.privenex.portal.oper.OperPO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投票模板
 */
public class VoteTemplate extends FormBean implements Serializable, VoteCheck {
		
	private static final long serialVersionUID = -2625660173945492646L;
	
	private String id;
	
	private String name;
	
	/**
	 * Rule text for the pass checker; it is read only when passSpec is first built.
	 */
	private String passRate;

	private String rejectRate;
	
	private String finishRate;
	
	private VoteCheckSpecification finishSpec;

	private VoteCheckSpecification passSpec;
	
	private VoteCheckSpecification rejectSpec;
	
	private Integer minPartyNum;
	
	private Integer maxPartyNum;
	
	private String partyRole;
	
	private Integer ifAnonymous;
	
	private UserContext user;//仅用于获取可选用户列表
	
	private List variables;
	
	private List variableGroups;
	
	/**
	 * Loads groups for this template id in oorder order. If the query throws, the field stays
	 * null, so the next call queries again.
	 */
	public List getVariableGroups() {
		 if(this.variableGroups == null){
			 TemplateVariableGroupPO po = new TemplateVariableGroupPO();
			 po.setWhereClause("template_id='" + escapeSql(id) + "'");
			 po.setOrderBy("oorder");
			 try {
				FormBean results[] = po.fetchResult(po.query());
				if(results == null || results.length == 0) this.variableGroups = new ArrayList(0);
				variableGroups = new ArrayList();
				for(int i = 0; i < results.length; i++) {
					variableGroups.add(results[i]);
				}
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		 }	 
		 return variableGroups;
	}

	public void setVariableGroups(List variableGroups) {
		this.variableGroups = variableGroups;
	}

	/**
	 * Loads variables the same way as the groups: filtered by template id, sorted by oorder, and
	 * cached unless the query throws.
	 */
	public List getVariables() {
		 if(this.variables == null){
			 TemplateVariablePO po = new TemplateVariablePO();
			 po.setWhereClause("template_id='" + escapeSql(id) + "'");
			 po.setOrderBy("oorder");
			 try {
				FormBean results[] = po.fetchResult(po.query());
				if(results == null || results.length == 0) this.variables = new ArrayList(0);
				variables = new ArrayList();
				for(int i = 0; i < results.length; i++) {
					variables.add(results[i]);
				}
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		 }	 
		 return variables;
	}

	public void setVariables(List variables) {
		this.variables = variables;
	}

	public UserContext getUser() {
		return user;
	}

	public void setUser(UserContext user) {
		this.user = user;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassRate() {
		return passRate;
	}

	public void setPassRate(String passRate) {
		this.passRate = passRate;
	}

	public String getRejectRate() {
		return rejectRate;
	}

	public void setRejectRate(String rejectRate) {
		this.rejectRate = rejectRate;
	}

	public String getFinishRate() {
		return finishRate;
	}

	public void setFinishRate(String finishRate) {
		this.finishRate = finishRate;
	}

	public Integer getMinPartyNum() {
		return minPartyNum;
	}

	public void setMinPartyNum(Integer minPartyNum) {
		this.minPartyNum = minPartyNum;
	}

	public Integer getMaxPartyNum() {
		return maxPartyNum;
	}

	public void setMaxPartyNum(Integer maxPartyNum) {
		this.maxPartyNum = maxPartyNum;
	}

	public String getPartyRole() {
		return partyRole;
	}

	public void setPartyRole(String partyRole) {
		this.partyRole = partyRole;
	}
	
	/**
	 * Lists active operators (status '1') who hold partyRole either as their main roleid or
	 * through PORTAL_OPERROLE, as maps with "id" and "name" keys; any query error is ignored and
	 * yields the users collected so far.
	 */
	public List getSelectUsers() {
		List selectUsers = new ArrayList();
		OperPO operPro = new OperPO();
		String orgid = null;
		if(user != null){
			orgid = user.getOrgID();
		}
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT operid,opername FROM PORTAL_OPER ");
		sql.append("WHERE status='1' AND (roleid='");
		sql.append(escapeSql(partyRole)).append("' ");
		sql.append("OR operid IN ");
		sql.append("(SELECT operid FROM PORTAL_OPERROLE WHERE roleid='");					
		sql.append(escapeSql(partyRole)).append("')) ");
		// The organisation filter is applied only when a user with an org id is set; otherwise
		// operators from every organisation match.
		if(orgid != null){
			sql.append("AND orgid='").append(escapeSql(orgid)).append("'");	
		}		
		try {
			BaseBean[] opers = operPro.query(sql.toString());
			if(opers != null){
				for (int i = 0; i < opers.length; i++) {
					BaseBean operBean = opers[i];
					HashMap userEntry = new HashMap();
					selectUsers.add(userEntry);
					userEntry.put("id", operBean.get("operid"));
					userEntry.put("name", operBean.get("opername"));
				}	
			}
		} catch (Exception e) {
			//ignore
		}		
		return selectUsers;
	}

	// doubles single quotes so the value cannot end the SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public Integer getIfAnonymous() {
		return ifAnonymous;
	}

	public void setIfAnonymous(Integer ifAnonymous) {
		this.ifAnonymous = ifAnonymous;
	}

	/**
	 * The spec is built from finishRate on first call and then reused, so a later setFinishRate
	 * has no effect until setFinishSpec(null) clears it.
	 */
	public VoteCheckSpecification getFinishSpec() {
		if(finishSpec == null){
			finishSpec = new VoteCheckSpecification("FINISH_CHECKER_A", finishRate);
		}
		return finishSpec;
	}

	public void setFinishSpec(VoteCheckSpecification finishSpec) {
		this.finishSpec = finishSpec;
	}

	public VoteCheckSpecification getPassSpec() {
		if(passSpec == null){
			passSpec = new VoteCheckSpecification("PASS_CHECKER_A", passRate);
		}
		return passSpec;
	}

	public void setPassSpec(VoteCheckSpecification passSpec) {
		this.passSpec = passSpec;
	}

	public VoteCheckSpecification getRejectSpec() {
		if(rejectSpec == null){
			rejectSpec = new VoteCheckSpecification("REJECT_CHECKER_A", rejectRate);
		}
		return rejectSpec;
	}

	public void setRejectSpec(VoteCheckSpecification rejectSpec) {
		this.rejectSpec = rejectSpec;
	}

	/**
	 * Each check resolves its spec lazily, gets the matching checker from the factory singleton
	 * and runs it on the vote.
	 */
	public boolean checkFinish(VoteBean vote) {
		return VoteCheckerFactory.getInstance().getVoteChecker(this.getFinishSpec()).check(vote);
	}

	public boolean checkPass(VoteBean vote) {	
		return VoteCheckerFactory.getInstance().getVoteChecker(this.getPassSpec()).check(vote);
	}

	public boolean checkReject(VoteBean vote) {
		return VoteCheckerFactory.getInstance().getVoteChecker(this.getRejectSpec()).check(vote);
	}	
}
