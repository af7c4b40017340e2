/*
 * Carries one data-dictionary entry as eight String properties, each with a getter and a setter
 * that store and return the value unchanged; every field starts null.
 */
package com.privenex.portal.datadic;

import com.privenex.common.bean.FormBean;

/**
 * One data-dictionary entry (see DatadicPO): the column name in upper and in mixed case, its
 * Chinese label, type, length, table, whether it is a table column, and a remark.
 */
public class DatadicFormBean extends FormBean {
  /**
   * The upper and mixed case names are held apart; setting one never updates the other.
   */
  private String fieldupper = null;
  private String fieldmixed = null;
  private String chinese = null;
  private String type = null;
  /**
   * length and istablecolumn are text too, so turning them into a number or a flag is up to the
   * code that reads them.
   */
  private String length = null;
  private String table = null;
  private String istablecolumn = null;
  private String explain = null;

  public DatadicFormBean() {
  }

  public String getFieldupper() {
    return fieldupper;
  }

  public void setFieldupper(String fieldupper) {
    this.fieldupper = fieldupper;
  }

  public String getFieldmixed() {
    return fieldmixed;
  }

  public void setFieldmixed(String fieldmixed) {
    this.fieldmixed = fieldmixed;
  }

  public String getChinese() {
    return chinese;
  }

  public void setChinese(String chinese) {
    this.chinese = chinese;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getLength() {
    return length;
  }

  public void setLength(String length) {
    this.length = length;
  }

  public String getTable() {
    return table;
  }

  public void setTable(String table) {
    this.table = table;
  }

  public String getIstablecolumn() {
    return istablecolumn;
  }

  public void setIstablecolumn(String istablecolumn) {
    this.istablecolumn = istablecolumn;
  }

  public String getExplain() {
    return explain;
  }

  public void setExplain(String explain) {
    this.explain = explain;
  }
}
