/*
 * Contract for a query source: it supplies its SQL and turns a JDBC ResultSet into a FormBean.
 */
package com.privenex.common.po;

import com.privenex.common.bean.FormBean;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ESSPLQueryInterface {
  public String getQuerySQL();
  public FormBean fetchResult(ResultSet rs)throws SQLException;
}
