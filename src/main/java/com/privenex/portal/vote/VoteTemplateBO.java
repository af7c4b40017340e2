/*
 * Reads and updates vote templates through a single VoteTemplatePO held by the instance. Each
 * method sets the filter or paging on that object before using it. Failures are printed and
 * rethrown as an Exception with a Chinese message, and the update runs inside a transaction that
 * is rolled back on error.
 */
package com.privenex.portal.vote;

import com.privenex.common.bo.ESSBO;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.util.Result;

public class VoteTemplateBO extends ESSBO implements VoteTemplateService{
	
	private static final long serialVersionUID = 8723582585133617191L;
	
	/**
	 * Shared by every method of this instance, so settings made by one call stay on it until
	 * another call overwrites them.
	 */
	private VoteTemplatePO po = new VoteTemplatePO();

	public VoteTemplate getVoteTemplate(String templateId) throws Exception{
		po.setWhereClause("template_id='"+escapeSql(templateId)+"'");
		try{
			return (VoteTemplate)po.retrieveForm();
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception("取得投票模版失败",e);
		}
	}

	public Result getAllVoteTemplateList(int pageNo) throws Exception{
		// The page size is fixed at 10, and the list is sorted by template_id.
		po.setResultPage(10, pageNo);
		po.setOrderBy("template_id");
		try{
			Result result = po.queryResult();
			result.setForms(po.fetchResult(result.getBaseBeans()));
			return result;
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception("取得所有投票模版失败",e);
		}
	}

	/**
	 * The where clause limits the update to this template's id; on any failure the transaction is
	 * rolled back before the wrapped exception is thrown.
	 */
	public void updateVoteTemplate(VoteTemplate voteTemplate, UserContext user) throws Exception{
		po.setWhereClause("template_id='"+escapeSql(voteTemplate.getId())+"'");
		ESSTransaction trans = new ESSTransaction();
		try{
			trans.begin();
			po.setForm(voteTemplate);
			trans.update(po);
			trans.commit();
		}catch(Exception e){
			trans.rollback();
			e.printStackTrace();
			throw new Exception("更新投票模版失败",e);
		}
	}

	// doubles single quotes so the value cannot end the SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
