/*
 * Static helpers for portal actions that build SQL by string concatenation, run it through a new
 * PortalPO on each call, and turn the rows into permission lists, sort-number choices and
 * hierarchical level codes. Level codes are strings made of three-character segments, one per tree
 * depth, and the private dealLevleID overloads expand a code into all its ancestor prefixes.
 * Caller values placed inside quoted SQL literals pass through escapeLiteral first. The three
 * permission methods build the same role list: the assist roles' first column, followed by the
 * main role.
 */
package com.privenex.portal;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.PortalPO;
import com.privenex.common.util.DataFormat;
import com.privenex.common.util.SQLFormat;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Action主要使用的相关公用函数
 */
public class PortalApp {

    /**
     * Returns every three-character prefix of the code, quoted and comma-joined, so "001002003"
     * gives "'001','001002','001002003'". Characters past the last full segment are dropped
     * ("00100" gives "'001'"), and a code shorter than three characters gives "".
     */
    private static String dealLevleID(String levleID) {
        String rtn = "";
        for (int i = 3; i <= levleID.length(); i = i + 3) {
            if (!rtn.equals("")) {
                rtn += ",";
            }
            rtn += "'" + levleID.substring(0, i) + "'";
        }
        return rtn;
    }

    /**
     * Doubling each single quote keeps the value inside a SQL string literal, so a'b becomes a''b;
     * null is returned unchanged.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Walks the prefixes the same way as the string overload but adds each one unquoted to v; rows
     * that share an ancestor add it again, so v can hold duplicates.
     */
    private static void dealLevleID(Vector v, String levleID) {
        for (int i = 3; i <= levleID.length(); i = i + 3) {
            v.add(levleID.substring(0, i));
        }
    }

    /**
     * 方法描述：取得用户所管理功能的父层代码字符串集合
     * @param roleID 角色名称
     * @param assistRoles 协助角色
     * @param orgID 组织代码
     * @return   Vector 返回结果LevelID的Vector
     * @throws SQLException
     * @throws Exception
     */
    public static Vector getParentLevelIDVec(String roleID, String[][] assistRoles,
                                          String orgID,UserContext user) throws SQLException, Exception {
        Vector v = new Vector();
        // A null roleID skips the query and makes the method return null; otherwise an empty
        // Vector comes back when no rows match.
        if (roleID != null) {
            // The main role always takes the last slot: with assist rows {{"R1",..},{"R2",..}} and
            // roleID "R0" the list is R1, R2, R0, and without assist roles it is R0 alone.
            String[] roleIDs = new String[1];
            if (assistRoles != null && assistRoles.length != 0) {
                roleIDs = new String[assistRoles.length + 1];
                for (int i = 0; i < assistRoles.length; i++) {
                    roleIDs[i] = assistRoles[i][0];
                }
            }
            roleIDs[roleIDs.length - 1] = roleID;
            PortalPO po = new PortalPO();

            // Selects active functions that are either granted to any of these roles in the
            // organisation or are function 99999999, united with active functions granted directly
            // to this operator in the same organisation; UNION drops repeated LEVELIDs.
            String sql = "SELECT LEVELID FROM PORTAL_FUNC " +
                " WHERE (FUNCID IN (SELECT FUNCID FROM PORTAL_ORGROLEFUNC WHERE " +
                " ORGID ='" + escapeLiteral(orgID) + "' AND ROLEID IN (" +
                SQLFormat.joinAsList(roleIDs, true) + ")) OR FUNCID = '99999999') AND STATUS='1'" +
                " UNION SELECT LEVELID FROM PORTAL_FUNC " +
                " WHERE FUNCID IN (SELECT FUNCID FROM PORTAL_OPERORGFUNC WHERE " +
                " ORGID ='" + escapeLiteral(orgID) + "' AND OPERID ='" +
                escapeLiteral(user.getOperID()) + "') AND STATUS='1'";

            //如果是总行派驻在派出机构，则具有员工管理功能
            if(user.getOperType()!=null&&user.getOperType().equals("1")){
            // Operator type "1" adds the active function 00004343 and the functions whose parent
            // it is.
            sql=sql+" UNION SELECT LEVELID FROM PORTAL_FUNC " +
                " WHERE STATUS='1' AND (FUNCID='00004343' OR PARENTFUNCID='00004343') ";
                }
            //如果是派出机构则去除系统功能、密码策略设定管理员功能
            if(user.getOperType()!=null&&user.getOperType().equals("0")){
                // Type "0" adds the same group but leaves out 00005151 and 00005521; any other
                // type adds nothing.
                sql=sql+" UNION SELECT LEVELID FROM PORTAL_FUNC " +
                    " WHERE STATUS='1' AND (FUNCID='00004343' OR PARENTFUNCID='00004343')"+
                    " AND FUNCID NOT IN ('00005151','00005521') ";
                    }
            //如果是admin用户则具有所有功能
            if(user.getLoginID().equals("admin")){
                // This runs after the type checks, so for login ID admin the whole query is
                // replaced by one over every active function, ignoring roles and organisation.
                sql="SELECT LEVELID FROM PORTAL_FUNC "+
                " WHERE STATUS='1' ";
            }

            BaseBean[] baseBeans = po.query(sql);
            if (baseBeans != null && baseBeans.length != 0) {
                for (int i = 0; i < baseBeans.length; i++) {
                    // Each LEVELID is trimmed before its prefixes are added, so padding does not
                    // shift the three-character segments.
                    dealLevleID(v, ( (String) baseBeans[i].get("LEVELID")).trim());
                }
                return v;
            }
        }
        else
          v=null;
        return v;
    }

    /**
     * 方法描述：取得用户所管理功能的父层代码字符串集合
     * @param roleID 角色名称
     * @param assistRoles 协助角色
     * @param orgID 组织代码
     * @return string
     * @throws SQLException
     * @throws Exception
     */
    public static String getParentLevelID(String roleID, String[][] assistRoles,
                                          String orgID) throws SQLException, Exception {
        // Builds the body of an IN list from each row's quoted prefixes, each row followed by a
        // comma that is cut off on return, so rows "001002" and "003" give "'001','001002','003'".
        StringBuffer rtn = new StringBuffer();
        if (roleID != null) {
            String[] roleIDs = new String[1];
            if (assistRoles != null && assistRoles.length != 0) {
                roleIDs = new String[assistRoles.length + 1];
                for (int i = 0; i < assistRoles.length; i++) {
                    roleIDs[i] = assistRoles[i][0];
                }
            }
            roleIDs[roleIDs.length - 1] = roleID;
            PortalPO po = new PortalPO();

            // Unlike getParentLevelIDVec, this query has no status filter and no operator grants,
            // and the OR sits at the top level, so function 99999999 is matched outright.
            String sql = "SELECT LEVELID FROM PORTAL_FUNC " +
                " WHERE FUNCID IN (SELECT FUNCID FROM PORTAL_ORGROLEFUNC WHERE " +
                " ORGID ='" + escapeLiteral(orgID) + "' AND ROLEID IN (" +
                SQLFormat.joinAsList(roleIDs, true) + "))" +
                " OR FUNCID = '99999999'";
            BaseBean[] baseBeans = po.query(sql);
            if (baseBeans != null && baseBeans.length != 0) {
                for  (int i = 0; i < baseBeans.length; i++) {
                    String levelid=dealLevleID( ( (String) baseBeans[i].get("LEVELID")).trim());
                    rtn.append(levelid+",");
                }
            }
        }
        else
        	rtn.append("'',");
        // 没有查到结果时返回空值列表
        if (rtn.length() == 0)
        	rtn.append("'',");
        // A null roleID or an empty result leaves "''," here, so the method returns "''", which
        // keeps an IN clause valid.
        String strRtn=rtn.toString();
		return strRtn.substring(0, strRtn.length()-1);
    }

    /**
     * 方法描述：取得用户所管理功能集合
     * @param roleID 角色名称
     * @param assistRoles 协助角色
     * @param orgID 组织代码
     * @return string
     * @throws SQLException
     * @throws Exception
     */
    public static String getParentFuncID(String roleID, String[][] assistRoles,
                                          String orgID) throws SQLException, Exception {
        // Uses the same role list and query shape as getParentLevelID, but returns the matching
        // function IDs themselves, each trimmed and quoted, as in "'A1','B2'"; a null role or no
        // rows again gives "''".
        StringBuffer rtn = new StringBuffer();
        if (roleID != null) {
            String[] roleIDs = new String[1];
            if (assistRoles != null && assistRoles.length != 0) {
                roleIDs = new String[assistRoles.length + 1];
                for (int i = 0; i < assistRoles.length; i++) {
                    roleIDs[i] = assistRoles[i][0];
                }
            }
            roleIDs[roleIDs.length - 1] = roleID;
            PortalPO po = new PortalPO();

            String sql = "SELECT FUNCID FROM PORTAL_FUNC " +
                " WHERE FUNCID IN (SELECT FUNCID FROM PORTAL_ORGROLEFUNC WHERE " +
                " ORGID ='" + escapeLiteral(orgID) + "' AND ROLEID IN (" +
                SQLFormat.joinAsList(roleIDs, true) + "))" +
                " OR FUNCID = '99999999'";
            BaseBean[] baseBeans = po.query(sql);
            if (baseBeans != null && baseBeans.length != 0) {
                for  (int i = 0; i < baseBeans.length; i++) {
                    String funcID=( (String) baseBeans[i].get("FUNCID")).trim();
                    rtn.append("'"+funcID+"',");
                }
            }
        }
        else
        	rtn.append("'',");
        // 没有查到结果时返回空值列表
        if (rtn.length() == 0)
        	rtn.append("'',");
        String strRtn=rtn.toString();
		return strRtn.substring(0, strRtn.length()-1);
    }


    /**
     * 方法描述：获取排序号码集合
     * @param tableName 表名
     * @param parentColName 父亲字段名称
     * @param parentID 父亲ID
     * @param isEdit 是否为修改
     * @param whereClause where字句
     * @throws Exception
     * @return String[][]
     */
    public static String[][] getSortSel(String tableName, String parentColName,
                                        String parentID, boolean isEdit,
                                        String whereClause) throws
        Exception {
        // Builds count rows of [n, n] for n from 1 to count; with three siblings and isEdit false,
        // getSortNum returns 4, giving {"1","1"} through {"4","4"}.
        int count = getSortNum(tableName, parentColName, parentID, isEdit,
                               whereClause);
        String sortSel[][] = new String[count][2];
        for (int i = 0; i < count; i++) {
            sortSel[i][0] = String.valueOf(i + 1);
            sortSel[i][1] = String.valueOf(i + 1);
        }
        return sortSel;
    }

    /**
     * 方法描述：获取排序号码集合
     * @param tableName 表名
     * @param parentColName 父亲字段名称
     * @param parentID 父亲ID
     * @param isEdit 是否为修改
     * @param whereClause where字句
     * @throws Exception
     * @return String[][]
     */
    public static String[][] getSortSel(String tableName, String parentColName,
                                        int parentID, boolean isEdit,
                                        String whereClause) throws
        Exception {
        int count = getSortNum(tableName, parentColName, parentID, isEdit,
                               whereClause);
        String sortSel[][] = new String[count][2];
        for (int i = 0; i < count; i++) {
            sortSel[i][0] = String.valueOf(i + 1);
            sortSel[i][1] = String.valueOf(i + 1);
        }
        return sortSel;
    }

    /**
     * 方法描述：获取排序号码
     * @param tableName 表名
     * @param parentColName 父亲字段名称
     * @param parentID 父亲ID
     * @param isEdit 是否为修改
     * @param whereClause where字句
     * @throws Exception
     * @return int
     */
    public static int getSortNum(String tableName, String parentColName,
                                 String parentID, boolean isEdit,
                                 String whereClause) throws Exception {
        PortalPO po = new PortalPO();

        // Counts the rows under the quoted parent ID; a non-null whereClause is appended after "
        // and ", so "STATUS='1'" yields "... where P = 'x' and STATUS='1'".
        String sql  = "select count(*) as num from " + tableName + " where " +
            parentColName + " = '" + escapeLiteral(parentID) + "'";
            sql += (whereClause == null ? "" : " and " + whereClause);
        BaseBean baseBean[] = po.query(sql);

        int count = 0;
        if (baseBean != null && baseBean.length > 0) {
            // The count must come back as an Integer under the alias num; no rows leaves count at
            // zero.
            count = ( (Integer) baseBean[0].get("num")).intValue();
        }
        if (!isEdit) {
            // A new record needs one more slot than the existing siblings, so only edits keep the
            // plain count: 5 siblings give 6 when adding and 5 when editing.
            count++;
        }
        return count;
    }

    /**
     * 方法描述：获取排序号码
     * @param tableName 表名
     * @param parentColName 父亲字段名称
     * @param parentID 父亲ID
     * @param isEdit 是否为修改
     * @param whereClause where字句
     * @throws Exception
     * @return int
     */
    public static int getSortNum(String tableName, String parentColName,
                                 int parentID, boolean isEdit,
                                 String whereClause) throws Exception {
        PortalPO po = new PortalPO();
        // The int parent ID is compared unquoted, and the alias is written without AS; otherwise
        // this matches the String overload.
        String sql = "select count(*) num from " + tableName + " where " +
            parentColName + " = " + parentID;
            sql += (whereClause == null ? "" : " and " + whereClause);
        BaseBean[] baseBean = po.query(sql);
        int count = 0;
        if (baseBean != null && baseBean.length > 0) {
            count = ( (Integer) baseBean[0].get("num")).intValue();
        }
        if (!isEdit) {
            count++;
        }
        return count;
    }



    /**
     * 方法描述：获取该表得新的分层代码。
     * @param tableName 表名
     * @param parentColName  父类属性名
     * @param levelIDColName 分层代码属性名
     * @param levelName      层次属性名
     * @param parentColValue 父类属性值
     * @return String
     * @throws SQLException
     * @throws Exception
     */
    public static String getLevelID(String tableName, String colName,
                                    String levelIDColName,
                                    String parentColName,
                                    String parentColValue,
                                    String levelName) throws
        SQLException, Exception {
        // Derives a new level code from the parent's code plus a three-character sequence one past
        // the last segment of the largest existing code.
        PortalPO po = new PortalPO();

        // Looks up the parent row by colName and reads its level code and its level number; a null
        // row means no parent was found.
        BaseBean row = po.queryBean("SELECT " + levelIDColName + "," +
                                        levelName + " FROM " + tableName +
                                        " WHERE " + colName + " = '" +
                                        escapeLiteral(parentColValue) + "'");
        System.out.println("&&&&&&&&&&&&&&&&SELECT " + levelIDColName + "," +
                                        levelName + " FROM " + tableName +
                                        " WHERE " + colName + " = '" +
                                        parentColValue + "'");
        String pLevelID = "";
        String maxLevelID = "";
        String levelID = "";
        if (row != null) {
            pLevelID = ( (String) row.get(levelIDColName)).trim();
            levelID = String.valueOf(Integer.parseInt(row.get(levelName).toString()) +1);
//          查找同一层中最大的分层代码
            row=null;
            // Finds the largest level code among rows under this parent at the level their P_LEVEL
            // column holds; being a scalar subquery, the inner DISTINCT select must yield a single
            // level.
            String sql = "SELECT LTRIM(RTRIM(MAX(" + levelIDColName +
            ")))"+ " LEVELID,P_LEVEL FROM " + tableName + " WHERE " +
            parentColName + "='" + escapeLiteral(parentColValue) + "' and "+levelName+" = (SELECT " +
            "DISTINCT P_LEVEL FROM " + tableName + "    WHERE " +parentColName + "='" + escapeLiteral(parentColValue)+"')"+
            "  GROUP BY P_LEVEL";
            System.out.println(" basebean is not null ! sql :"+sql);
            row=po.queryBean(sql );
            if(row!=null&&row.get("LEVELID")!=null&&!( (String) row.get("LEVELID")).equals("")){
            	maxLevelID = ( (String) row.get("LEVELID"));
                System.out.println("&&&&&&&&&max P_level id:"+maxLevelID);
                System.out.println("&&&&&&&&&pLevelID:"+pLevelID);
                // The last three characters of the largest code are read as a number, increased by
                // one, formatted by DataFormat.intToString with width 3 and appended to the
                // parent's code, so parent "001" with largest "001004" puts 5 after "001". The
                // largest code needs at least three characters, or substring throws.
                levelID=pLevelID+DataFormat.intToString((Integer.parseInt(maxLevelID.substring(maxLevelID.length()-3,
                        maxLevelID.length()))+1),3);
                System.out.println("&&&&&&&&&new levelid:"+levelID);
            }
            else  {
                // With no existing child, sequence 1 formatted at width 3 follows the parent's
                // code.
                levelID = (pLevelID + DataFormat.intToString(1, 3));
            }
        }
        else {//未找到父记录时，取同层最大的分层代码加一
            row=null;

            // Without a parent row, the maximum is taken over every row at the level of
            // parentColValue's children, with no filter on the parent column.
            String sql = "SELECT LTRIM(RTRIM(MAX(" + levelIDColName +
            ")))"+ " LEVELID,P_LEVEL FROM " + tableName + " WHERE "+
            levelName+" = (SELECT "+"DISTINCT P_LEVEL FROM " + tableName + "                            WHERE " +
            parentColName + "='" + escapeLiteral(parentColValue)+"')"+
            "  GROUP BY P_LEVEL";
            System.out.println(" basebean is null ! sql :"+sql);
            row=po.queryBean(sql );
            if(row!=null&&row.get("LEVELID")!=null&&!( (String) row.get("LEVELID")).equals("")){
                maxLevelID = ( (String) row.get("LEVELID"));
                int level= Integer.parseInt(row.get("P_LEVEL").toString());
                System.out.println(("level:====")+level);
                // Here the new code is the incremented segment alone, with no parent prefix, so a
                // largest code of "002007" gives 8 formatted at width 3.
                levelID = DataFormat.intToString((Integer.parseInt(maxLevelID.substring(maxLevelID.length()-3,
                        maxLevelID.length()))+1),3);
                System.out.println("new level id :====="+levelID);
            }
            else {
                levelID = DataFormat.intToString(1, 3);
            }
        }
        return levelID;
    }
}
