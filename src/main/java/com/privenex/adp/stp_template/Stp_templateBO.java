/*
 * Turns Stp_templateFormBean values into where clauses and hands them to the single Stp_templatePO
 * held in po. Before calling it, each method sets on po what that call needs, such as the where
 * clause, the order, the page or the form bean. Writes go through po.add, po.update, po.delete or
 * a raw executeUpdate on STP_TEMPITEM. Reads return either a paged Result or one form bean.
 */
package com.privenex.adp.stp_template;

import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;
import com.privenex.common.util.seqgener.KeyGen;

import java.sql.SQLException;

public class Stp_templateBO extends ESSBO {

    /**
     * State set on po by one method, such as the where clause, stays there for the next call on
     * the same BO.
     */
    Stp_templatePO po = new Stp_templatePO();

    /**
     * Method add
     * 
     * @param bean 
     * 
     * @return int
     */
    public int add(Stp_templateFormBean bean) throws Exception {
        // Any templateid already in the bean is replaced by a key from KeyGen for table
        // STP_TEMPLATE before the insert.
        bean.setTemplateid(KeyGen.getKey(po.getTableName(),6));//templateid由key控制生成
        po.setStp_templateForm(bean);
        return po.add();
    }

    /**
     * Method remove
     * 
     * @param ids 
     * 
     * @return int
     */
    public int remove(String[] ids) throws Exception {
        String whereClause = "";
        // Builds one condition per id, joined with " or ", using only the text before the first
        // comma. For example, ids {"A1,x", "B'2"} give TEMPLATEID='A1' or TEMPLATEID='B''2'.
        for (int i = 0; i < ids.length; i++) {
            if (!whereClause.equals("")) {
                whereClause += " or ";
            }
            // quotes are doubled so the id stays a literal
            whereClause += "TEMPLATEID='" + ids[i].split(",")[0].replace("'", "''") + "'";
        }

        po.setWhereClause(whereClause);
        return po.delete();
    }

    /**
     * Method query
     * 
     * @param pageNO 
     * @param bean 
     * 
     * @return Result
     * 
     * @throws Exception 
     * @throws Exception 
     */
    public Result query(int pageNO, Stp_templateFormBean bean) throws Exception,
        Exception {
        String whereClause = "";

        //将bean中属性封装到 Whereclause中
        Object templateid = bean.getTemplateid();
        Object messagetype = bean.getMessagetype();
        Object tempname = bean.getTempname();
        Object tempstate = bean.getTempstate();
        Object createdate = bean.getCreatedate();
        Object updatedate = bean.getUpdatedate();
        Object createuser = bean.getCreateuser();
        Object updateuser = bean.getUpdateuser();
        Object tempmemo = bean.getTempmemo();
        
		// The date fields go through addWhereClause and every other field through addLikeClause.
		// Each call receives the clause built so far and returns it extended.
		whereClause = SQLUtility.addLikeClause(whereClause, "TEMPLATEID",
				templateid);
		whereClause = SQLUtility.addLikeClause(whereClause, "MESSAGETYPE",
				messagetype);
		whereClause = SQLUtility.addLikeClause(whereClause, "TEMPNAME",
				tempname);
		whereClause = SQLUtility.addLikeClause(whereClause, "TEMPSTATE",
				tempstate);
		whereClause = SQLUtility.addWhereClause(whereClause, "CREATEDATE",
				createdate);
		whereClause = SQLUtility.addWhereClause(whereClause, "UPDATEDATE",
				updatedate);
		whereClause = SQLUtility.addLikeClause(whereClause, "CREATEUSER",
				createuser);
		whereClause = SQLUtility.addLikeClause(whereClause, "UPDATEUSER",
				updateuser);
		whereClause = SQLUtility.addLikeClause(whereClause, "TEMPMEMO",
				tempmemo);
        po.setWhereClause(whereClause);
        po.setOrderBy("TEMPLATEID");//按主键排序

        // pageNO comes from doList, which defaults it to 1. The order is the TEMPLATEID order set
        // just above.
        po.setResultPage(10, pageNO);//设置每页显示纪录数
        return po.queryResult();
    }

    /**
     * Method update
     * 
     * @param bean 
     * 
     * @return int
     */
    public int update(Stp_templateFormBean bean) throws Exception {
        String whereClause = "";

        //将要修改的主键值封装到 Whereclause中
       
		Object templateid = bean.getTemplateidFlag();
		// The row is found by templateidFlag, the key as it was before editing. The bean's
		// templateid is then written into the TEMPLATEID column, so an edit can change the key.
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "TEMPLATEID",
				templateid);

        po.setWhereClause(whereClause);
        
        //将要修改的数据封装到 Stp_templatePO中
        po.setStp_templateForm(bean);
        return po.update();
    }

    /**
     * Method retrieveForm
     * 
     * @param bean 
     * 
     * @return Stp_templateFormBean
     */
    public Stp_templateFormBean retrieveForm(Stp_templateFormBean bean) throws Exception {
        String whereClause = "";

        //将查询条件封装到 Whereclause中---这里对应的查询条件是根据主键查询
		Object templateid = bean.getTemplateid();
		// Loads one row by the primary key taken from the bean's templateid. Other fields in the
		// passed bean are ignored.
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "TEMPLATEID",
				templateid);

        po.setWhereClause(whereClause);
        return (Stp_templateFormBean)po.retrieveForm();
    }
    
    /**
     * Method delStp_item
     * 
     * @param ids 
     * 
     * @return int
     */
    public int delStp_item(String[] ids) throws SQLException, Exception {
        // quotes are doubled so the id stays a literal
        return po.executeUpdate("DELETE FROM STP_TEMPITEM WHERE TEMPLATEID='"+String.valueOf(ids[0]).replace("'", "''")+"'");
    }
}
