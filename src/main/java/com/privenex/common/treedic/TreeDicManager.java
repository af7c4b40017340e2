/*
 * Keeps each TreeDic built by TreeDic.getInstance in the static dicList under its id, so a
 * dictionary is loaded once and then served from memory. getDicDescList instead queries
 * cachedicdef on every call.
 */
package com.privenex.common.treedic;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class TreeDicManager {
    // 存放当前加载的DIC列表,以Dic编号作为索引
    public static HashMap dicList = new HashMap();

    /**
     * 获取字典对象
     * 
     * @return TreeDic:字典对象
     */

    public static synchronized TreeDic getTreeDic(String dicID)
            throws Exception {
        // 看看是否已经存在该Key值对应的字典
        Object obj = TreeDicManager.dicList.get(dicID);

        if (obj != null)
            return (TreeDic) obj;

        // A failed build is not stored, so the next request for that id tries again; the cause is
        // only printed.
        try {
            TreeDic treeDic = TreeDic.getInstance(dicID);
            TreeDicManager.dicList.put(dicID, treeDic);
            return treeDic;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("Query Tree Dictionaly Error");
        }
    }

    /**
     * 取得DIC的描述列表
     * 
     * @return 二维数组，第一列为DICID，第二列为DICNAME
     */

    public static synchronized String[][] getDicDescList()
            throws ClassNotFoundException, Exception {
        try {
            String sql = "select dicid, dicname from cachedicdef";
            DBOpr dbOpr = new DBOpr();
            ArrayList result = dbOpr.query(sql);
            String[][] dicList = new String[result.size()][];
            for (int i = 0; i < result.size(); i++) {
                ArrayList rec = (ArrayList) result.get(i);
                // With two selected columns DBOpr.query returns each row as a list, which becomes
                // a two-element array here.
                dicList[i] = (String[]) rec.toArray(new String[2]);
            }
            return dicList;
        } catch (SQLException e) {
            throw e;
        }
    }
}
