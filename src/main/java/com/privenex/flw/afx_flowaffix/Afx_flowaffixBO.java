/*
 * Manages workflow attachment records and their attribute rows. add_before prepares a new record:
 * it sets a generated key and zero counters, and deletes earlier records with the same instance,
 * flow and title. It then marks the record temporary unless the request map holds the document
 * variable that the versioned workflow XML ties to its affix id. add_data then stores that
 * variable's value as the record's attribute row and inserts the record. Every method works
 * through the one shared po object, setting its form or where clause just before the call that
 * uses it, so concurrent calls on one instance would share that state.
 */
package com.privenex.flw.afx_flowaffix;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;
import com.privenex.common.util.XMLUtil;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.hibernate.databean.PageRoll;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class Afx_flowaffixBO extends ESSBO {
	/**
	 * Each method sets its where clause or form bean on this object just before the operation that
	 * reads it.
	 */
	Afx_flowaffixPO po = new Afx_flowaffixPO();

	public Afx_flowaffixFormBean add_before(Afx_flowaffixFormBean bean,HashMap hm,String version) throws Exception {
		
		bean.setAffixdocid(new Long(KeyGen.getKey(po.getTableName())));
		bean.setSubmitdate(Datelet.getCurrentDateString());
		bean.setBrowcont(new Integer(0));
		bean.setDocstatus("0");
		bean.setDocsizes(new Integer(0));
		// Deletes any earlier record with the same instance, flow and title, with its attribute
		// rows, so a new upload under that title takes its place instead of adding a second one.
		this.removeAffixInfo(bean.getInstanceid(),bean.getFlowid(),bean.getDoctitle());
		//取得当前版本的流程文件
		FlowXMLCache cache = new FlowXMLCache();
		Document doc = cache.getWorkflowDocVersion(version);
		
		List elements = XMLUtil.getChildNodes(doc, "//workflow/affixes");
		// flow_affixid must be set, since its toString is taken without a null check; it is
		// compared with each affix element's affixid attribute.
		String doc_id = bean.getFlow_affixid().toString();
		Element element = null;
		String aim_element = null;
		for(int i=0;i<elements.size();i++){
			element =  (Element)elements.get(i);
			// The first match wins; if none matches, aim_element stays null, no map key can equal
			// it, and the record ends up with IFTEMP "1".
			if(element.getAttribute("affixid").getValue().equals(doc_id)){
				aim_element = element.getChild("documentvariable").getText();
				break;
			}
		}
		Iterator it = hm.keySet().iterator();
		boolean flag_temp = false;
		while (it.hasNext()) {
			Object key = it.next();
			// Only the presence of the key matters here; its value is read later in add_data.
			if(key.toString().equals(aim_element)){
				//只是针对当前版本来
				bean.setIFTEMP("0");
				flag_temp = true;
			}

		}
		if(!flag_temp){
			//代表是临时文件
			bean.setIFTEMP("1");
		}
		return bean;
	}
	/**
	 * Expects a bean prepared by add_before: its generated affixdocid keys the attribute row,
	 * which is written before the main row is inserted.
	 */
	public int add_data(Afx_flowaffixFormBean bean,HashMap hm,String version) throws Exception {
		
		po.setAfx_flowaffixForm(bean);
		
//		取得当前版本的流程文件
		FlowXMLCache cache = new FlowXMLCache();
		Document doc = cache.getWorkflowDocVersion(version);
		List elements = XMLUtil.getChildNodes(doc, "//workflow/affixes");
//		从本版本中获取所要的东西
		String doc_id = bean.getFlow_affixid().toString();
		Element element = null;
		String aim_element = null;
		for(int i=0;i<elements.size();i++){
			element =  (Element)elements.get(i);
			if(element.getAttribute("affixid").getValue().equals(doc_id)){
				aim_element = element.getChild("documentvariable").getText();
				break;
			}
		}
		Iterator it = hm.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			if(key.toString().equals(aim_element)){
				// String.valueOf turns a null map value into "null", so missing and empty values
				// both fall back to the instance id: instance 42 gives "_42".
				String value = String.valueOf(hm.get(key));
				if(value.equals("")||value.equals("null")){
					value = "_" + bean.getInstanceid().toString();
				}
				addAttrib(bean.getAffixdocid(),key.toString(),value);
			}

		}
		// Set again right before add so the insert uses this bean.
		po.setAfx_flowaffixForm(bean);
		return po.add();

	}
	/**
	 * Delete-then-insert leaves at most one attribute row per document from this path; single
	 * quotes are doubled, so it's is stored in the literal as it''s.
	 */
	private void addAttrib(Long affixdocid,String key,String value) throws Exception{
		//先删后加
		po.executeUpdate("delete from Afx_affixattr where Affixdocid=" + affixdocid);
		po.executeUpdate("insert into Afx_affixattr(Affixdocid,attribute,value,IFTEMP)values(" + affixdocid + ",'" + key.replace("'", "''") + "','" + value.replace("'", "''") + "','0')");
	}
	
	/**
	 * 删除记录
	 * 
	 * @param ids
	 * @return int 执行删除的记录条数
	 * @throws java.lang.Exception
	 */
	public int remove(String[] ids) throws Exception {
		// Each id may carry extra comma-separated data; only the text before the first comma is
		// used, so "15,x" becomes AFFIXDOCID='15', and the conditions are joined with or.
		String whereClause = "";
		for (int i = 0; i < ids.length; i++) {
			if (!whereClause.equals("")) {
				whereClause += " or ";
			}
			whereClause += "AFFIXDOCID='" + ids[i].split(",")[0].replace("'", "''") + "'";
		}
		po.setWhereClause(whereClause);
		return po.delete();

	}

	/**
	 * 删除唯一记录
	 * 
	 * @param ids
	 * @return int 执行删除的记录条数
	 * @throws java.lang.Exception
	 */
	public int remove_s(String ids) throws Exception {
		String whereClause = "";
			// The id is parsed as a Long, so a non-numeric value throws NumberFormatException
			// before anything is deleted.
			whereClause += "AFFIXDOCID=" + Long.valueOf(ids.split(",")[0].trim());
		// Attribute rows are removed first, then the record itself.
		String delete_sql = "delete from AFX_AFFIXATTR where " + whereClause;
		po.executeUpdate(delete_sql);
		po.setWhereClause(whereClause);
		return po.delete();

	}

	/**
	 * 查询记录
	 * 
	 * @param pageNO
	 * @param bean
	 * @return Result：查询结果
	 * @throws java.lang.Exception
	 */
	public Result query(int pageNO, Afx_flowaffixFormBean bean)
			throws Exception {
		String whereClause = "";
		Object affixdocid = bean.getAffixdocid();
		Object instanceid = bean.getInstanceid();
		Object flowid = bean.getFlowid();
		Object flowverno = bean.getFlowverno();
		Object nodeid = bean.getNodeid();
		Object primword = bean.getPrimword();
		Object compress = bean.getCompress();
		Object savepath = bean.getSavepath();
		Object partyid = bean.getPartyid();
		Object sortcode = bean.getSortcode();
		Object doctitle = bean.getDoctitle();
		Object affixname = bean.getAffixname();
		Object submitorg = bean.getSubmitorg();
		Object submitdep = bean.getSubmitdep();
		Object submitusr = bean.getSubmitusr();
		Object submitdate = bean.getSubmitdate();
		Object browcont = bean.getBrowcont();
		Object docstatus = bean.getDocstatus();
		Object docsizes = bean.getDocsizes();
		Object doctype = bean.getDoctype();
		// Id and count columns go through addWhereClause, and text columns go through
		// addLikeClause.
		whereClause = SQLUtility.addWhereClause(whereClause, "AFFIXDOCID",
				affixdocid, false);
		whereClause = SQLUtility.addWhereClause(whereClause, "INSTANCEID",
				instanceid, false);
		whereClause = SQLUtility.addWhereClause(whereClause, "FLOWID", flowid,
				false);
		whereClause = SQLUtility.addWhereClause(whereClause, "FLOWVERNO",
				flowverno, false);
		whereClause = SQLUtility.addLikeClause(whereClause, "NODEID", nodeid);
		whereClause = SQLUtility
				.addLikeClause(whereClause, "PRIMWORD", primword);
		// COMPRESS is passed as a double-quoted identifier.
		whereClause = SQLUtility.addLikeClause(whereClause, "\"COMPRESS\"",
				compress);
		whereClause = SQLUtility
				.addLikeClause(whereClause, "SAVEPATH", savepath);
		whereClause = SQLUtility
				.addLikeClause(whereClause, "PARTYID", partyid);
		whereClause = SQLUtility
				.addLikeClause(whereClause, "SORTCODE", sortcode);
		whereClause = SQLUtility.addLikeClause(whereClause, "DOCTITLE",
				doctitle);
		whereClause = SQLUtility.addLikeClause(whereClause, "AFFIXNAME",
				affixname);
		whereClause = SQLUtility.addLikeClause(whereClause, "SUBMITORG",
				submitorg);
		whereClause = SQLUtility.addLikeClause(whereClause, "SUBMITDEP",
				submitdep);
		whereClause = SQLUtility.addLikeClause(whereClause, "SUBMITUSR",
				submitusr);
		whereClause = SQLUtility.addLikeClause(whereClause, "SUBMITDATE",
				submitdate);
		whereClause = SQLUtility.addWhereClause(whereClause, "BROWCONT",
				browcont, false);
		whereClause = SQLUtility.addLikeClause(whereClause, "DOCSTATUS",
				docstatus);
		whereClause = SQLUtility.addWhereClause(whereClause, "DOCSIZES",
				docsizes, false);
		whereClause = SQLUtility.addLikeClause(whereClause, "DOCTYPE", doctype);
		po.setWhereClause(whereClause);
		po.setOrderBy("AFFIXDOCID");
		// Results come in pages of 10 rows, ordered by document id.
		po.setResultPage(10, pageNO);
		return po.queryResult();

	}

	/**
	 * 更新记录
	 * 
	 * @param bean
	 * @return int: 执行更新的条数
	 * @throws java.lang.Exception
	 */
	public int update(Afx_flowaffixFormBean bean) throws Exception {
		String whereClause = "";
		Object affixdocid = bean.getAffixdocid();
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "AFFIXDOCID",
				affixdocid, false);
		po.setWhereClause(whereClause);
		po.setAfx_flowaffixForm(bean);
		return po.update();


	}
	/**
	 * The row is picked by affixdocidFlag, not affixdocid, and the written record is always marked
	 * temporary with IFTEMP "1".
	 */
	public int updateFile(Afx_flowaffixFormBean bean,String adsf) throws Exception {
		String whereClause = "";
		Object affixdocid = bean.getAffixdocidFlag();
		bean.setIFTEMP("1");
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "AFFIXDOCID",
				affixdocid, false);
		po.setWhereClause(whereClause);
		po.setAfx_flowaffixForm(bean);
		return po.update();


	}
	/**
	 * 取得唯一实体
	 * 
	 * @param bean
	 * @return Afx_flowaffixFormBean
	 * @throws java.lang.Exception
	 */
	public Afx_flowaffixFormBean retrieveForm(Afx_flowaffixFormBean bean)
			throws Exception {
		String whereClause = "";
		Object affixdocid = bean.getAffixdocid();
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "AFFIXDOCID",
				affixdocid, false);
		po.setWhereClause(whereClause);
		return (Afx_flowaffixFormBean) po.retrieveForm();
	}

	//  删除垃圾记录
	public void removeAffixInfo(Object InstanceID,Object FlowID,Object DocTitle) throws Exception {
		String whereClause = "";
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "INSTANCEID",
				InstanceID, false);
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "FLOWID",
				FlowID, false);
		// The title condition uses the two-argument overload, unlike the id conditions.
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "DOCTITLE",
				DocTitle);
		//删除属性表
		po.executeUpdate("delete from Afx_affixattr where AFFIXDOCID in(select AFFIXDOCID from Afx_flowaffix where " + whereClause + ")");
		po.setWhereClause(whereClause);
		po.delete();
		
	}
	public BaseBean[] getifinstance(Long affixdocid) throws Exception {
		
		// affixdocid is a Long, so the concatenation adds only digits or the text null.
		String sql = "select AFFIXDOCID,ATTRIBUTE,VALUE FROM AFX_AFFIXATTR WHERE AFFIXDOCID = " + affixdocid;
		PageRoll pageroll = new PageRoll();
		pageroll.setSql(sql);
		System.out.println("EssPO retrieve sql" + sql);
		BaseBean[] beans = null;
		try {
			beans = Afx_flowaffixPO.commonPersistent.query(pageroll);
			System.out.println("EssPO retrieve beans length" + beans.length);
		} catch (Exception e) {
			e.printStackTrace();
			// The stack trace is printed and the same exception is rethrown to the caller.
			throw e;
		}
			
		return beans;
	}
}
