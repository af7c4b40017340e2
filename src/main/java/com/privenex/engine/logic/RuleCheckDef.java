/*
 * Holds one business rule's texts, expression and owning flow, version and step; the constructor
 * empties every string except exceptionpolicy, which stays null.
 */
package com.privenex.engine.logic;

/**
 * 业务规则对象
 */
public class RuleCheckDef {
	public String rulename;
	public String ruledescription;
	public String localwarning;
	public String engwarning;
	public String exceptionpolicy;
	public String ruleexpression;
					
	public String businessId;
	public String version;
	public String stepId;
	public RuleCheckDef(){
		rulename="";
		ruledescription="";
		localwarning="";
		engwarning="";
		ruleexpression="";
			
		businessId="";
		version="";
		stepId="";
	}

}
