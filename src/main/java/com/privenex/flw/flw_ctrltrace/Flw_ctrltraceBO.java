/*
 * Turns Flw_ctrltraceFormBean values and request ids into where clauses for FLW_CTRLTRACE and runs
 * them through the one Flw_ctrltracePO held by each BO. Every method sets the where clause, and
 * the form where needed, on that shared PO before calling its add, delete, update, query or
 * retrieve method. As a result, calls on one BO instance share whatever state the PO was last
 * given.
 */
package com.privenex.flw.flw_ctrltrace;

import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;
import com.privenex.common.util.SQLUtility;

public class Flw_ctrltraceBO extends ESSBO {
	
	Flw_ctrltracePO po = new Flw_ctrltracePO();
	
	public int add(Flw_ctrltraceFormBean bean) throws Exception {
		po.setFlw_ctrltraceForm(bean);
		return po.add();
	}
	
	public int remove(String[] ids) throws Exception {
		String whereClause = "";
		
		whereClause = "TRACEID in("+SQLFormat.joinAsList(toTraceids(ids),true)+")";
		
		po.setWhereClause(whereClause);
		
		
		return po.delete();
	}
	
	private static String[] toTraceids(String[] ids) {
		if (ids == null) {
			return null;
		}
		String[] traceids = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// Each id is trimmed, parsed as a long and written back as text, so " 0042" becomes
			// "42"; a non-numeric id throws NumberFormatException before any SQL is built.
			traceids[i] = String.valueOf(Long.parseLong(ids[i].trim()));
		}
		return traceids;
	}
	

	public Result query(int pageNO,Flw_ctrltraceFormBean bean) throws Exception, Exception {
		String whereClause = "";
		Object traceid = bean.getTraceid();
		 Object instanceid = bean.getInstanceid();
		 Object flowstep = bean.getFlowstep();
		 Object operid = bean.getOperid();
		 Object opercmd = bean.getOpercmd();
		 Object operdate = bean.getOperdate();
		 Object opertime = bean.getOpertime();
		 Object pretaskid = bean.getPretaskid();
		 Object sithtaskid = bean.getSithtaskid();
		 Object operresult = bean.getOperresult();
		 
			// Conditions are added one field at a time: ids, OPERCMD and OPERTIME through
			// addWhereClause, and the text fields and OPERDATE through addLikeClause.
			whereClause = SQLUtility.addWhereClause(whereClause,"TRACEID",traceid,false);
			whereClause = SQLUtility.addWhereClause(whereClause,"INSTANCEID",instanceid,false);
			whereClause = SQLUtility.addLikeClause(whereClause,"FLOWSTEP",flowstep);
			whereClause = SQLUtility.addLikeClause(whereClause,"OPERID",operid);
			whereClause = SQLUtility.addWhereClause(whereClause,"OPERCMD",opercmd,false);
			whereClause = SQLUtility.addLikeClause(whereClause,"OPERDATE",operdate);
			whereClause = SQLUtility.addWhereClause(whereClause,"OPERTIME",opertime,true);
			whereClause = SQLUtility.addWhereClause(whereClause,"PRETASKID",pretaskid,false);
			whereClause = SQLUtility.addWhereClause(whereClause,"SITHTASKID",sithtaskid,false);
			whereClause = SQLUtility.addLikeClause(whereClause,"OPERRESULT",operresult);
		
		po.setWhereClause(whereClause);
		po.setResultPage(10,pageNO);
		return po.queryResult();
	}


	public int update(Flw_ctrltraceFormBean bean) throws Exception {
		/**根据主键设定好Where语句，还有form数据装载*/
		String whereClause = "";
		 
		// The row is matched on traceidFlag, not traceid, with the value in quotes; a null flag
		// yields the text TRACEID='null'.
		whereClause = "TRACEID='"+bean.getTraceidFlag()+"'";
		po.setWhereClause(whereClause);
		po.setFlw_ctrltraceForm(bean);
		return po.update();
	}
	
	public Flw_ctrltraceFormBean retrieveForm(Flw_ctrltraceFormBean bean) throws Exception { 
		String whereClause = "";
		
		// Matches on traceid without quotes, so a null traceid turns the clause into TRACEID=null.
		whereClause = "TRACEID="+bean.getTraceid();
		
		po.setWhereClause(whereClause);
		return (Flw_ctrltraceFormBean)po.retrieveForm();
	}
	
	

}
