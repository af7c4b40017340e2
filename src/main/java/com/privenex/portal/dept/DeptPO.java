/*
 * Maps the PORTAL_DEPT table (DEPTID, DEPTNAME) to DeptFormBean for the PortalPO base class. The
 * caller stores a bean with setDeptForm before an insert or update. The insert and update strings
 * each bind their two placeholders from that bean in column order through the prepare methods. The
 * fetchResult overloads turn ResultSet rows or BaseBean maps back into beans with only those two
 * fields.
 */
package com.privenex.portal.dept;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>部门操作类</p>
 */
public class DeptPO extends PortalPO {

    /** bean对象 */
    DeptFormBean formBean = new DeptFormBean();

    /** 构造方法 */
    public DeptPO() {}
    
    /**
     * <code>getDeptForm</code>方法得到部门表单bean
     * 
     * @return DeptFormBean
     */
    public DeptFormBean getDeptForm() {
        return formBean;
    }

    /**
     * <code>setDeptForm</code>方法设置部门表单bean
     * 
     * @param formBean DeptFormBean
     */
    public void setDeptForm(DeptFormBean formBean) {
        this.formBean = formBean;
    }

    /**
     * 根据ResultSet得到form对象
     * 
     * @param rs ResultSet，查询结果集
     * @throws SQLException
     * @return FormBean
     */
    @Override
    public FormBean fetchResult(ResultSet rs) throws SQLException {
        // Reads only DEPTID and DEPTNAME, so status and orgID on the returned bean stay unset.
        DeptFormBean bean = new DeptFormBean();

        bean.setDeptID(rs.getString("DEPTID"));
        bean.setDeptName(rs.getString("DEPTNAME"));

        return bean;
    }

    /**
     * <code>fetchResult</code>方法根据查询得到的bean列表返回FormBean数组。
     * 
     * @param baseBeans BaseBean[]，传递查询结果的bean列表
     * @throws SQLException
     * @return FormBean[]
     */
    @Override
    public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
        // Expects BaseBean keys in uppercase column names, the same keys that getBaseBean writes.
        DeptFormBean[] curForms = new DeptFormBean[baseBeans.length];

        for (int i = 0; i < baseBeans.length; i++) {
            BaseBean curBean = baseBeans[i];
            DeptFormBean bean = new DeptFormBean();
            bean.setDeptID((String)curBean.get("DEPTID"));
            bean.setDeptName((String)curBean.get("DEPTNAME"));
             curForms[i] = bean;
        }

        return curForms;
    }

    /**
     * <code>getColumnNames</code>方法由 PO调用，返回数据表的字段名称
     * 
     * @return String，返回数据表的字段名称
     */
    @Override
    public String getColumnNames() {
        return "DEPTID, DEPTNAME";
    }

    /**
     * <code>getInsertValuesString</code>方法由 PO调用，返回数据表的插入数据
     * 
     * @return String，返回数据表的插入数据
     */
    @Override
    public String getInsertValuesString() {
        // The two placeholders match the two columns in getColumnNames, and prepareInsertStatement
        // fills positions 1 and 2.
        return "?, ?";
    }

    /**
     * <code>getTableName</code>方法由 PO调用，返回数据表的名称
     * 
     * @return String，返回数据表的名称
     */
    @Override
    public String getTableName() {
        return "PORTAL_DEPT";
    }

    /**
     * <code>getUpdateValuesString</code>方法由 PO调用，返回数据表的更新内容
     * 
     * @return String，返回数据表的更新内容
     */
    @Override
    public String getUpdateValuesString() {
     // DEPTID is rewritten with its own value. The caller's where clause chooses the row.
     return "DEPTID=?, DEPTNAME=?";
    }

    /**
     * <code>getBaseBean</code>方法由 PO调用，返回数据表的基本数据表
     * 
     * @return BaseBean，返回数据表的基本数据表
     */
    @Override
    public BaseBean getBaseBean() {
        BaseBean returnBean = new BaseBean();

        // Keys are uppercased to DEPTID and DEPTNAME to match the column names.
        returnBean.put("deptID".toUpperCase(), formBean.getDeptID());
        returnBean.put("deptName".toUpperCase(), formBean.getDeptName());

        return returnBean;
    }

    @Override
    public void prepareInsertStatement( PreparedStatement ps ) throws SQLException {
    	// Binding order must follow getColumnNames: ID first, then name.
    	ps.setString(1, formBean.getDeptID());
    	ps.setString(2, formBean.getDeptName());
    }    
    
    @Override
    public void prepareUpdateStatement( PreparedStatement ps ) throws SQLException {
    	// Binding order must follow getUpdateValuesString, which lists DEPTID before DEPTNAME.
    	ps.setString(1, formBean.getDeptID());
    	ps.setString(2, formBean.getDeptName());
    }
}
