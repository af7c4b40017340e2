/*
 * Runnable that records one outgoing mail as a MAIL row with STATUS 0 through PersistentTool on
 * MainResource.DefaultDBSource. Built with a single operator id and address, run inserts them as
 * given. Built with an operator id array, it looks up those operators' EMAIL values in PORTAL_OPER
 * and stores the comma-joined addresses. A successful insert is committed; on any exception run
 * rolls back and prints the stack trace instead of throwing, so the starting thread sees no
 * failure.
 */
package com.privenex.engine.mail;

import com.privenex.common.bean.BaseBean;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.main.MainResource;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

public class NewMail
    implements Runnable {
  private String subject;
  private String[] operids = null;
  private String content;
  private MainContext maincontext;
  private String operid;
  private String address;

  public void run() {
    PersistentTool persistenttool = PersistentTool.getInstance(
        MainResource.DefaultDBSource,true);
    // A null or empty id array selects the single-address path, which is always the case for the
    // operid/address constructor.
    if (operids == null || operids.length == 0) {
      try {
        BaseBean bean = new BaseBean();
        bean.setTableName("MAIL");
        bean.put("MAILID", new Integer(com.privenex.common.util.seqgener.KeyGen.getKey("MAIL")));
        bean.put("OPERIDS",operid);
        bean.put("TO",address);
        bean.put("SUBJECT", subject);
        bean.put("CONTENT", content);
        bean.put("DATE", com.privenex.common.util.Datelet.getCurrentDate());
        bean.put("TIME", com.privenex.common.util.Datelet.getCurrentTime());
        bean.put("STATUS", new Integer(0));
        persistenttool.add(bean);
        PersistentTool.commit();
      }
      catch (Exception e) {
        try {
          PersistentTool.rollback();
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        e.printStackTrace();
      }
      return;
    }
    PageRoll pr = new PageRoll();
    String targetOperid = "";
    StringBuffer sql = new StringBuffer(
        "SELECT OPERID,EMAIL FROM PORTAL_OPER WHERE OPERID IN (");
    for (int i = 0; i < operids.length; i++) {
      // targetOperid keeps a trailing comma, so ids {"a","b"} store OPERIDS "a,b," while the query
      // ends IN ('a' ,'b').
      targetOperid += operids[i] + ",";
      // 转义单引号，防止拼接到SQL中的编号破坏语句
      String quoted = String.valueOf(operids[i]).replace("'", "''");
      // For an id x'y the list receives 'x''y'.
      if (i == 0) {
        sql.append("'" + quoted + "'");
      }
      else {
        sql.append(" ,'" + quoted + "'");
      }
    }
    pr.setSql(sql.toString() + ")");
    try {
      BaseBean[] beans = persistenttool.query(pr);
      // If none of the ids match an operator, no MAIL row is written and nothing is committed.
      if (beans == null || beans.length <= 0) {
        return;
      }
      BaseBean bean = new BaseBean();
      bean.setTableName("MAIL");
      bean.put("MAILID", new Integer(com.privenex.common.util.seqgener.KeyGen.getKey("MAIL")));
      bean.put("OPERIDS", targetOperid);
      StringBuffer to = new StringBuffer();
      for (int i = 0; i < beans.length; i++) {
        // Operators without an EMAIL value are skipped; if all are skipped, the row is still
        // inserted with an empty TO.
        if (beans[i].get("EMAIL") == null ||
            beans[i].get("EMAIL").toString().length() <= 0) {
          continue;
        }
        if (to.length() == 0) {
          to.append(beans[i].get("EMAIL").toString());
        }
        else {
          to.append("," + beans[i].get("EMAIL").toString());
        }
      }
      bean.put("TO",to.toString());
      bean.put("SUBJECT", subject);
      bean.put("CONTENT", content);
      bean.put("DATE", com.privenex.common.util.Datelet.getCurrentDate());
      bean.put("TIME", com.privenex.common.util.Datelet.getCurrentTime());
      bean.put("STATUS", new Integer(0));
      persistenttool.add(bean);
      PersistentTool.commit();
    }
    catch (Exception e) {
      try {
        PersistentTool.rollback();
      }
      catch (Exception ex1) {
        ex1.printStackTrace();
      }
      e.printStackTrace();
    }

  }

  /**
   * This constructor leaves operid and address null, so run takes the lookup path when the array
   * is non-empty.
   */
  public NewMail(MainContext maincontext, String[] operids, String subject,
                 String content) {
    this.maincontext = maincontext;
    this.operids = operids;
    this.subject = subject;
    this.content = content;
  }
  /**
   * operids stays null here, so run inserts operid and address directly.
   */
  public NewMail(String operid, String address, String subject,
                 String content) {
    this.operid = operid;
    this.address = address;
    this.subject = subject;
    this.content = content;
  }

}
