/*
 * Holds the department logic over PORTAL_DEPT, written through DeptPO, and the PORTAL_ORGDEPT
 * table, which links a department to orgs. A department created by add gets one own link to the
 * creator's org with TYPE CREATE_BY_SELF, plus CREATE_BY_UP links for the other selected orgs,
 * which start as STATUS_INVALID. add, update and updateView run their statements in one
 * ESSTransaction that is rolled back and rethrown on failure. remove is a soft delete that sets
 * links to STATUS_DELETE, which query and retrieveOrgs filter out. The shared po field carries the
 * form and where clause from the setter calls into the next PO operation, so those calls must come
 * first.
 */
package com.privenex.portal.dept;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.portal.PortalParas;

import java.sql.SQLException;

/**
 * <p>部门的业务逻辑类</p>
 */
public class DeptBO extends ESSBO {

	/** 部门数据操作对象 */
	DeptPO po = new DeptPO();
	
	/**
	 * 将字符串中的单引号转义，用于拼入SQL的字符串常量
	 * 
	 * @param value 原始字符串
	 * @return 转义后的字符串
	 */
	private static String escapeLiteral( String value ) {
		// Doubles single quotes so a value can sit inside a SQL string literal, e.g. O'Neil
		// becomes O''Neil; null is returned unchanged.
		return value == null ? null : value.replace( "'", "''" );
	}
	
	/**
	 * <code>add</code>方法由<code>DeptAction</code>调用以完成数据业务的添加操作。
	 * 
	 * @param bean 传递用户数据的表单bean
	 * @param user
	 * @return int，该函数的返回值
	 * @throws SQLException
	 * @throws Exception
	 */
	public int add( DeptFormBean bean, UserContext user ) throws SQLException, Exception {
		// The key is generated before the transaction and written into the bean, so the department
		// row, the link rows and the caller all share it.
		String deptID = KeyGen.getKey( po.getTableName(), 3 );
		bean.setDeptID( deptID );
		
		ESSTransaction trans = new ESSTransaction();
		trans.begin();
		
		// po must hold the bean before trans.add, because the insert takes its parameters from
		// po's formBean.
		po.setDeptForm( bean );
		int rows = 0;
		try {
			// rows adds up every affected row. For example, the department row, the own link and
			// two other selected orgs give 4.
			rows = trans.add( po );
			
			// 生成本单位与部门的关联
			String sql = "INSERT INTO PORTAL_ORGDEPT ( ORGID, DEPTID, STATUS, TYPE ) VALUES( " +
						 "'" + user.getOrgID() + "', " +
						 "'" + escapeLiteral( bean.getDeptID() ) + "', " +
						 "'" + escapeLiteral( bean.getStatus() ) + "', " +
						 "'" + PortalParas.CREATE_BY_SELF + "' )";
			rows += trans.executeUpdate( sql );
			
			// 生成其他单位与部门的关联
			if( bean.getOrgID() != null && bean.getOrgID().length != 0 ) {
				// INSERT ... SELECT only creates links for IDs that exist in PORTAL_ORG. The
				// user's org is excluded because it already has its own link.
				sql = "INSERT INTO PORTAL_ORGDEPT ( ORGID, DEPTID, STATUS, TYPE ) " + 
						 "SELECT ORGID, '" + deptID + "', '" + PortalParas.STATUS_INVALID + "', '" + PortalParas.CREATE_BY_UP + "' " +
						 "FROM PORTAL_ORG " + 
						 "WHERE ORGID <> '" + user.getOrgID() + "' AND " +
						       "ORGID IN ( " + SQLFormat.joinAsList( bean.getOrgID(), true ) + " )";
				rows += trans.executeUpdate( sql );
			}
			
			trans.commit();
		}
		catch( Exception e ) {
			trans.rollback();
			throw e;
		}
		
		return rows;
	}

	/**
	 * <code>remove</code>方法由<code>DeptAction</code>调用以完成业务参数数据的 
	 * 删除操作
	 * 
	 * @param ids 待删除的对象的id数组
	 * @return int，该函数的返回值
	 * @throws Exception
	 */
	public int remove( String[] ids ) throws Exception {
		// Soft-deletes the links of the given departments for every org, not just the user's. With
		// null or no IDs, the list becomes '' so the SQL stays valid.
		return po.executeUpdate( "UPDATE PORTAL_ORGDEPT SET STATUS = '" + PortalParas.STATUS_DELETE + "' " + 
									 "WHERE DEPTID IN ( " + ( (ids != null && ids.length != 0) ? SQLFormat.joinAsList( ids, true ) : "''" ) + " )" );
	}
     
	/**
	 * <code>query</code>方法由<code>DeptAction</code>调用以完成数据业务的查询操作
	 * 
	 * @param pageNO 分页号码
	 * @param user
	 * @return Result，该函数的返回值
	 * @throws SQLException
	 * @throws Exception
	 */
	public Result query(int pageNO, UserContext user) throws SQLException,Exception {
		// Uses a fixed page size of 10 rows; pageNO selects the page.
		po.setResultPage(10, pageNO);
		// Lists the departments linked to the user's org that are not soft-deleted, ordered by
		// link TYPE and then by DEPTID.
		return po.queryResult( "SELECT A.DEPTID, A.DEPTNAME, B.STATUS, B.TYPE " + 
										"FROM PORTAL_DEPT A, PORTAL_ORGDEPT B " +
										"WHERE B.ORGID = '" + user.getOrgID() + "' AND " + 
										      "B.STATUS <> '" + PortalParas.STATUS_DELETE + "' AND " +
										      "A.DEPTID = B.DEPTID " + 
										"ORDER BY B.TYPE, A.DEPTID" );
	}

	/**
	 * <code>update</code>方法由<code>DeptAction</code>调用以完成数据业务的更新操作
	 * 
	 * @param bean 传递用户数据的表单bean
	 * @param user
	 * @return int，该函数的返回值
	 * @throws SQLException
	 */
	public int update( DeptFormBean bean, UserContext user ) throws SQLException {
		ESSTransaction trans = new ESSTransaction();
		trans.begin();
		
		// 更新部门信息
		po.setWhereClause("DEPTID='"+escapeLiteral(bean.getDeptID())+"'");
		po.setDeptForm(bean);
		int rows = 0;
		try {
			rows = trans.update(po);
			
			// With no selection, orgs is '', so the DELETE below removes every other-org link and
			// the INSERT adds none.
			String orgs = "";
			if( bean.getOrgID() != null && bean.getOrgID().length != 0 ) orgs = SQLFormat.joinAsList(bean.getOrgID(), true);
			else orgs = "''";
			
			// 修改本单位与部门关联的状态
			rows += trans.executeUpdate( "UPDATE PORTAL_ORGDEPT SET STATUS = '" + escapeLiteral( bean.getStatus() ) + "' " + 
										 "WHERE ORGID = '" + user.getOrgID() + "' AND DEPTID = '" + escapeLiteral( bean.getDeptID() ) + "'" );
			// 删除同DEPTID且不属于本单位、也不在所选单位之内的关联
			rows += trans.executeUpdate( "DELETE FROM PORTAL_ORGDEPT WHERE DEPTID = '" + escapeLiteral( bean.getDeptID() ) + "' AND " + 
																		  "ORGID <> '" + user.getOrgID() + "' AND " +  
																		  "ORGID NOT IN ( " + orgs + " )" );

			// 为所选单位中尚未与该部门关联的单位生成关联
			String sql = "INSERT INTO PORTAL_ORGDEPT ( ORGID, DEPTID, STATUS, TYPE ) " + 
						 "SELECT ORGID, '" + escapeLiteral( bean.getDeptID() ) + "', '" + PortalParas.STATUS_INVALID + "', '" + PortalParas.CREATE_BY_UP + "' " +
						 "FROM PORTAL_ORG " + 
						 "WHERE ORGID <> '" + user.getOrgID() + "' AND " +
						       "ORGID IN (" + orgs + ") AND " +
						       "ORGID NOT IN ( SELECT ORGID FROM PORTAL_ORGDEPT " + 
						       				      "WHERE DEPTID = '" + escapeLiteral( bean.getDeptID() ) + "' )";
			rows += trans.executeUpdate( sql );

			trans.commit();
		}
		catch( Exception e ) {
			trans.rollback();
			throw e;
		}
		
		return rows;
	}

	/**
	 * <code>updateView</code>方法由<code>DeptAction</code>调用以更新本单位与部门关联的状态
	 * 
	 * @param bean 传递用户数据的表单bean
	 * @param user
	 * @return int，该函数的返回值
	 * @throws SQLException
	 */
	public int updateView( DeptFormBean bean, UserContext user ) throws SQLException {
		ESSTransaction trans = new ESSTransaction();
		trans.begin();
		
		// 修改本单位与部门关联的状态
		int rows = 0;
		try {
			// Changes only the status of the user's own link; other orgs' links and the department
			// row stay as they are.
			rows = trans.executeUpdate( "UPDATE PORTAL_ORGDEPT SET STATUS = '" + escapeLiteral( bean.getStatus() ) + "' " + 
										 "WHERE ORGID = '" + user.getOrgID() + "' AND DEPTID = '" + escapeLiteral( bean.getDeptID() ) + "'" );

			trans.commit();
		}
		catch( Exception e ) {
			trans.rollback();
			throw e;
		}
		
		return rows;
	}

	/**
	 * <code>retrieveForm</code>方法根据部门ID读取部门表单
	 * 
	 * @param bean 传递用户数据的表单bean
	 * @return DeptFormBean，该函数的返回值
	 * @throws Exception
	 */
	public DeptFormBean retrieveForm( DeptFormBean bean ) throws Exception {
		// Sets the where clause on the shared po, which po.retrieveForm then uses.
		po.setWhereClause("DEPTID='"+escapeLiteral(bean.getDeptID())+"'");
		return (DeptFormBean)po.retrieveForm( );
	}
	
	public BaseBean queryForm( DeptFormBean bean, UserContext user ) throws SQLException, Exception {
		// Returns the department only through the user's own org link, joined with that link's
		// STATUS and TYPE.
		return po.queryBean( "SELECT A.DEPTID, A.DEPTNAME, B.STATUS, B.TYPE " + 
										"FROM PORTAL_DEPT A, PORTAL_ORGDEPT B " +
										"WHERE B.ORGID = '" + user.getOrgID() + "' AND " + 
										      "B.DEPTID = '" + escapeLiteral( bean.getDeptID() ) + "' AND " + 
										      "A.DEPTID = B.DEPTID" );
	}

	public String[] retrieveOrgs( String deptID ) throws SQLException, Exception {
		String[] orgs = null;
		// Collects every non-deleted link, including the own org, to pre-check the tree boxes.
		BaseBean[] beans = po.query( "SELECT ORGID FROM PORTAL_ORGDEPT WHERE DEPTID = '" + escapeLiteral( deptID ) + "' AND STATUS <> '" + PortalParas.STATUS_DELETE + "'" );
		orgs = new String[ beans.length ];
		
		if( beans == null || beans.length == 0 ) return orgs;
		for( int i = 0; i < beans.length; i++ ) {
			orgs[i] = (String)beans[i].get("ORGID");
		}
		
		return orgs;
	}
		
    /**
     * 工具方法，根据部门ＩＤ返回部门名称
     * 
     * @param deptID 部门ID
     * @return 部门名称
     * @exception Exception
     */
    public String getDeptName( String deptID ) throws Exception {
    	if (deptID == null || deptID.trim().equals(""))
    		return "";
		// Uses a separate DeptPO so the where clause on the shared po is not changed. A blank ID
		// returns "", and no matching row returns null.
		DeptPO po = new DeptPO( ); 
		po.setWhereClause("DEPTID = '" + escapeLiteral(deptID) + "'");
    	DeptFormBean bean = (DeptFormBean)po.retrieveForm( );
		return bean==null?null:bean.getDeptName();
    }    	
}
