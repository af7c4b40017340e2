/*
 * Business layer for system records in PORTAL_SYSTEMS and their property mappings in
 * PORTAL_SYSMAPPROP, and it clears PORTAL_OPERMAP rows when a property is dropped. One SystemsPO
 * field is shared by all methods, and each call sets its where clause, order or form before using
 * it, so a setting left by an earlier call on the same instance stays unless it is overwritten.
 * add and update run the record write and the mapping statements in one ESSTransaction, rolling
 * back and rethrowing on failure. Values are passed through escape before they go into SQL text.
 */
package com.privenex.portal.systems;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.po.PortalPO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;
import com.privenex.common.util.seqgener.KeyGen;

public class SystemsBO
    extends ESSBO {
  SystemsPO po = new SystemsPO();

  public SystemsBO() {
  }

  //转义单引号，用于拼接SQL字面值
  private static String escape(String value) {
    // Doubles each single quote, so O'Neil becomes O''Neil inside a quoted literal; null comes
    // back as null.
    return value == null ? null : value.replace("'", "''");
  }

  public int add(SystemsFormBean bean) throws Exception {
    // A new key is taken before the insert and set on the bean, so the system row and its mapping
    // rows share it.
    String sysID = KeyGen.getKey(po.getTableName(), 8);
    bean.setSysID(sysID);
    po.setSystemsForm(bean);
    ESSTransaction trans = new ESSTransaction();
    trans.begin();
    int rows = 0;
    try {
      rows = trans.add(po);
      String sql;
      // propDesc is read at the same index as propID, so it must be at least as long; a null
      // propID array inserts no mapping rows.
      for (int i = 0; (bean.getPropID() != null && i < bean.getPropID().length); i++) {
        sql = "INSERT INTO PORTAL_SYSMAPPROP (SYSID, PROPID, PROPDESC) VALUES ('"
            + escape(sysID) + "', '"
            + escape(bean.getPropID()[i]) + "', '"
            + escape(bean.getPropDesc()[i]) + "')";
        rows += trans.executeUpdate(sql);
      }
      trans.commit();
    } catch (Exception e) {
      trans.rollback();
      throw e;
    }

    // The count is the rows written for the system record plus every mapping row inserted.
    return rows;
  }

  public int remove(String[] ids) throws Exception {
    po.setWhereClause("SYSID in(" + SQLFormat.joinAsList(ids, true) + ")");
    return po.delete();
  }

  public Result query(int pageNO, SystemsFormBean bean) throws Exception, Exception {
    String whereClause = "";
    // Both queries leave out rows whose SYSID is this fixed literal.
    whereClause = "SYSID <> '00000000'";
    po.setWhereClause(whereClause);
    po.setOrderBy("SYSID");
    // Asks for page pageNO with a size argument of 10.
    po.setResultPage(10, pageNO);
    return po.queryResult();
  }

  public Result query() throws Exception, Exception {
    String whereClause = "";
    whereClause = "SYSID <> '00000000'";
    po.setWhereClause(whereClause);
    po.setOrderBy("SYSID");
    return po.queryResult();
  }

  public int update(SystemsFormBean bean) throws Exception {
    // Set before trans.update(po) so that the update is limited to this SYSID.
    po.setWhereClause("SYSID='" + escape(bean.getSysID()) + "'"); //添加SYSID条件，以便生成SQL更新语句
    po.setSystemsForm(bean);
    ESSTransaction trans = new ESSTransaction();
    trans.begin();
    int rows = 0;
    try {
      rows = trans.update(po);

      String sql;
      //删除相应操作的对应映射
      sql = "DELETE FROM PORTAL_OPERMAP WHERE SYSID = '" + escape(bean.getSysID()) + "'"
          + " and PROPID in (" + SQLFormat.joinAsList(bean.getOldPropID(), true) + ")"
          + " and PROPID not in (" + SQLFormat.joinAsList(bean.getPropID(), true) + ")";
      rows += trans.executeUpdate(sql);
      //删除相应操作属性映射
      sql = "DELETE FROM PORTAL_SYSMAPPROP WHERE SYSID = '" + escape(bean.getSysID()) + "'"
          + " and PROPID in (" + SQLFormat.joinAsList(bean.getOldPropID(), true) + ")"
          + " and PROPID not in (" + SQLFormat.joinAsList(bean.getPropID(), true) + ")";
      rows += trans.executeUpdate(sql);
      //添加新属性对应表项
      for (int i = 0; (bean.getPropID() != null && bean.getPropID().length != 0 && i < bean.getPropID().length); i++) {
        boolean bIn = false;
        int j = 0;
        for (j = 0; (bean.getOldPropID() != null && j < bean.getOldPropID().length); j++) {
          if (bean.getPropID()[i].equals(bean.getOldPropID()[j])) {
            bIn = true;
            break;
          }
        }
        if (bIn) {
          continue;
        }
        sql = "INSERT INTO PORTAL_SYSMAPPROP (SYSID, PROPID, PROPDESC) VALUES ('"
            + escape(bean.getSysID()) + "', '"
            + escape(bean.getPropID()[i]) + "', '"
            + escape(bean.getPropDesc()[i]) + "')";
        System.out.println(sql);
        rows += trans.executeUpdate(sql);
      }
      trans.commit();
    } catch (Exception e) {
      trans.rollback();
      throw e;
    }
    return rows;
  }

  /**
   * 获得特定的系统信息
   *
   * @param bean
   *            SystemsFormBean
   * @return SystemsFormBean
   * @throws Exception
   */
  public SystemsFormBean retrieveForm(SystemsFormBean bean) throws Exception {
    // Finds the record by SYSID only; no other bean field is used in the lookup.
    po.setWhereClause("SYSID='" + escape(bean.getSysID()) + "'");
    return (SystemsFormBean) po.retrieveForm();
  }

  public SystemsFormBean getSystem(String sysID) throws Exception {
    SystemsFormBean bean = new SystemsFormBean();
    bean.setSysID(sysID);
    return retrieveForm(bean);
  }

  public BaseBean[] getSysMapProps(String sysID) throws Exception, Exception {
    return new PortalPO().query("SELECT PROPID, PROPDESC FROM PORTAL_SYSMAPPROP "
                                                    + "WHERE SYSID = '" + escape(sysID) + "'");
  }

  /**
   * 获得所有的系统信息列表
   *
   * @return String[][]，0位为SYSID，1位为SYSNAME
   */
  public String[][] getSystems() throws Exception, Exception {
    String[][] systems = null;
    BaseBean[] baseBeans = new PortalPO().query("SELECT SYSID, SYSNAME FROM PORTAL_SYSTEMS ORDER BY SYSID");
    // Returns null, not an empty array, when the table has no rows.
    if (baseBeans == null || baseBeans.length == 0) {
      return systems;
    }
    systems = new String[baseBeans.length][2];
    for (int i = 0; i < baseBeans.length; i++) {
      BaseBean baseBean = baseBeans[i];
      //SYSID
      systems[i][0] = (String) baseBean.get("SYSID");
      //SYSNAME
      systems[i][1] = (String) baseBean.get("SYSNAME");
    }
    return systems;
  }

  /**
   * 获得所有的系统信息
   *
   * @return SystemsFormBean[]
   */
  public SystemsFormBean[] getAllSystemsInfo() throws Exception {
    // Only the order is set here, and the where clause last set on po by this instance is left in
    // place.
    po.setOrderBy("SYSID");
    FormBean[] formBeans = po.retrieve();
    SystemsFormBean[] rtn = null;
    if (formBeans != null) {
      rtn = new SystemsFormBean[formBeans.length];
      for (int i = 0; i < formBeans.length; i++) {
        rtn[i] = (SystemsFormBean) formBeans[i];
      }
      return rtn;
    }
    return rtn;
  }

}
