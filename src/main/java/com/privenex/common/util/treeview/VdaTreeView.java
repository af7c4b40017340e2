/*
 * Walks the links of the COMPANYCAPITAL table, where each row ties a CUSTID to its CAP_CUST,
 * issuing one query per step. getFisrtnodeId climbs from a customer to the topmost CAP_CUST,
 * getParentId returns either the direct CAP_CUST or that topmost id, and getWhere combines these
 * into an OR condition on alias a. Each walk follows the first row of each result and stops when a
 * query returns nothing or an id repeats.
 */
package com.privenex.common.util.treeview;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.po.ESSPO;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.SQLException;

/**
 * 〈获取公司上下级关系〉
 */
public class VdaTreeView {

    /**
     * Example: links C→P and P→T (CUSTID→CAP_CUST) give P, then T, then no row for T, so T is
     * returned; with no row for custid the result is null.
     */
    public static String getFisrtnodeId(String custid, String order) throws Exception {
        String tempfirstid = null;
        String sql = null;
        try {
            sql = "SELECT RTRIM(CAP_CUST) as A,RTRIM(CUSTID) as B FROM COMPANYCAPITAL WHERE RTRIM(CUSTID)='" + escapeLiteral(custid) + "'";

            PageRoll roll = new PageRoll();
            roll.setSql(sql);
            BaseBean[] baseBeans = ESSPO.commonPersistent.query(roll);
            java.util.Set seen = new java.util.HashSet();
            for (int i = 0; i < baseBeans.length; i++)
            {
                BaseBean curBean = baseBeans[i];
                tempfirstid = (String) curBean.get("A");
                // The seen set ends the climb when a cycle revisits an id, returning that repeated
                // id.
                if (!seen.add(tempfirstid)) break;
                sql = "SELECT RTRIM(CAP_CUST) as A,RTRIM(CUSTID) as B FROM COMPANYCAPITAL WHERE RTRIM(CUSTID) = '" + escapeLiteral(tempfirstid) + "'";
                roll.setSql(sql);
                baseBeans = ESSPO.commonPersistent.query(roll);
                // Setting i to -1 restarts the loop at row 0 of the new result, so only the first
                // row at each level is followed.
                i = -1;
            }

        }
        catch (SQLException se) {
            // Errors are printed and rethrown unchanged, so callers still receive the original
            // exception.
            se.printStackTrace();
            throw se;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return tempfirstid;
    }


    /**
     * 获取查询where条件
     */
    public static String getWhere(String parentid, String order) throws Exception {
        // For order "1" the condition matches a.CAP_CUST against the direct parent of parentid,
        // parentid itself and a chain of children found downward; any other order matches a.CUSTID
        // against the topmost ancestor, parentid and the chain of ancestors found upward.
        String sql = null;
        String tempwhere = null;
        try {
            if (order.equals("1")) {
                tempwhere = "a.CAP_CUST='" + escapeLiteral(getParentId(parentid, order)) + "' or a.CAP_CUST='" + escapeLiteral(parentid) + "'";
            } else {
                tempwhere = "a.CUSTID='" + escapeLiteral(getParentId(parentid, order)) + "' or a.CUSTID='" + escapeLiteral(parentid)+"'";
            }
            if (order.equals("1")) {
                sql = "SELECT RTRIM(CUSTID) as A FROM COMPANYCAPITAL WHERE CAP_CUST='" + escapeLiteral(parentid) + "'";
            } else {
                sql = "SELECT RTRIM(CAP_CUST) as A FROM COMPANYCAPITAL WHERE CUSTID='" + escapeLiteral(parentid) + "'";
            }

            PageRoll roll = new PageRoll();
            roll.setSql(sql.toString());
            BaseBean[] baseBeans = ESSPO.commonPersistent.query(roll);
            java.util.Set seen = new java.util.HashSet();
            for (int i = 0; i < baseBeans.length; i++)
            {
                BaseBean curBean = baseBeans[i];
                if (order.equals("1")) {
                    // Each id is appended before the repeat check, so on a cycle the repeated id
                    // appears once more in the condition before the walk ends.
                    tempwhere += " or a.CAP_CUST='" + escapeLiteral(curBean.get("A").toString()) + "'";
                    parentid = curBean.get("A").toString();
                } else {
                    tempwhere += " or a.CUSTID='" + escapeLiteral(curBean.get("A").toString()) + "'";
                    parentid = curBean.get("A").toString();
                }
                if (!seen.add(parentid)) break;

                if(order.equals("1")){
                    sql = "SELECT RTRIM(CUSTID) as A FROM COMPANYCAPITAL WHERE CAP_CUST='" + escapeLiteral(parentid) + "'";
                }
                else{
                    sql = "SELECT RTRIM(CAP_CUST) as A FROM COMPANYCAPITAL WHERE CUSTID='" + escapeLiteral(parentid) + "'";
                }
                roll.setSql(sql);
                baseBeans = ESSPO.commonPersistent.query(roll);
                // Restarts the loop on the new result, following only its first row, as in
                // getFisrtnodeId.
                i = -1;
            }
        } catch (SQLException se) {
            se.printStackTrace();
            throw se;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return tempwhere;
    }
    /**
     * With order "1" the first CAP_CUST found for custid is returned, or null when none exists;
     * any other order returns the topmost ancestor from getFisrtnodeId.
     */
    public static String getParentId(String custid, String order) throws Exception {
        String sql = null;
        String tempparentid = null;
        try {
            if (order.equals("1")) {

                sql = "SELECT RTRIM(CAP_CUST) as A FROM COMPANYCAPITAL WHERE CUSTID='" + escapeLiteral(custid) + "'";

                PageRoll roll = new PageRoll();
                roll.setSql(sql.toString());
                BaseBean[] baseBeans = ESSPO.commonPersistent.query(roll);
                if(baseBeans.length>0){
                    tempparentid = (String) baseBeans[0].get("A");
                }

            } else {
                tempparentid = getFisrtnodeId(custid, order);
            }
        } catch (SQLException se) {
            se.printStackTrace();
            throw se;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return tempparentid;
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal; null is returned
     * as null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }
}
