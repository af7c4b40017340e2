package com.privenex.common.security.passwordchangelog;

import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;

public class PasswordchangelogBO extends ESSBO
{
	PasswordchangelogPO po = new PasswordchangelogPO();

	// Add a password change log entry.
    /**
     * Add password change log entry. 
     *
     * @param bean Bean that contains a single entry. 
     *
     * @exception Exception if a business logic exception occurs
     */
	public int add(PasswordchangelogFormBean bean) throws Exception
	{
		po.setPasswordchangelogForm(bean);

		return po.add();
	}


	// Remove password change log entries.
    /**
     * Remove password change log entries. 
     *
     * @param ids Keys of the entries to remove, each as "loginID,password,changedate".  
     *
     * @exception Exception if a business logic exception occurs
     */
	public int remove(String[] ids) throws Exception
	{
		String whereClause = "";
		for(int i=0; i<ids.length; i++){
			if(!whereClause.equals("")){
				whereClause += " or ";
			}
			// Single quotes are doubled so the values stay inside the SQL literals
			whereClause += "LOGINID='" + ids[i].split(",")[0].replace("'", "''") + "'";
			whereClause += " and ";
			whereClause += "PASSWORD='" + ids[i].split(",")[1].replace("'", "''") + "'";
			whereClause += " and ";
			whereClause += "CHANGEDATE='" + ids[i].split(",")[2].replace("'", "''") + "'";
		}
		po.setWhereClause(whereClause);

		return po.delete();
	}


	// Run a query for password change log entries based on search criteria. 
    /**
     * Execute query on password change log entries. 
     *
     * @param pageNO Page number to return. The query will return the "page" 
     * of results specified by this parameter, 10 items per page.  
     * @param bean Search criteria. Fields set to <code>null</code> are
     * omitted from the search.  
     *
     * @return Result of query. 
     * 
     * @exception Exception if a business logic exception occurs
     */
	public Result query(int pageNO, PasswordchangelogFormBean bean) throws Exception
	{
		String whereClause = "";

		Object loginID=bean.getLoginID();
		Object password=bean.getPassword();
		Object changedate=bean.getChangedate();
		whereClause = SQLUtility.addLikeClause(whereClause, "LOGINID",
			loginID);
		whereClause = SQLUtility.addLikeClause(whereClause, "PASSWORD",
			password);
		whereClause = SQLUtility.addWhereClause(whereClause, "CHANGEDATE",
			changedate, true);

		po.setWhereClause(whereClause);
		po.setOrderBy("LOGINID,PASSWORD,CHANGEDATE");

		po.setResultPage(10, pageNO);

		return po.queryResult();
	}


	// Update a password change log entry.
    /**
     * Update password change log entry. 
     *
     * @param bean Bean that contains a single entry. 
     *
     * @exception Exception if a business logic exception occurs
     */
	public int update(PasswordchangelogFormBean bean) throws Exception
	{
		String whereClause = "";

		Object loginID=bean.getLoginID();
		Object password=bean.getPasswordFlag();
		Object changedate=bean.getChangedateFlag();
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "LOGINID",
			loginID);
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "PASSWORD",
			password);
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "CHANGEDATE",
			changedate, true);
		po.setWhereClause(whereClause);
		po.setPasswordchangelogForm(bean);

		return po.update();
	}


	// Retrieve a single password change log entry. 
    /**
     * Retrieve password change log entry. 
     *
     * @param bean Bean holding the key of the entry to search. 
     *
     * @return Fully populated bean of the entry. 
     * 
     * @exception Exception if a business logic exception occurs
     */
	public PasswordchangelogFormBean retrieveForm(PasswordchangelogFormBean bean)
		throws Exception
	{
		String whereClause = "";

		Object loginID=bean.getLoginID();
		Object password=bean.getPassword();
		Object changedate=bean.getChangedate();
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "LOGINID",
			loginID);
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "PASSWORD",
			password);
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "CHANGEDATE",
			changedate, true);

		po.setWhereClause(whereClause);

		return (PasswordchangelogFormBean)po.retrieveForm();
	}

} // end class
