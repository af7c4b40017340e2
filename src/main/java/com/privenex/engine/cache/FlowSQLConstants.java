/*
 * Holds the flow header query text, ending at A.FLOWID= so a caller appends the flow id.
 */
package com.privenex.engine.cache;

public abstract interface FlowSQLConstants
{
  public static final String FLOWSQL = "SELECT A.FLOWID,FLOWNAME,CURRVERS,NEWVERS,UPGRDATE,FLOWSORT,ADMINDEP,INTCLASS,CREATEDATE,CREATETIME,UPDATEDATE,UPDATETIME,CREATEUSR,UPDATEUSR,FLOWSTATE,FLOWMEMO,B.FLOWTYPE  FROM FLW_DEFINE A ,FLW_VERSION B WHERE A.CURRVERS = B.VERSIONID AND A.FLOWID=";
}
