/*
 * Manages portal roles and their links to organisations and functions by building SQL strings and
 * running them through RolePO or an ESSTransaction. Role rows live in PORTAL_ROLE,
 * per-organisation role links in PORTAL_ORGROLE, and per-organisation function grants in
 * PORTAL_ORGROLEFUNC. The add, update and disFunc methods change several of these tables inside
 * one transaction and roll back on an exception. The shared po field carries where-clause and
 * paging state that is set just before the call that reads it.
 */
package com.privenex.portal.role;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.ESSPO;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.portal.PortalParas;
import com.privenex.portal.func.FuncBO;
import com.privenex.portal.org.OrgBO;

import java.util.HashMap;


public class RoleBO extends ESSBO {
	/**
	 * Most methods use this shared instance. setWhereClause, setRoleForm and setResultPage leave
	 * state on it for the next retrieve, update or query call, so those calls must stay in that
	 * order.
	 */
	RolePO po = new RolePO();

	public RoleBO() {
	}

	/**
	 * Maps each ROLEID of the given system type to its ROLENAME, leaving out ROLEID '00000000'. An
	 * empty map is returned when nothing matches.
	 */
	public HashMap getHashMap(String SysType) throws Exception {
		HashMap h = new HashMap();
		String sql = " select ROLEID,ROLENAME" +
					 " from PORTAL_ROLE" +
					 " WHERE SYSTYPE='"+escapeLiteral(SysType)+"' and ROLEID<>'00000000'";
		BaseBean[] beans = po.query(sql);

		for (int i = 0; i < beans.length; i++) {
			h.put(beans[i].get("ROLEID"), beans[i].get("ROLENAME"));
		} 
		return h;

	}

	/**
	 * Inserts a new role with a key from KeyGen and links it to the caller's organisation as
	 * created by self. It then links each other listed organisation as created from above, all in
	 * one transaction. The returned count covers the role insert and the caller's link. An
	 * organisation equal to the caller's is skipped so it is not linked twice.
	 */
	public int add(RoleFormBean bean, UserContext user) 
		throws Exception, Exception {
		// The generated ID must be set before setRoleForm so the inserted role row and its
		// PORTAL_ORGROLE links share it.
		bean.setRoleID(KeyGen.getKey(po.getTableName(),
		 8));
		po.setRoleForm(bean);
		int rows = 0;
		ESSTransaction trans = new ESSTransaction();	
		trans.begin();
		try{		
			rows = trans.add(po);
	

		String sql = "INSERT INTO PORTAL_ORGROLE ( ORGID, ROLEID, STATUS, TYPE ) "
				+ "VALUES( '"
				+ user.getOrgID()
				+ "', '"
				+ bean.getRoleID()
				+ "', '"
				+ PortalParas.STATUS_VALID + "', '" + PortalParas.CREATE_BY_SELF
				+ "' )";
		rows += trans.executeUpdate(sql);
		if (bean.getOrgID() != null && bean.getOrgID().length != 0) {
			for (int i = 0; i < bean.getOrgID().length; i++) {
				if (bean.getOrgID()[i].equals(user.getOrgID())) continue;
				sql = "INSERT INTO PORTAL_ORGROLE ( ORGID, ROLEID, STATUS, TYPE ) "
						+ "VALUES( '"
						+ escapeLiteral(bean.getOrgID()[i])
						+ "', '"
						+ bean.getRoleID()
						+ "', '"
						+ PortalParas.STATUS_VALID
						+ "', '" + PortalParas.CREATE_BY_UP + "' )";
				trans.executeUpdate(sql);
			}
		}
		trans.commit();
		return rows;
		}
		catch (Exception e) {
			// Undoes the role and link inserts before rethrowing, so no partly created role
			// remains.
			trans.rollback();
			throw e;
		}
	}

	/**
	 * Deletes only the PORTAL_ROLE row and returns the deleted row count. Rows in PORTAL_ORGROLE
	 * and PORTAL_ORGROLEFUNC are left as they are.
	 */
	public int remove(RoleFormBean bean) throws Exception {
		int rows = 0;
		String sql = "DELETE FROM PORTAL_ROLE " + "WHERE ROLEID = '"
				+ escapeLiteral(bean.getRoleID()) + "'";
		rows = po.executeUpdate(sql);
		return rows;
	}

	/**
	 * Returns a page of 100 roles linked to the caller's organisation that are not marked deleted,
	 * sorted by link TYPE then ROLEID. It excludes the caller's own role, ROLEID '00000000', and
	 * names that begin and end with $$$$.
	 */
	public Result query(int pageNO, RoleFormBean bean,UserContext user) throws Exception,
			Exception {
		String sql = "SELECT DISTINCT A.ROLEID, A.STATUS, A.TYPE, B.ROLENAME "
			+ "FROM PORTAL_ORGROLE A, PORTAL_ROLE B " 
			+ "WHERE A.ROLEID = B.ROLEID "
			+ "AND A.ORGID = '" 
			+ user.getOrgID() + "' "
			+ "AND A.STATUS <> '"
			+ PortalParas.STATUS_DELETE 
			+ "' "
			+"AND B.ROLENAME NOT LIKE '$$$$%$$$$' and  not A.ROLEID in ('"+user.getRoleID()+"','00000000') "
			+ "ORDER BY A.TYPE, A.ROLEID ";

		// Paging must be set on po before queryResult runs.
		po.setResultPage(100, pageNO);
		return po.queryResult(sql);
	}

	public RoleFormBean retrieveForm(RoleFormBean bean) throws Exception {
		po.setWhereClause("ROLEID='" + escapeLiteral(bean.getRoleID()) + "'");
		return (RoleFormBean) po.retrieveForm();
	}

	/**
	 * Returns the organisation IDs linked to the role with any status other than deleted, or an
	 * empty array when there is no such link.
	 */
	public String[] retrieveOrgs(String roleID) throws Exception, Exception {
		String[] orgs = null;
		String sql = "SELECT ORGID " + "FROM PORTAL_ORGROLE "
				+ "WHERE ROLEID = '" + escapeLiteral(roleID) + "' " + "AND STATUS <> '"
				+ PortalParas.STATUS_DELETE + "'";
		BaseBean[] beans = po.query(sql);
		orgs = new String[beans.length];
		if (beans == null || beans.length == 0)
			return orgs;
		for (int i = 0; i < beans.length; i++) {
			orgs[i] = (String) beans[i].get("ORGID");
		}
		return orgs;
	}

	/**
	 * Returns the STATUS column of the PORTAL_ORGROLE row for this organisation and role.
	 */
	public String getRoleStatus(String orgID, String roleID) throws Exception,
			Exception {
		String sql = "SELECT STATUS FROM PORTAL_ORGROLE WHERE ORGID = '"
				+ escapeLiteral(orgID) + "' AND ROLEID = '" + escapeLiteral(roleID) + "'";
		BaseBean baseBean = po.queryBean(sql);
		return (String) baseBean.get("STATUS");
	}

	public int updateRoleStatus(RoleFormBean bean, String orgID) throws Exception, Exception {
		String sql = "UPDATE PORTAL_ORGROLE SET " + "STATUS = '"
				+ escapeLiteral(bean.getStatus()) + "' " + "WHERE ORGID = '" + escapeLiteral(orgID) + "' "
				+ "AND ROLEID = '" + escapeLiteral(bean.getRoleID()) + "'";
		return po.executeUpdate(sql);
	}

	/**
	 * Unlike retrieveOrgs, this returns null rather than an empty array when the organisation has
	 * no functions for the role, so callers must check for null.
	 */
	public String[] getFuncIDs(String orgID, String roleID) throws Exception,
			Exception {
		String[] funcs = null;
		String sql = "SELECT FUNCID FROM PORTAL_ORGROLEFUNC " + "WHERE ORGID = '" + escapeLiteral(orgID) + "' "
				+ "AND ROLEID = '" + escapeLiteral(roleID) + "'";
		BaseBean[] baseBeans = po.query(sql);
		if (baseBeans == null || baseBeans.length == 0)
			return funcs;
		funcs = new String[baseBeans.length];
		for (int i = 0; i < baseBeans.length; i++)
			funcs[i] = (String) baseBeans[i].get("FUNCID");
		return funcs;
	}

	/**
	 * Updates the role row, then reconciles its organisation links and function grants against
	 * bean.getOrgID() in one transaction. Links for organisations no longer listed are deleted,
	 * but the caller's own link is kept. Newly listed organisations get an invalid,
	 * created-from-above link. Each listed organisation's grants are replaced with a copy of the
	 * caller's grants for this role.
	 */
	public int update(RoleFormBean bean, UserContext user) throws Exception {
		ESSTransaction trans = new ESSTransaction();
		int rows = 0;		
		try{
			trans.begin();
			String sql = "";

			po.setWhereClause("ROLEID='"+escapeLiteral(bean.getRoleID())+"'");
			po.setRoleForm(bean);
			rows = trans.update(po);


			String inClause = "";
			// inClause is a quoted list of the escaped org IDs, or '' when none are given. With
			// '', NOT IN ('') removes every link except the caller's, and IN ('') matches nothing.
			if (bean.getOrgID() != null && bean.getOrgID().length != 0)
				inClause = SQLFormat.joinAsList(escapeLiterals(bean.getOrgID()),true);
			else
				inClause = "''";

			sql = "DELETE FROM PORTAL_ORGROLE " + "WHERE ROLEID = '"
					+ escapeLiteral(bean.getRoleID()) + "' " + "AND ORGID <> '"
					+ user.getOrgID() + "' " + "AND ORGID NOT IN (" + inClause
					+ ")";
			rows += trans.executeUpdate(sql);

			// Picks listed organisations that exist in PORTAL_ORG, are not the caller's, and have
			// no link yet for this role. Because it runs after the delete above, links that
			// survived are not added again.
			sql = "SELECT ORGID, '" + escapeLiteral(bean.getRoleID()) + "', '"
					+ PortalParas.STATUS_INVALID + "', '"
					+ PortalParas.CREATE_BY_UP + "' "
					+ "FROM PORTAL_ORG " 
					+ "WHERE ORGID <> '"
					+ user.getOrgID() + "' "
					+ "AND ORGID IN (" + inClause + ") "
					+ "AND ORGID NOT IN ( "
					+ "SELECT ORGID "
					+ "FROM PORTAL_ORGROLE "
					+ "WHERE ROLEID = '" + escapeLiteral(bean.getRoleID()) + "' " + ")";

			BaseBean[] dataBean = po.query(sql);
			for (int i = 0; i < dataBean.length; i++) {
				BaseBean tmp = dataBean[i];
				String orgID = (String) tmp.get("ORGID");
				sql = "INSERT INTO PORTAL_ORGROLE ( ORGID, ROLEID, STATUS, TYPE ) "
						+ "values ( '"
						+ orgID
						+ "', '"
						+ escapeLiteral(bean.getRoleID())
						+ "', '"
						+ PortalParas.STATUS_INVALID
						+ "', '" + PortalParas.CREATE_BY_UP + "')";
				rows += trans.executeUpdate(sql);
			}
			// The caller's grants are read before the delete below, which can remove them when the
			// caller's ID is in the list. They are the template copied to each listed
			// organisation.
			sql = "SELECT FUNCID FROM PORTAL_ORGROLEFUNC WHERE (ROLEID = '"
					+ escapeLiteral(bean.getRoleID()) + "') AND (ORGID = '" + user.getOrgID()
					+ "')";
			BaseBean[] funcbean = po.query(sql);
			// With no organisations listed, the role's grants are cleared in every organisation
			// except the caller's and '00000000'. Otherwise only the listed organisations' grants
			// are cleared, and they are rewritten below.
			if (inClause.equals("''"))
				sql = "DELETE FROM PORTAL_ORGROLEFUNC WHERE ROLEID = '"
					+ escapeLiteral(bean.getRoleID()) + "' and ORGID <>'00000000' and ORGID <> '" + user.getOrgID() + "'";
			else
				sql = "DELETE FROM PORTAL_ORGROLEFUNC WHERE ROLEID = '"
					+ escapeLiteral(bean.getRoleID()) + "' and ORGID IN (" + inClause + ")";
			System.out.println("RoleBO DELETE:"+sql);
			trans.executeUpdate(sql);
			// For 2 listed organisations and 3 caller grants, this inserts 6 PORTAL_ORGROLEFUNC
			// rows, each counted in rows.
			if (bean.getOrgID() != null) {
				String[] orgid = bean.getOrgID();
				for (int i = 0; i < orgid.length; i++) {
					String subOrgid = orgid[i];
					for (int j = 0; j < funcbean.length; j++) {
						BaseBean tmp = funcbean[j];
						String funcid = (String) tmp.get("FUNCID");
						sql = "INSERT INTO PORTAL_ORGROLEFUNC (ROLEID, FUNCID, ORGID) values "
								+ "('"
								+ escapeLiteral(bean.getRoleID())
								+ "', '"
								+ funcid
								+ "', '" + escapeLiteral(subOrgid) + "') ";
						rows += trans.executeUpdate(sql);
					}
				}
			}
			trans.commit();
			return rows;
		}
		catch ( Exception e ){
			e.printStackTrace();
			// A failed rollback is swallowed so that the original exception is the one rethrown.
			try{
				trans.rollback();
			}
			catch(Exception e1){

			}
			throw e;
		}
	}


	/**
	 * Replaces the role's function grants in one organisation with bean.getFuncID(). That
	 * organisation is bean.getSelOrgID(), or the caller's organisation when it is null. The work
	 * runs on the shared po and finishes through the static ESSPO.tranPersistent instead of an
	 * ESSTransaction, and the method always returns 0.
	 */
	public int disFuncGjj(RoleFormBean bean, UserContext user) throws Exception {
		String sql = "";		

		String selFuncsInClause = "";
		if (bean.getFuncID() != null && bean.getFuncID().length != 0)
			selFuncsInClause = SQLFormat.joinAsList(escapeLiterals(bean.getFuncID()),true);
		else
			selFuncsInClause = "''";

		// Defaulting here changes the caller's bean, so later reads of selOrgID return the
		// caller's organisation.
		if(bean.getSelOrgID()==null){
			bean.setSelOrgID(user.getOrgID());
		}

		sql = "DELETE FROM PORTAL_ORGROLEFUNC "+
			 "WHERE ROLEID = '" + escapeLiteral(bean.getRoleID()) + "' " + 
			 "AND ORGID='"+escapeLiteral(bean.getSelOrgID())+"'" ;
		
		System.out.println("============disFuncGjj   dev==================");
		
		try {
			po.executeUpdate(sql);
			
			if (bean.getFuncID() != null) {
				for (int i = 0; i < bean.getFuncID().length; i++) {
					sql = "insert into PORTAL_ORGROLEFUNC (orgid,roleid,funcid) " +
							"values('"+escapeLiteral(bean.getSelOrgID())+"','"+escapeLiteral(bean.getRoleID())+"','"+escapeLiteral(bean.getFuncID()[i])+"')" ;
					po.executeUpdate(sql);
				}
			}
			
		    		// Commit is reached only after the delete and every insert succeed; an
		    		// exception before this point goes to rollback instead.
		    		ESSPO.tranPersistent.confirm();
			    	ESSPO.tranPersistent.commit();

			    	ESSPO.tranPersistent.closeAllSession();
			
		} catch (Exception e) {
			ESSPO.tranPersistent.rollback();



			throw e;
		}
		return 0;
	}
    /**
     * Assigns the selected functions to the role across the organisations in childOrgsInClause, in
     * one transaction. It first requires a TYPE on the caller's link to the role. It then adds
     * PORTAL_ORGFUNC rows for selected functions the caller's organisation does not hold, clears
     * the role's grants in those organisations, and re-inserts the selection for each of them
     * linked to the role. Any failure rolls back and is wrapped in a new exception that keeps the
     * cause.
     */
    public int disFunc(RoleFormBean bean, UserContext user) throws Exception, Exception {

	        	String sql = "SELECT TYPE FROM PORTAL_ORGROLE WHERE ORGID = '" + user.getOrgID() + "' AND ROLEID = '" + escapeLiteral(bean.getRoleID()) + "'";
	        	BaseBean baseBean = po.queryBean(sql);
	        	String type = "";
	        	// A missing link row and a null TYPE both raise the same exception.
	        	if( baseBean != null ){
	        	    type = (String) baseBean.get("TYPE");
	        	}
	        	else
	        	    throw new Exception("\u6ca1\u627e\u5230\u5bf9\u5e94\u89d2\u8272\u7684\u7c7b\u578b\uff01");
	        	
	        	if( type == null )
	        	    throw new Exception("\u6ca1\u627e\u5230\u5bf9\u5e94\u89d2\u8272\u7684\u7c7b\u578b\uff01");
	        	
	        	int rows = 0;
	    		ESSTransaction trans = new ESSTransaction();	
	    		try{		

	    		OrgBO orgBO=new OrgBO();
	    		FuncBO funcBO=new FuncBO();

		// The clause from OrgBO is reused by each query below so they all cover the same
		// organisations.
		String childOrgsInClause = orgBO.getChildOrgIDInClauseWithSelf(user
				.getOrgID());
		funcBO.getFuncIDInClause("ISLEAF = '"
				+ PortalParas.IS_LEAF + "' AND "
				+ "FUNCID IN (" + "SELECT FUNCID FROM PORTAL_ORGROLEFUNC "
				+ "WHERE ORGID = '" + user.getOrgID() + "' "
				+ "AND ROLEID = '" + escapeLiteral(bean.getRoleID()) + "')");
		String selFuncsInClause = "";
		if (bean.getFuncID() != null && bean.getFuncID().length != 0)
			selFuncsInClause = SQLFormat.joinAsList(escapeLiterals(bean.getFuncID()),true);
		else
			selFuncsInClause = "''";
		
		trans.begin();
		// Each pair of an organisation in childOrgsInClause and a selected function missing from
		// the caller's PORTAL_ORGFUNC rows gets one insert. With 2 organisations and 1 such
		// function, that is 2 rows.
		sql = "SELECT A.ORGID, B.FUNCID " 
			+ "FROM PORTAL_ORG A, PORTAL_FUNC B "
			+ "WHERE A.ORGID IN (" + childOrgsInClause+ ") "
			+ "AND (" + "B.FUNCID IN ("+selFuncsInClause+") " 
			+ "AND B.FUNCID NOT IN ("
					+ "SELECT FUNCID " + "FROM PORTAL_ORGFUNC "
					+ "WHERE ORGID = '"	+ user.getOrgID() + "')"
			+ ")";

		BaseBean[] dataBean = po.query(sql);
		for (int i = 0; i < dataBean.length; i++) {
			BaseBean tmp = dataBean[i];
			String orgID = (String) tmp.get("ORGID");
			String funcID = (String) tmp.get("FUNCID");
			sql = "INSERT INTO PORTAL_ORGFUNC (ORGID, FUNCID) values ('"+ orgID + "', '"+ funcID + "') ";
			rows += trans.executeUpdate(sql);
		}
		sql = "DELETE FROM PORTAL_ORGROLEFUNC " + "WHERE ORGID IN ("
				+ childOrgsInClause + "," + "'" + user.getOrgID() + "') "
				+ "AND ROLEID = '" + escapeLiteral(bean.getRoleID()) + "'";
		trans.executeUpdate(sql);
		
		orgBO.getChildOrgIDWithSelf(user.getOrgID());
		String[] funcs = bean.getFuncID();
		String roleID = escapeLiteral(bean.getRoleID());
		sql = "select distinct ORGID from PORTAL_ORGROLE where ROLEID = '" + roleID
			 + "' and ORGID in(" + childOrgsInClause + ")";
		dataBean = po.query(sql);
		// The loop runs only when at least one function is selected, so an empty selection leaves
		// the role with no grants in these organisations after the delete above.
		for (int i = 0; funcs != null && funcs.length != 0 && i < dataBean.length; i++) {
			BaseBean tmp = dataBean[i];
			String orgID = (String) tmp.get("ORGID");
			sql = "INSERT INTO PORTAL_ORGROLEFUNC ";
			
			// one row per selected function, joined with union
			for(int j=0; j<funcs.length; j++){
				if(j != 0) {sql = sql + "union";}
				// sysibm.sysdummy1 is the DB2 one-row table, so each SELECT yields one row. For
				// two functions the statement becomes INSERT ... SELECT 'f1', org, role FROM
				// sysibm.sysdummy1 UNION SELECT 'f2', ... . UNION drops duplicate IDs, and since
				// no column list is given the values follow the table's column order.
				sql = sql + " select '" + escapeLiteral(funcs[j]) + "', '" + orgID + "', '" + roleID + "' from sysibm.sysdummy1 ";
			}
			rows += trans.executeUpdate(sql);
		}
		trans.commit();
		return rows;
		}
	catch(Exception e){
		trans.rollback();
		throw new Exception("\u89d2\u8272\u6743\u9650\u5206\u914d\u65f6\u5f02\u5e38",e);
	}


	}
	
	
	
	/**
	 * Returns null when no role row is found; a blank ID throws from getRole.
	 */
	public String getRoleName(String roleID) throws Exception {
		RoleFormBean bean = getRole(roleID);
		if (bean == null)
			return null;
		return bean.getRoleName();
	}

	/**
	 * Rejects null or blank IDs, then queries through its own RolePO so the shared po's where
	 * clause is left unchanged.
	 */
	public RoleFormBean getRole(String roleID) throws Exception {
		if (roleID == null || roleID.trim().equals(""))
			throw new Exception("\u89d2\u8272\u4ee3\u7801\u65e0\u6548");
		RolePO po = new RolePO();
		po.setWhereClause("ROLEID = '" + escapeLiteral(roleID) + "'");
		return (RoleFormBean) po.retrieveForm();
	}
	

	/**
	 * Reads grants from PORTAL_ROLEFUNC, not the per-organisation PORTAL_ORGROLEFUNC used by the
	 * other methods. Returns an empty array when there are none.
	 */
	public String[] retrieveFuncs(String roleID) throws Exception, Exception {
		String sql = "SELECT FUNCID FROM PORTAL_ROLEFUNC "
				+ "WHERE ROLEID = '" + escapeLiteral(roleID) + "'";
		RolePO po = new RolePO();
		BaseBean[] baseBean = po.query(sql);
		String[] funcs = new String[baseBean.length];
		for (int i = 0; i < baseBean.length; i++)
			funcs[i] = (String) baseBean[i].get("FUNCID");
		return funcs;
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal; for example,
	 * it's becomes it''s. A null value is returned as null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Escapes each element into a new array of the same length. A null array throws, which is why
	 * callers check for null first.
	 */
	private static String[] escapeLiterals(String[] values) {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = escapeLiteral(values[i]);
		return result;
	}
	
}
