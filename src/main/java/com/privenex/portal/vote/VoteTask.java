/*
 * Holds one voter's task within a vote: the voter's id, the result code and a remark. The owning
 * vote and the operator record are loaded lazily from the database on first access and then
 * cached. getResultDesc uses the vote's anonymity flag to decide whether to show the actual
 * choice.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.FormBean;
import com.privenex.common.util.StringUtil;
import com.privenex.portal.oper.OperBO;
import com.privenex.portal.oper.OperFormBean;

import java.io.Serializable;

public class VoteTask extends FormBean implements Serializable {
	private static final long serialVersionUID = 2215955191790781283L;
	
	private Integer voteId;
	private String operId;
	private Integer result;
	private String remark;

	private VoteBean vote;
	
	private OperFormBean oper = null;
	

	/**
	 * Loads the vote by vote_id only once; if loading fails, the trace is printed and null is
	 * returned, so the next call tries again.
	 */
	public VoteBean getVote() {
		try{
			if (vote == null) {
				VotePO po = new VotePO();
				po.setWhereClause("vote_id=" + voteId);
				vote = (VoteBean)po.retrieveForm();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return vote;
	}

	public void setVote(VoteBean vote) {
		this.vote = vote;
	}

	public Integer getVoteId() {
		return voteId;
	}

	public void setVoteId(Integer voteId) {
		this.voteId = voteId;
	}

	public String getOperId() {
		return operId;
	}

	public void setOperId(String operId) {
		this.operId = operId;
	}

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Result 1 shows as agree and 2 as disagree, but both show only as "voted" when the vote is
	 * anonymous; null or any other code, such as 0, shows as not voted.
	 */
	public String getResultDesc() {
		if (result != null) {
			this.getVote();
			// If the vote cannot be loaded, the task is treated as anonymous, so the choice stays
			// hidden.
			Integer ifa = vote == null ? Integer.valueOf(1) : vote.getIfAnonymous();
			// ifAnonymous 1 = anonymous; result 1 = agree, 2 = reject
			if (ifa != null && ifa.intValue() == 1) {
				if(result.intValue() == 2 || result.intValue() == 1) {
					return "已投票/匿名";
				}
			} else {
				if(result.intValue() == 2) {
					return "不同意";
				} else if(result.intValue() == 1) {
					return "同意";
				}
			}			
		}
		return "未投票";
	}

	/**
	 * Looks up the operator by operId the first time and caches it; a failed lookup leaves the
	 * field null, so the next call retries.
	 */
	public OperFormBean getOper() {
		if(oper == null){
			try{
				OperFormBean operTemp = new OperFormBean();
				operTemp.setOperID(operId);
				oper = (new OperBO()).retrieveForm(operTemp);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return oper;
	}

	/**
	 * Returns an empty string for a null remark, so pages can print the result directly.
	 */
	public String getRemarkHtml() {
		if(remark == null){
			return "";
		}else{
			return StringUtil.getHtml(remark);
		}				
	}	

}
