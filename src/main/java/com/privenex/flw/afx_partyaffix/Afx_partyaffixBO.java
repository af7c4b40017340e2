/*
 * Business object for party attachment records that drives one Afx_partyaffixPO kept in the field
 * po. Each method loads the PO with a form bean and/or a where clause, then calls a single PO
 * operation: add, delete, queryResult, update or retrieveForm. The where clause stays on po until
 * the next method replaces it, which works because the action builds a new BO for each request.
 * remove joins the selected AFFIXDOCID values with OR, and query adds one filter for each search
 * field.
 */
package com.privenex.flw.afx_partyaffix;

import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;

public class Afx_partyaffixBO extends ESSBO{

    /** PO对象 */
    Afx_partyaffixPO po = new Afx_partyaffixPO();
	/**
	 * Struts新增操作。
	 * @param bean 操作表单。
	 */
	public int add(Afx_partyaffixFormBean bean) throws Exception{
		// Hands the bean to the PO, which reads every column value from it during the insert.
		po.setAfx_partyaffixForm(bean);
		return po.add();
	}
	
	/**
	 * Struts删除操作。
	 * @param ids 所选记录的ID。
	 */
	public int remove(String [] ids) throws Exception{
        // A null array means nothing was selected; it returns 0 without touching the PO.
        if (ids == null)
            return 0;
        String whereClause = "";
        for (int i = 0; i < ids.length; i++) {
            if (!whereClause.equals(""))
                whereClause = whereClause + " or ";
            // 经办文档流水号按数值解析
            long affixdocid = Long.parseLong(ids[i].split(",")[0].trim());
            whereClause = whereClause + "AFFIXDOCID='" + affixdocid + "'";
        }
        // An empty array leaves the clause as an empty string.
        po.setWhereClause(whereClause);
		 return po.delete();
	}  
	/**
	 * Struts查询操作。
	 * @param pageNO 页码。
	 * @param bean 操作表单。
	 * @return 查询结果
	 */
	public Result query(int pageNO,Afx_partyaffixFormBean bean)throws Exception,Exception{
  	   String whereClause = "";
  	            Object affixdocid = bean.getAffixdocid();
  	            Object partytype = bean.getPartytype();
  	            Object partyid = bean.getPartyid();
  	            Object sortcode = bean.getSortcode();
  	            Object doctitle = bean.getDoctitle();
  	            Object primword = bean.getPrimword();
  	            Object compress = bean.getCompress();
  	            Object savepath = bean.getSavepath();
  	            Object affixname = bean.getAffixname();
  	            Object submitorg = bean.getSubmitorg();
  	            Object submitdep = bean.getSubmitdep();
  	            Object submitusr = bean.getSubmitusr();
  	            Object submitdate = bean.getSubmitdate();
  	            Object browcont = bean.getBrowcont();
  	            Object docstatus = bean.getDocstatus();
  	            Object docsizes = bean.getDocsizes();
  	            Object doctype = bean.getDoctype();
  	 // AFFIXDOCID, BROWCONT and DOCSIZES go through addWhereClause; every other search field goes
  	 // through addLikeClause. Each call returns the clause extended with that condition.
  	 whereClause = SQLUtility.addWhereClause(whereClause,"AFFIXDOCID",affixdocid,false);
	whereClause = SQLUtility.addLikeClause(whereClause,"PARTYTYPE",partytype);
	whereClause = SQLUtility.addLikeClause(whereClause,"PARTYID",partyid);
	whereClause = SQLUtility.addLikeClause(whereClause,"SORTCODE",sortcode);
	whereClause = SQLUtility.addLikeClause(whereClause,"DOCTITLE",doctitle);
	whereClause = SQLUtility.addLikeClause(whereClause,"PRIMWORD",primword);
	whereClause = SQLUtility.addLikeClause(whereClause,"COMPRESS",compress);
	whereClause = SQLUtility.addLikeClause(whereClause,"SAVEPATH",savepath);
	whereClause = SQLUtility.addLikeClause(whereClause,"AFFIXNAME",affixname);
	whereClause = SQLUtility.addLikeClause(whereClause,"SUBMITORG",submitorg);
	whereClause = SQLUtility.addLikeClause(whereClause,"SUBMITDEP",submitdep);
	whereClause = SQLUtility.addLikeClause(whereClause,"SUBMITUSR",submitusr);
	whereClause = SQLUtility.addLikeClause(whereClause,"SUBMITDATE",submitdate);
	whereClause = SQLUtility.addWhereClause(whereClause,"BROWCONT",browcont,false);
	whereClause = SQLUtility.addLikeClause(whereClause,"DOCSTATUS",docstatus);
	whereClause = SQLUtility.addWhereClause(whereClause,"DOCSIZES",docsizes,false);
	whereClause = SQLUtility.addLikeClause(whereClause,"DOCTYPE",doctype);
  	    	po.setWhereClause(whereClause);
    	// Sorts by AFFIXDOCID so each page always comes out in the same order.
    	po.setOrderBy("AFFIXDOCID");
		// Asks for the page given by pageNO, with 10 passed as the page size the action relies on.
		po.setResultPage(10,pageNO);
	return po.queryResult();
	}  
	/**
	 * Struts修改操作。
	 * @param bean 操作表单。
	 */
	public int update(Afx_partyaffixFormBean bean)throws Exception{
		String whereClause = "";
		// Finds the row by getAffixdocidFlag, not getAffixdocid, while the bean's current values
		// are the ones written.
		Object affixdocid = bean.getAffixdocidFlag();
		 whereClause = SQLUtility.addWhereClauseKey(whereClause,"AFFIXDOCID",affixdocid,false);
		po.setWhereClause(whereClause);
		po.setAfx_partyaffixForm(bean);
		return po.update();
	}
	
	/**
	 * Struts获取针对某行的表单对象。
	 * @param bean 操作表单。
	 */
	public Afx_partyaffixFormBean retrieveForm(Afx_partyaffixFormBean bean)throws Exception{
    	
    		String whereClause = "";
    	   		Object affixdocid = bean.getAffixdocid();
    			 // Narrows to the single row whose key equals the form's AFFIXDOCID; the PO builds
    			 // and returns a new bean for that row.
    			 whereClause = SQLUtility.addWhereClauseKey(whereClause,"AFFIXDOCID",affixdocid,false);
		po.setWhereClause(whereClause);
		return (Afx_partyaffixFormBean)po.retrieveForm();
	}
}
