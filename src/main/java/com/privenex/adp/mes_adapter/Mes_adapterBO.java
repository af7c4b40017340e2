/*
 * Turns Mes_adapterFormBean values into SQL conditions and calls the table object held in field po
 * to insert, delete, search by page, update and load single MES_ADAPTER rows. Most methods first
 * set po's where clause or form bean and then run the matching po operation, so that state stays
 * in po between calls on the same BO. The action creates a new BO for each request.
 * delEx_interface deletes rows in EX_INTERFACE and FUN_PARAMETER with direct SQL.
 */
package com.privenex.adp.mes_adapter;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;
import com.privenex.common.util.seqgener.KeyGen;

import java.sql.SQLException;

/**
 * mes适配器数据 BO
 */
public class Mes_adapterBO extends ESSBO {
	
	Mes_adapterPO po = new Mes_adapterPO();	

	public Mes_adapterBO() {
	}

	public int add(Mes_adapterFormBean bean) throws Exception {
		// The key comes from KeyGen for table MES_ADAPTER, so any id posted in the form is
		// replaced.
		bean.setAdapterid(new Integer(KeyGen.getKey(po.getTableName())));
		po.setMes_adapterForm(bean);
		return po.add();
	}

	public int remove(String[] ids) throws Exception {		
		
		String whereClause = "";
		
		// Builds one OR-joined condition, using the text before the first comma of each id. For
		// example, ids {"3", "7,x"} give ADAPTERID=3 or ADAPTERID=7. A non-numeric id throws
		// NumberFormatException before anything is deleted.
		for (int i=0; i<ids.length; i++){
			if (!whereClause.equals("")) {
				whereClause += " or ";
			}
			// ids are numeric keys, parsed so no request text reaches the SQL
			whereClause += "ADAPTERID=" + Integer.parseInt(ids[i].split(",")[0].trim());
		}
				
		po.setWhereClause(whereClause);
		return po.delete();
	}

	public Result query(int pageNO,Mes_adapterFormBean bean) throws SQLException,Exception {
		
		String whereClause = "";
 		
 		Object adapterid = bean.getAdapterid();
 		Object adaptertype = bean.getAdaptertype();
 		Object adaptername = bean.getAdaptername();
 		Object adapterstate = bean.getAdapterstate();
 		Object createdate = bean.getCreatedate();
 		Object updatedate = bean.getUpdatedate();
 		Object techname = bean.getTechname();
 		Object endname = bean.getEndname();
 		Object description = bean.getDescription();
 		Object packagename = bean.getPackagename();
 		Object srfun = bean.getSrfun();
 		Object rfun = bean.getRfun();
 		Object macfun = bean.getMacfun();
 		Object getmac = bean.getGetmac();
 		Object getcode = bean.getGetcode();
		
		// Each filter is appended to the same clause string in turn; the helper called for a
		// column decides how that column is compared.
		whereClause = SQLUtility.addWhereClause(whereClause,"ADAPTERID", adapterid, false);
		whereClause = SQLUtility.addWhereClause(whereClause,"ADAPTERTYPE", adaptertype, false);	
		whereClause = SQLUtility.addLikeClause(whereClause,"ADAPTERNAME", adaptername);
		whereClause = SQLUtility.addWhereClause(whereClause,"ADAPTERSTATE", adapterstate, false);
		whereClause = SQLUtility.addWhereClause(whereClause,"CREATEDATE", createdate);
		whereClause = SQLUtility.addWhereClause(whereClause,"UPDATEDATE", updatedate);	
		
		whereClause = SQLUtility.addLikeClause(whereClause,"TECHNAME", techname);
		whereClause = SQLUtility.addLikeClause(whereClause,"ENDNAME", endname);
		whereClause = SQLUtility.addLikeClause(whereClause,"DESCRIPTION", description);	
		whereClause = SQLUtility.addLikeClause(whereClause,"PACKAGENAME", packagename);
		whereClause = SQLUtility.addLikeClause(whereClause,"SRFUN", srfun);	
		whereClause = SQLUtility.addLikeClause(whereClause,"RFUN", rfun);
		
		whereClause = SQLUtility.addLikeClause(whereClause,"MACFUN", macfun);
		whereClause = SQLUtility.addLikeClause(whereClause,"GETMAC", getmac);	
		whereClause = SQLUtility.addLikeClause(whereClause,"GETCODE", getcode);	
			
		// The where clause, the ADAPTERID ordering and the paging arguments (10 and pageNO) must
		// all be on po before queryResult runs.
		po.setWhereClause(whereClause);
		po.setOrderBy("ADAPTERID");		
		po.setResultPage(10, pageNO);
		
		return po.queryResult();
		

	}

	public int update(Mes_adapterFormBean bean) throws Exception {
	
		String whereClause = "";
		// The row is found by adapteridFlag, while ADAPTERID itself is rewritten from the bean's
		// adapterid, so the two differ when the key is changed during an edit.
		Object adapterid = bean.getAdapteridFlag();
		whereClause = SQLUtility.addWhereClauseKey(whereClause,"ADAPTERID", adapterid,false);
		po.setWhereClause(whereClause);
		po.setMes_adapterForm(bean);
		return po.update();
	}

	public Mes_adapterFormBean retrieveForm(Mes_adapterFormBean bean) throws Exception {
		
		String whereClause = "";
		// Loads by adapterid, so the incoming bean needs only its key set.
		Object adapterid = bean.getAdapterid();
		whereClause = SQLUtility.addWhereClauseKey(whereClause,"ADAPTERID", adapterid, false);
		po.setWhereClause(whereClause);
		return (Mes_adapterFormBean)po.retrieveForm();	
	}
	
	public int delEx_interface (String[] ids) throws SQLException, Exception {
			// The lookup uses ids[0]. Each INFID found has its FUN_PARAMETER rows deleted before
			// the EX_INTERFACE rows go, and the method returns the value of the final
			// executeUpdate call.
			int adapterid = Integer.parseInt(ids[0].trim());
			String sql = "SELECT ADAPTERID,INFID FROM EX_INTERFACE WHERE ADAPTERID="+adapterid;
			BaseBean[] beans = po.query(sql);
			for(int i =0;beans!=null && beans.length != 0 && i< beans.length;i++){
			po.executeUpdate("DELETE FROM FUN_PARAMETER WHERE INFID="+beans[i].get("INFID"));		
			}
			return po.executeUpdate("DELETE FROM EX_INTERFACE WHERE ADAPTERID="+adapterid);
	}
		
}
