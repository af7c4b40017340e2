/*
 * Holds one variable value of a vote and loads the vote and its template variable definition on
 * first request. getTemplateVariable depends on getVote, because the definition is looked up by
 * this variable's id together with the vote's template id. getShowName uses the definition's input
 * type to choose how to display the raw value. A failed load is printed and leaves the field null,
 * so a later call runs the query again.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.FormBean;
import com.privenex.common.util.MLD.MLDBO;

import java.text.DecimalFormat;

/**
 * 投票的变量值。
 */
public class VoteVariable extends FormBean {
	private static final long serialVersionUID = -6831815648897291530L;

	private String id = null;        	
	private String value = null;        	
	private TemplateVariable templateVariable = null;
	
	private Integer voteId;
	private VoteBean vote = null;
	
	public VoteVariable() {
		super();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public TemplateVariable getTemplateVariable() {
		if (this.templateVariable == null) {
			TemplateVariablePO tvPO = new TemplateVariablePO();
			// Single quotes are doubled in both values before they go inside the quoted SQL
			// literals.
			tvPO.setWhereClause("id='"+String.valueOf(id).replace("'", "''")+"' and template_id='"+String.valueOf(getVote().getTemplateId()).replace("'", "''")+"'");
			try {
				this.templateVariable = (TemplateVariable)tvPO.retrieveForm();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return templateVariable;
	}

	public void setTemplateVariable(TemplateVariable templateVariable) {
		this.templateVariable = templateVariable;
	}
	
	public VoteBean getVote() {
		if (vote == null) { 
			VotePO vPO = new VotePO();
			vPO.setWhereClause("vote_id="+voteId);
			try {
				this.vote = (VoteBean)vPO.retrieveForm();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return vote;
	}

	public void setVote(VoteBean vote) {
		this.vote = vote;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
	public Integer getVoteId() {
		return voteId;
	}

	public void setVoteId(Integer voteId) {
		this.voteId = voteId;
	}

	/**
	 * Gives grouped thousands and exactly two decimals: "1234.5" parses to 1234.5 and formats as
	 * "1,234.50".
	 */
	protected final DecimalFormat formatter = new DecimalFormat("###,###.00");
	
	public String getShowName(){
		getTemplateVariable();
		if(this.templateVariable==null) return "";
		if("MDIC".equals(this.templateVariable.getInputType()))
			try {
				// For MDIC the value is an integer key looked up through MLDBO. A non-numeric
				// value or a failed lookup falls back to the raw text.
				return new MLDBO().retrieve(Integer.parseInt(this.value)).getItemVal();
			} catch (Exception e) {
				e.printStackTrace();
				return this.value;
			}
		else if("DICT".equals(this.templateVariable.getInputType()))
				return this.value;
		else if("CURY".equals(this.templateVariable.getInputType()))
			try {
				return formatter.format(formatter.parseObject(this.value));
			} catch (Exception e) {
				e.printStackTrace();
				return this.value;
			}
		return this.value;
	}
	
}
