package com.privenex.adp.msgdictionary;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;
import com.privenex.common.util.SQLUtility;

import java.sql.SQLException;

/**
 * <p>
 * Description: 数据字典管理
 * </p>
 */

public class MSG_DICTIONARYBO extends ESSBO {
  MSG_DICTIONARYPO po = new MSG_DICTIONARYPO();

  public MSG_DICTIONARYBO() {
  }

  // 转义单引号，防止SQL注入
  private static String escape(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * 添加数据字典
   * 
   * @throws Exception
   * @return rows
   */
  public int add(MSG_DICTIONARYFormBean bean) throws Exception {
    // 判断是否存在相同的数据字典编码
    String strsql = new StringBuilder("SELECT COUNT(*) as COUNT FROM MSG_DICTIONARY WHERE DICID='").append(escape(bean.getDICID())).append("'").toString();
    BaseBean baseBean = po.queryBean(strsql);
    if (baseBean != null && ((Integer) baseBean.get("COUNT")).intValue() != 0) {
      throw new Exception(new StringBuilder("数据字典的编码已经存在!编码为：").append(bean.getDICID()).toString());
    }
    po.setMSG_DICTIONARYForm(bean);
    int rows = po.add();
    return rows;
  }

  /**
   * 删除数据字典
   * 
   * @throws Exception
   * @return rows
   */
  public int remove(String[] ids) throws Exception {
    po.setWhereClause(new StringBuilder("DICID in(").append(SQLFormat.joinAsList(ids, true)).append(")").toString()
            );
    int rows = po.delete();
    return rows;

  }

  /**
   * 根据模糊查询条件进行分页查询
   * 
   * @throws SQLException,Exception
   * @return result
   */
  public Result query(int pageNO, MSG_DICTIONARYFormBean bean) throws SQLException, Exception {

    String whereClause = "";
    Object DICID = bean.getDICID();
    Object DICNAME = bean.getDICNAME();
    whereClause = SQLUtility.addWhereClause(whereClause, "DICNAME", DICNAME);
    whereClause = SQLUtility.addWhereClause(whereClause, "DICID", DICID);
    po.setWhereClause(whereClause);
    po.setResultPage(10, pageNO);

    po.setPagesize(10);
    po.setCurrpageno(pageNO);
    Result result = po.queryResult();
    return result;

  }

  /**
   * 更新数据字典
   * 
   * @throws Exception
   * @return rows
   */
  public int update(MSG_DICTIONARYFormBean bean) throws Exception {
    po.setWhereClause(new StringBuilder("DICID='").append(escape(bean.getDICID())).append("'").toString()
            );
    po.setMSG_DICTIONARYForm(bean);
    int rows = po.update();
    return rows;
  }

  /**
   * 获得指定数据字典条码的数据字典数据
   * 
   * @param bean
   * @throws Exception
   * @return MSG_DICTIONARYFormBean
   */
  public MSG_DICTIONARYFormBean retrieveForm(MSG_DICTIONARYFormBean bean) throws Exception {
    po.setWhereClause(new StringBuilder("DICID='").append(escape(bean.getDICID())).append("'").toString()
            );
    return (MSG_DICTIONARYFormBean) po.retrieveForm();

  }

}
