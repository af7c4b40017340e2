/*
 * Carries the settings of one database operation as plain properties: the bean it acts on, an SQL
 * string, a control type, whether a transaction is wanted, and which configuration file to use. No
 * method does more than read or assign a field.
 */
package com.privenex.hibernate;

import com.privenex.common.bean.BaseBean;

public class ControlAdapter {
    BaseBean curBean;
    String sql="";
    String controlType="";
    /**
     * Defaults to true, so isTransaction() reports true unless setTransaction(false) is called.
     */
    boolean isTransaction=true;
    String configFileName="";
    /**
     * @return the configFileName
     */
    public String getConfigFileName() {
        return configFileName;
    }
    /**
     * @param configFileName the configFileName to set
     */
    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;    
    }
    public BaseBean getCurBean() {
        return curBean;
    }
    public void setCurBean(BaseBean curBean) {
        this.curBean = curBean;
    }
    public String getSql() {
        return sql;
    }
    public void setSql(String sql) {
        this.sql = sql;
    }
    public String getControlType() {
        return controlType;
    }
    public void setControlType(String controlType) {
        this.controlType = controlType;
    }
    public boolean isTransaction() {
        return isTransaction;
    }
    public void setTransaction(boolean isTransaction) {
        this.isTransaction = isTransaction;
    }
}
