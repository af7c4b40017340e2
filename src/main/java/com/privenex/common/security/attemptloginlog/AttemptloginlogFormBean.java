package com.privenex.common.security.attemptloginlog;

import com.privenex.common.bean.FormBean;

/**
 * Carries one ATTEMPTLOGINLOG row between the web form and the BO. loginid and logindate hold the
 * row's values, while the Flag pair holds the key the row had before editing, which
 * AttemptloginlogBO.update uses to locate the row.
 */
public class AttemptloginlogFormBean extends FormBean
{   
  private String loginid=null;
  /**
   * Typed as Timestamp so the value binds straight into setTimestamp in AttemptloginlogPO.
   */
  private java.sql.Timestamp logindate=null;
  private String loginidFlag=null;
  private java.sql.Timestamp logindateFlag=null;
  public  String getLoginid()
  {
    return loginid;
  }
  public void setLoginid(String loginid)
  {
    this.loginid=loginid;
  }
  
  public  java.sql.Timestamp getLogindate()
  {
    return logindate;
  }
  public void setLogindate(java.sql.Timestamp logindate)
  {
    this.logindate=logindate;
  }
  
  public  String getLoginidFlag()
  {
    return loginidFlag;
  }
  public void setLoginidFlag(String loginidFlag)
  {
    this.loginidFlag=loginidFlag;
  }
  
  public  java.sql.Timestamp getLogindateFlag()
  {
    return logindateFlag;
  }
  public void setLogindateFlag(java.sql.Timestamp logindateFlag)
  {
    this.logindateFlag=logindateFlag;
  }
}
