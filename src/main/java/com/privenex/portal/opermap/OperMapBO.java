/*
 * Reads and writes PORTAL_OPERMAP rows, each linking a system, an operator, a property ID and a
 * value. update replaces the values of a set of operators for one system inside a single
 * transaction. getOperMap loads a system's values into a map, and queryOper pages operators from
 * PORTAL_OPER with optional filters. getOperMapPropString groups one operator's rows by system
 * into "prop=value&..." text. The SQL is built by concatenation, with each string value passed
 * through quote.
 */
package com.privenex.portal.opermap;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.po.PortalPO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

public class OperMapBO extends ESSBO {

    /**
     * Instance field used by queryOper, so the page setting made there stays on this object;
     * getOperMapPropString uses its own local instance instead.
     */
    OperMapPO po = new OperMapPO();

    // Doubles single quotes so a value can be embedded in an SQL string literal
    private static String quote(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Deletes every existing row for the listed operators in this system, then inserts the
     * non-blank grid cells, so clearing a value on the form removes its row. For operators A and
     * B, properties P1 and P2, and grid [[A,"x",""],[B,"y","z"]], it deletes both operators' rows
     * and inserts (A,P1,x), (B,P1,y) and (B,P2,z). The return value counts deleted plus inserted
     * rows.
     */
    public int update(OperMapFormBean bean, String[] opers, String[][] operMap) throws SQLException {
        int rows = 0;

        ESSTransaction trans = new ESSTransaction();
        trans.begin();
        try {

            String sql = "DELETE FROM PORTAL_OPERMAP WHERE SYSID = '" + quote(bean.getSysID()) + "'" + " and OPERID in (" + SQLFormat.joinAsList(opers, true) + ")";
            rows += trans.executeUpdate(sql);

            // Column j of a grid row pairs with props[j-1], because column 0 holds the operator
            // ID.
            for (int i=0; operMap != null && i<operMap.length; i++) {
                for (int j=1; j<operMap[i].length; j++) {
                    if (operMap[i][j] != null && !operMap[i][j].equals("")) {
                        sql = "INSERT INTO PORTAL_OPERMAP (SYSID, OPERID, PROPID, PROPVAL) VALUES";
                        sql += " ('" + quote(bean.getSysID()) + "', '" + quote(operMap[i][0]) + "', '" + quote(bean.getProps()[j-1]) + "', '" + quote(operMap[i][j]) + "')";
                        rows += trans.executeUpdate(sql);
                    }
                }

            }

            trans.commit();
        } catch (SQLException e) {
            // An SQLException rolls back both the delete and any inserts already made, then is
            // rethrown to the caller.
            trans.rollback();
            throw e;
        }

        return rows;

    }

    public HashMap getOperMap(String sysID) throws SQLException, Exception {
        HashMap hm = new HashMap();
        // The "||" operator joins the two columns into one key, so operator A with property P1
        // gives "A-P1"; if two rows produce the same key, the later one overwrites the earlier in
        // the map.
        String sql = "SELECT (OPERID || '-' || PROPID) AS MULTIKEY, PROPVAL FROM PORTAL_OPERMAP WHERE SYSID = '" + quote(sysID) + "'";
        PortalPO po = new PortalPO();
        BaseBean[] baseBeans = po.query(sql);

        // With no rows an empty map is returned, never null.
        if (baseBeans == null || baseBeans.length == 0) {
            return hm;
        }

        for (int i = 0; i < baseBeans.length; i++) {
            BaseBean baseBean = baseBeans[i];
            hm.put((String)baseBean.get("MULTIKEY"), (String)baseBean.get("PROPVAL"));
        }

        return hm;
    }

    public Result queryOper(OperMapFormBean bean, int pageNO) throws SQLException, Exception {

        String sql = "SELECT OPERID, OPERNAME FROM PORTAL_OPER WHERE OPERID IS NOT NULL";

        if (bean.getSearOperID() != null && !bean.getSearOperID().equals("")) {
            sql += " and OPERID = '" + quote(bean.getSearOperID()) + "'";
        }

        if (bean.getSearOperName() != null && !bean.getSearOperName().equals("")) {
            sql += " and OPERNAME like '%" + quote(bean.getSearOperName()) + "%'";
        }

		// Fetches page pageNO with 10 operators per page.
		po.setResultPage(10, pageNO);
        return po.queryResult(sql);
    }


    /**
     * Rows are ordered by SYSID so that rows of the same system are adjacent, which the grouping
     * loop relies on. Rows (S1,P1,a), (S1,P2,b), (S2,P3,c) give
     * [["S1","P1=a&P2=b"],["S2","P3=c"]]; with no rows the result is null.
     */
    public String[][] getOperMapPropString(String operID) throws SQLException, Exception {
        OperMapPO po = new OperMapPO();
        po.setWhereClause("OPERID = '" + quote(operID) + "'");
        po.setOrderBy("SYSID");
        FormBean[] formBeans = po.retrieve();

        OperMapFormBean[] operMapFormBeans = null;

        if (formBeans != null) {
            operMapFormBeans = new OperMapFormBean[formBeans.length];

            for (int i=0; i<formBeans.length; i++) {
                operMapFormBeans[i] = (OperMapFormBean) formBeans[i];
            }
        }

        Vector propString = new Vector();
        String sysID = "";
        String props = "";


        for (int i=0; operMapFormBeans != null && i<operMapFormBeans.length; i++) {
            OperMapFormBean operMapFormBean = operMapFormBeans[i];

            if (!sysID.equals(operMapFormBean.getSysID())) {

                // An empty sysID means no group has started yet. When a group is closed, its
                // trailing "&" is cut off.
                if (!sysID.equals("")) {
                    Vector vTemp = new Vector();
                    vTemp.add(sysID);
                    vTemp.add(props.substring(0, props.length() -1));
                    propString.add(vTemp);
                }

                sysID = operMapFormBean.getSysID();
                props = "";
            }

            props += operMapFormBean.getPropID() + "=" + operMapFormBean.getPropVal() + "&";

            // The last row also closes the final group, since no later change of system will do
            // it.
            if (i == operMapFormBeans.length - 1) {
                Vector vTemp = new Vector();
                vTemp.add(sysID);
                vTemp.add(props.substring(0, props.length() -1));
                propString.add(vTemp);
            }
        }

        String[][] rtn = null;
        if (propString.size() > 0) {
            rtn = new String[propString.size()][2];

            for (int i=0; i<propString.size(); i++) {
                Vector vTemp = (Vector) propString.elementAt(i);
                rtn[i][0] = (String) vTemp.elementAt(0);
                rtn[i][1] = (String) vTemp.elementAt(1);
            }

            return rtn;
        } else {
            return rtn;
        }
    }
}
