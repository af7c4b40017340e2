/*
 * Loads a workflow data pool for an instance and step through WFExecuteSQL. It stores one by
 * Java-serializing it into the SPOTDATA column of the FLW_SPOTDATA row whose INSTANCEID and
 * FLOWSTEP match. Both directions print any exception and rethrow it wrapped in
 * DataPoolIOException.
 */
package com.privenex.engine.util;

import com.privenex.common.bean.BaseBean;
import com.privenex.engine.exception.DataPoolIOException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.hibernate.PersistentTool;
import com.privenex.pool.DataPool;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;

public class DataPoolUtil {

    /*
     * 读取数据池
     */
    public static DataPool getDataPool(String instanceId, String stepId) {
        // Any failure is printed and rethrown as DataPoolIOException, so callers get null only
        // when nothing is found.
        try {
            return WFExecuteSQL.selectSpotregister(instanceId, stepId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataPoolIOException("datapooliow", e);
        }
    }

    /**
     * 写入数据池
     * 
     * @param datapool
     */
    public static void updateDataPool(DataPool datapool, String instanceId, String stepId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(datapool);
            // Closing first flushes the serializer's buffered output into bos, so the full object
            // is present before bos is handed on.
            oos.close();
            BaseBean basebean = new BaseBean();
            basebean.setTableName("FLW_SPOTDATA");
            basebean.put("SPOTDATA", bos);
            // The instance id goes in as a bare number and the step id inside quotes, so " 0042 "
            // and "a'b" give INSTANCEID=42 AND FLOWSTEP='a''b'.
            basebean.setWhereClause("INSTANCEID=" + toNumericLiteral(instanceId) + "  AND FLOWSTEP='" + toStringLiteralBody(stepId) + "' ");
            PersistentTool.getInstance("resources/workflow.cfg.xml").update(basebean);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataPoolIOException("datapooliow", e);
        }
    }

    private static String toNumericLiteral(String value) {
        if (value == null) {
            return "null";
        }
        // Non-numeric input makes BigDecimal throw NumberFormatException, which updateDataPool
        // wraps in DataPoolIOException.
        return new BigDecimal(value.trim()).toPlainString();
    }

    private static String toStringLiteralBody(String value) {
        // Doubling each single quote keeps the value inside its quoted literal, and null becomes
        // the text null.
        return String.valueOf(value).replace("'", "''");
    }

}
