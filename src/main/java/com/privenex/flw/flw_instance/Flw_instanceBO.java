/*
 * Runs the database work behind the workflow-instance screens by setting up the Flw_instancePO it
 * holds and then calling one of its operations. Keyed reads, updates and deletes first set a where
 * clause on INSTANCEID, while add only binds the form bean. query turns a bean's filled filter
 * fields into one where clause, reads a page of ten rows ordered by INSTANCEID, then adds each
 * row's FLOWNAME from FLW_DEFINE.
 */
package com.privenex.flw.flw_instance;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

public class Flw_instanceBO extends ESSBO {
  /**
   * Shared by all calls on this BO; each method sets the where clause or form it needs before
   * running its operation.
   */
  Flw_instancePO po = new Flw_instancePO();

  public int add(Flw_instanceFormBean bean) throws Exception {
    po.setFlw_instanceForm(bean);
    return po.add();

  }

  /**
   * Deletes with one OR of INSTANCEID matches and returns the count from po.delete(). Only the
   * text before each id's first comma is used: ids "12,3" and "15" give INSTANCEID='12' or
   * INSTANCEID='15'. A null array returns 0 and leaves po untouched.
   */
  public int remove(String[] ids) throws Exception {
    if (ids == null)
      return 0;
    String whereClause = "";
    for (int i = 0; i < ids.length; i++) {
      if (!whereClause.equals(""))
        whereClause += " or ";
      // quotes are doubled so the value stays inside the SQL literal
      whereClause += "INSTANCEID='" + ids[i].split(",")[0].replace("'", "''") +
          "'";
    }
    po.setWhereClause(whereClause);
    return po.delete();

  }

  /**
   * Plain columns are added through SQLUtility with the raw field values; the four subselect
   * filters below are added only when their value's text is non-empty. The page is read after
   * ordering and paging are set on po, then passed through setWorkflowName.
   */
  public Result query(int pageNO, Flw_instanceFormBean bean) throws Exception, Exception {
    String whereClause = "";
    Object instanceid = bean.getInstanceid();
    Object versionid = bean.getVersionid();
    Object callinstid = bean.getCallinstid();
    Object callversid = bean.getCallversid();
    Object priminstid = bean.getPriminstid();
    Object primversid = bean.getPrimversid();
    Object createtime = bean.getCreatetime();
    Object stopdate = bean.getStopdate();
    Object stoptime = bean.getStoptime();
    Object createusr = bean.getCreateusr();
    Object creatororg=bean.getCreatororgid();
    Object owner=bean.getOwnerid();
    Object ownerorg=bean.getOwnerorg();
    Object workflowname=bean.getWorkflowname();
    Object inststate=bean.getStatus();
    Object createdate = bean.getCreatedate();

    whereClause = SQLUtility.addWhereClause(whereClause, "INSTANCEID", instanceid, false);
    whereClause = SQLUtility.addWhereClause(whereClause, "VERSIONID", versionid, false);
    whereClause = SQLUtility.addWhereClause(whereClause, "CALLINSTID", callinstid, false);
    whereClause = SQLUtility.addWhereClause(whereClause, "CALLVERSID", callversid, false);
    whereClause = SQLUtility.addWhereClause(whereClause, "PRIMINSTID", priminstid, false);
    whereClause = SQLUtility.addWhereClause(whereClause, "PRIMVERSID", primversid, false);
    whereClause = SQLUtility.addWhereClause(whereClause, "CREATEDATE", createdate);
    whereClause = SQLUtility.addWhereClause(whereClause, "CREATETIME", createtime, true);
    whereClause = SQLUtility.addWhereClause(whereClause, "CREATEUSR", createusr);
    whereClause = SQLUtility.addLikeClause(whereClause, "STOPDATE", stopdate);
    whereClause = SQLUtility.addWhereClause(whereClause, "STOPTIME", stoptime, true);
    // Filters INSTSTATE by the bean's status field, not by inststate.
    whereClause = SQLUtility.addWhereClause(whereClause, "INSTSTATE", inststate, false);
    // quotes in the filter values are doubled so they stay inside the SQL literals
    if(owner!=null&&owner.toString().length()!=0){
      // Keeps instances with a waiting task whose BELONG_TO is this owner id.
      StringBuffer subWhere = new StringBuffer(whereClause);
      whereClause = SQLUtility.addWhereClause(whereClause,
          "INSTANCEID IN (SELECT INSTANCEID FROM FLW_WAITTASK WHERE BELONG_TO='" + owner.toString().replace("'", "''")+"')");
    }
    if(ownerorg!=null&&ownerorg.toString().length()!=0){
      // Keeps instances with a waiting task assigned to an operator of the organisation with this
      // INNERID.
      StringBuffer subWhere = new StringBuffer(whereClause);
      whereClause = SQLUtility.addWhereClause(whereClause,
          "INSTANCEID IN (SELECT B.INSTANCEID FROM FLW_WAITTASK A,FLW_INSTANCE B,PORTAL_OPER C,PORTAL_ORG D WHERE B.INSTANCEID=A.INSTANCEID AND A.BELONG_TO=C.OPERID AND C.ORGID=D.ORGID AND INNERID='" + ownerorg.toString().replace("'", "''")+"')");
    }
    if(creatororg!=null&&creatororg.toString().length()!=0){
      // Keeps instances created by an operator of the organisation with this INNERID.
      StringBuffer subWhere = new StringBuffer(whereClause);
      whereClause = SQLUtility.addWhereClause(whereClause,
          "INSTANCEID IN (SELECT B.INSTANCEID FROM FLW_INSTANCE B,PORTAL_OPER C,PORTAL_ORG D WHERE B.CREATEUSR=C.OPERID AND C.ORGID=D.ORGID AND INNERID='" + creatororg.toString().replace("'", "''")+"')");
    }
    if(workflowname!=null&&workflowname.toString().length()!=0){
      // Keeps instances whose flow name contains the text, e.g. "leave" becomes like '%leave%'.
      StringBuffer subWhere = new StringBuffer(whereClause);
      whereClause = SQLUtility.addWhereClause(whereClause,
          "INSTANCEID IN(SELECT A.INSTANCEID FROM FLW_INSTANCE A,FLW_DEFINE B WHERE B.FLOWID=A.FLOWID AND B.FLOWNAME like '%"+workflowname.toString().replace("'", "''")+"%')");
    }
    po.setWhereClause(whereClause);
    po.setOrderBy("INSTANCEID");

    po.setCurrpageno(pageNO);
    po.setPagesize(10);

    Result result=po.queryResult();
    result=setWorkflowName(result);
    return result;
  }
  /**
   * Adds FLOWNAME to each row in place, with one FLW_DEFINE query per row, and returns the same
   * Result. FLOWID must parse as an int, or NumberFormatException stops the loop. A query that
   * throws is printed and, like no match, gives "unknow"; with several matches the first is used.
   */
  private Result setWorkflowName(Result result){
	  BaseBean[] basebean=result.getBaseBeans();
	  for(int i=0;i<basebean.length;i++){
		  String flowid = basebean[i].get("FLOWID").toString();
		  int fi = Integer.parseInt(flowid);
		  String sql = "SELECT FLOWNAME FROM FLW_DEFINE WHERE FLOWID="+fi;
		  PersistentTool persistentTool = PersistentTool.getInstance(
	            "resources/workflow.cfg.xml", false);
	  		PageRoll pr=new PageRoll();
	  		pr.setSql(sql);
	  		BaseBean[] bean =null;
	  		try {
				bean = persistentTool.query(pr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(bean!=null&&bean.length!=0){
				String flowname = bean[0].get("FLOWNAME").toString();
		    	basebean[i].put("FLOWNAME", flowname);
			}else{
		    	basebean[i].put("FLOWNAME", "unknow");
			}
	  }
	  return result;
  }
  /**
   * Matches on instanceidFlag, not instanceid, since the update also writes INSTANCEID from the
   * bean and may change it.
   */
  public int update(Flw_instanceFormBean bean) throws Exception {
    String whereClause = "";
    Object instanceid = bean.getInstanceidFlag();
    whereClause = SQLUtility.addWhereClauseKey(whereClause, "INSTANCEID", instanceid, false);
    po.setWhereClause(whereClause);
    po.setFlw_instanceForm(bean);
    return po.update();

  }

  public Flw_instanceFormBean retrieveForm(Flw_instanceFormBean bean) throws Exception {
    String whereClause = "";
    Object instanceid = bean.getInstanceid();
    whereClause = SQLUtility.addWhereClauseKey(whereClause, "INSTANCEID", instanceid, false);
    po.setWhereClause(whereClause);
    return (Flw_instanceFormBean) po.retrieveForm();

  }

}
