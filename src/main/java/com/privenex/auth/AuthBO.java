/*
 * Business logic for assigning customers to client managers. query lists operators tied to one
 * fixed role, either directly or through PORTAL_OPERROLE, and skips those with the deleted status.
 * disCust replaces a manager's rows in CIF_CUSMNGINFO inside one ESSTransaction, and getMngedCust
 * reads them back for the page. Other helpers read function ids and customer names. The SQL is
 * built as strings and run through the AuthPO held by this instance.
 */
package com.privenex.auth;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;
import com.privenex.portal.PortalParas;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class AuthBO extends ESSBO {

	/**
	 * Each AuthBO builds its own AuthPO, so result-size settings are not shared between instances.
	 */
	AuthPO po = new AuthPO();// po

	public AuthBO() {

	}

	public int add(AuthFormBean bean, UserContext user) throws SQLException,
			Exception {
		return 0;

	}

	public int remove(AuthFormBean bean) throws SQLException {
		return 0;
	}

	public Result query(int pageNO, AuthFormBean bean, UserContext user)
			throws SQLException, Exception {
		String sql = " select operid,opername from portal_oper where (roleid='00002528' or operid in ( " +
				"select operid from PORTAL_OPERROLE where roleid = '00002528')) " +
				"and status<>" + PortalParas.STATUS_DELETE;
		// The result size is set to the largest int, so every matching operator is returned in one
		// result.
		po.setResultSize(Integer.MAX_VALUE);
		return po.queryResult(sql);
		
	}

	public int update(AuthFormBean bean, UserContext user)
			throws SQLException, Exception {
		int rows = 0;
		
		//客户机构编号
		String [] custIDs = getCustIDsOfClimrgs(bean, user);
		
		return rows;
	}

	/**
	 * 为客户经理分配客户机构
	 * @param bean
	 * @param user
	 * @throws SQLException
	 * @throws Exception
	 * @return int
	 */
	public int disCust(AuthFormBean bean, UserContext user)
			throws SQLException, Exception {
		AuthBO bo = new AuthBO();
		
		//客户经理编号
		String  climgrID = bean.getClimgrID();
		//转义单引号，防止SQL注入
		climgrID = climgrID == null ? null : climgrID.replace("'", "''");
		//选中的客户机构
		String selCustsInClause = null;
		// A null or empty selection becomes "''", which keeps the IN clause valid SQL, so the
		// delete still clears the manager's old rows.
		if(bean.getCustID() == null || bean.getCustID().length == 0) {
			selCustsInClause = "''";			
		}else {
			selCustsInClause = SQLFormat.joinAsList(bean.getCustID(),true);			
		}
		
		int rows = 0;
		
		ESSTransaction trans = new ESSTransaction();
		try{
			trans.begin();
		
			//先删除
			String sql = "";
			// Deleting before inserting makes the new selection replace earlier assignments
			// instead of adding to them.
			sql = "Delete From CIF_CUSMNGINFO Where custmngid='"+climgrID+"'";
			trans.executeUpdate(sql);
			
			DateFormat df;
			String datestr;
			df = new SimpleDateFormat("yyyy-MM-dd");
			datestr = df.format(new Date());
			
			//再添加
			sql = "insert into CIF_CUSMNGINFO " +
					 "select a.cust_id,"+"'"+climgrID +  "'"+ "," +"'"+  user.getOperID() + "'," + "'" + datestr + "' "+
					 "from CIF_CUSTOMERINFO a where a.orgid in ("+selCustsInClause+")";
			trans.executeUpdate(sql);
	 	
			trans.commit();

		} catch (Exception e) {
			throw e;
		}finally{
			trans.rollback();
		}
		return rows;
	}

	/**
	 * 将字符串转换成SET,其中元素为SQL IN子句中元素
	 * @param inClause String 字符形式IN子句
	 * @return Set 每个元素为IN字句中的一项
	 */
	private Set StringToSet(String inClause){
		// Null or empty input gives an empty set. StringTokenizer skips empty pieces, so "a,,b"
		// gives {a, b}; tokens are not trimmed, and duplicates collapse.
		HashSet set = new HashSet();
		if(inClause == null || "".equals(inClause)){
			return set;
		}
		
		StringTokenizer stk = new StringTokenizer(inClause, ",");
		String inToken;
		while (stk.hasMoreTokens()) {
			inToken = stk.nextToken();
			set.add(inToken);
		}
		return set;		
	}
	
	/**
	 * Joins elements with commas in the set's iteration order. A null set gives null, and an empty
	 * set also gives null.
	 */
	private String setToInClause(Set set){
		if(set == null)
			return null;
		
		Iterator elements = set.iterator();
		String sql = null;
		while(elements.hasNext()){
			if(sql == null){
				sql = elements.next().toString();
				continue;
			}
			sql += ("," +  elements.next().toString());
		}
		return sql;
	}
	

	/**
	 * 到机构代码表中查找客户经理所对应的机构编码
	 * @param bean AuthFormBean
	 * @param user UserContext
	 * @return String[]
	 * @throws SQLException
	 * @throws Exception
	 */
	public String[] getCustIDsOfClimrgs(AuthFormBean bean, UserContext user)
			throws SQLException, Exception {

		// Reads every distinct FUNCID; bean and user do not enter the query.
		String querySQL = "SELECT DISTINCT FUNCID FROM ORGFUNC";
		String [] funcID = null;
		
		BaseBean[] funcids = null;
			
		funcids = po.query(querySQL);

		
		funcID = new String[funcids.length];
		for (int j = 0; j < funcids.length; j++) {
			funcID[j] = (String)funcids[j].get("FUNCID");
		}

		return funcID;
	}

	public HashMap getCustIDs() throws SQLException, Exception{
		HashMap custs = new HashMap();
		// Keys are cust_id and values are cust_name followed by "<br>". A repeated cust_id keeps
		// the last name read.
		BaseBean[] baseBeans = po.query("select cust_id , cust_name from CIF_CUSTOMERINFO where status=7546 order by cust_id");
		if(baseBeans == null || baseBeans.length == 0){
			return custs;
		}
		
		for(int i = 0; i < baseBeans.length; i++){
			custs.put((String)baseBeans[i].get("cust_id"), (String)baseBeans[i].get("cust_name") + "<br>");
		}
		return custs;
	}
	
	
    /**
     * 客户经理的上次分配结果
     * @param cliMgrID 客户经理ID
     * @throws SQLException
     * @throws Exception
     * @return String []
     */
  	public String [] getMngedCust(String cliMgrID) throws SQLException,
		Exception {
			//转义单引号，防止SQL注入
			String safeCliMgrID = cliMgrID == null ? null : cliMgrID.replace("'", "''");
			BaseBean[] baseBeans = po.query("select a.cust_id,a.custmngid,a.authoperid,a.up_date,b.orgid from CIF_CUSMNGINFO a,cif_customerinfo b left outer join portal_org c on b.orgid=c.orgid where a.cust_id=b.cust_id  and a.custmngid='"+safeCliMgrID+"'");
		// No rows gives null rather than an empty array, and the page receives that as chkclIDs.
		String[] custs = (baseBeans.length == 0) ? null : new String[baseBeans.length];
		
		if(baseBeans == null || baseBeans.length == 0){
			return custs;
		}
		
		for(int i = 0; i < baseBeans.length; i++){
			// Each entry is "1" followed by the orgid, so orgid "0101" becomes "10101".
			custs[i] ="1"+ (String)baseBeans[i].get("orgid");
		}
		return custs;
	}

}
