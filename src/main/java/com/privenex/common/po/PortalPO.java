/*
 * ESSPO subclass for portal code in which every hook returns null or does nothing. Its useful part
 * is the constructor, which loads the common and transactional PersistentTool instances from
 * resources/workflow.cfg.xml into the static ESSPO fields.
 */
package com.privenex.common.po;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.hibernate.PersistentTool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>
 * Title:PortalPO
 * </p>
 * <p>
 * Description:Portal的PO类,它将为portal项目提供数据操作的接口
 * 
 * </p>
 */

public class PortalPO extends ESSPO
{

    public PortalPO()
    {
     // 这里需要给这两个持久化对象赋值，否则commonPersistent与tranPersistent为null
        PortalPO.commonPersistent = PersistentTool
                .getInstance("resources/workflow.cfg.xml", false,
                        "COMMONPERSISTENT");
        // The fields are static, so each construction reassigns the tools seen by every ESSPO
        // subclass and by ESSTransaction; flag true and the name TRANPERSISTENT are used for the
        // transactional instance.
        PortalPO.tranPersistent = PersistentTool.getInstance(
                "resources/workflow.cfg.xml", true, "TRANPERSISTENT");
        
    }

    public BaseBean getBaseBean()
    {

        // With a null bean and table name, table-based methods such as add, getSql and retrieve
        // have nothing to work with; the inherited methods that take SQL text do not depend on
        // these hooks.
        return null;
    }

    public String getTableName()
    {

        return null;
    }

    public String getColumnNames()
    {
        return null;

    }

    public String getInsertValuesString()
    {
        return null;

    }

    public String getUpdateValuesString()
    {
        return null;

    }

    public FormBean fetchResult(ResultSet rs) throws SQLException
    {
        return null;

    }

    public void prepareInsertStatement(PreparedStatement ps)
            throws SQLException
    {

    }

    public void prepareUpdateStatement(PreparedStatement ps)
            throws SQLException
    {

    }

    public FormBean[] fetchResult(BaseBean[] baseBean) throws SQLException
    {
        return null;

    }

}
