/*
 * Static checks on workflow records. Each method builds SQL text with values escaped by esc, runs
 * it through PersistentTool on the workflow configuration, and reads only the first row returned.
 * Where the first of an ordered set is wanted, the dialect from getDBStyle chooses between a
 * ROWNUM subquery and a DB2 rownumber() window. Errors inside the try blocks are printed and
 * swallowed, so callers get the method's default answer: false, null or an empty string.
 */
package com.privenex.common.util.web;

import com.privenex.common.bean.BaseBean;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.DataBaseType;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.SQLException;

public class SearchHistory {

      // 根据instanceid 判断是否可以
    public static boolean SearchHistory(String instanceid,String operid) {

		PersistentTool persistentTool = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false);
		// false is also the result whenever an exception lands in the catch, for example when
		// indexing an empty count result.
		boolean flag = false;

		PageRoll roll = new PageRoll();
		try {

			// 判断是不是子流程。

			String if_subflow = "select count(*) as num from FLW_INSTANCE where INSTANCEID <> CALLINSTID AND "
					+ "INSTANCEID = '" + esc(instanceid) + "'";

			roll.setSql(if_subflow);
			BaseBean[] bean_ifsubflow = persistentTool.query(roll);

			// A nonzero count means INSTANCEID differs from CALLINSTID for this instance, and such
			// an instance is refused.
			int sublow_num = (Integer) bean_ifsubflow[0].get("num");

			if (sublow_num != 0) {
				return false;
			}

			// 查询 steptype = 1 的步骤数，如果大于1则返回false

			String flowstep = "select count(*) as num from flw_inststep where INSTANCEID = '"
					+ esc(instanceid) + "' and steptype = 1";
			
			roll.setSql(flowstep);
			BaseBean[] bean_flowstep = persistentTool.query(roll);

			int flowstep_num = (Integer) bean_flowstep[0].get("num");
			
			if(flowstep_num > 1){
				return false;
			}

			// If getDBStyle throws, db_type keeps 0 and the query text is chosen from that value.
			int db_type = 0;
			try {
				db_type = persistentTool.getDBStyle();
			} catch (SQLException e2) {
				e2.printStackTrace();
			}

			String select_history = "";
			if (db_type != DataBaseType.DB2) {

				// The ordering sits inside the subquery because ROWNUM is assigned before an ORDER
				// BY at the same level. Wrapping it yields the row with the lowest TASKNO.
				select_history = "select BELONG_TO from(select BELONG_TO from FLW_HISTORYTASK where INSTANCEID = '"
						+ esc(instanceid) + "' order by TASKNO asc" + ") where ROWNUM = 1";
			} else {
				// DB2 numbers the rows by TASKNO with rownumber() and keeps RN = 1, which is the
				// same earliest task.
				select_history = "select BELONG_TO from(select BELONG_TO,rownumber() over(order by TASKNO asc) as RN from "
						+ "FLW_HISTORYTASK where INSTANCEID = '"
						+ esc(instanceid)
						+ "' order by TASKNO asc"
						+ ") AA where RN = 1";
			}

			roll.setSql(select_history);
			BaseBean[] bean = persistentTool.query(roll);

			// No history yet counts as allowed. Otherwise the earliest task's owner must equal
			// operid, with both trimmed.
			if (bean == null) {
				flag = true;
			} else if (bean.length == 0) {
				flag = true;
			} else {
				// A null BELONG_TO or operid throws here, and the catch then returns false.
				String his_operid = (String) bean[0].get("BELONG_TO");
				if (his_operid.trim().equals(operid.trim())) {
					flag = true;
				} else {
					flag = false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

    // 判断业务凭证的创建人和提交人是不是相同人。
    public static boolean SearchHistory_forVouMng(String instanceid,String operid) {
		PersistentTool persistentTool = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false);
		// Returns true only when the instance is not a sub-instance and the first and last history
		// tasks (lowest and highest TASKNO) both belong to operid; no history also gives true.
		// Unlike SearchHistory, this method does not check the steptype count. Example: TASKNO 1
		// by "u1" and TASKNO 2 by "u2" with operid "u1" give false.
		boolean flag = false;
		PageRoll roll = new PageRoll();
		try {
			String if_subflow = "select count(*) as num from FLW_INSTANCE where INSTANCEID <> CALLINSTID AND "
					+ "INSTANCEID = '" + esc(instanceid) + "'";
			roll.setSql(if_subflow);
			BaseBean[] bean_ifsubflow = persistentTool.query(roll);

			String sublow_num = String.valueOf((Integer) bean_ifsubflow[0]
					.get("num"));
			if (sublow_num.equals("0")) {

			} else {
				return false;
			}

			int db_type = 0;
			try {
				db_type = persistentTool.getDBStyle();
			} catch (SQLException e2) {

				e2.printStackTrace();
			}

			String select_history_opener = "";
			String select_history_submiter = "";
			if (db_type != DataBaseType.DB2) {

				select_history_opener = "select BELONG_TO from(select BELONG_TO from FLW_HISTORYTASK where INSTANCEID = '"
						+ esc(instanceid) + "' order by TASKNO asc" + ") where ROWNUM = 1";
				select_history_submiter = "select BELONG_TO from(select BELONG_TO from FLW_HISTORYTASK where INSTANCEID = '"
						+ esc(instanceid) + "' order by TASKNO desc) where ROWNUM = 1";
			} else {
				select_history_opener = "select BELONG_TO from(select BELONG_TO,rownumber() over(order by TASKNO asc) as RN from "
						+ "FLW_HISTORYTASK where INSTANCEID = '"
						+ esc(instanceid)
						+ "' order by TASKNO asc"
						+ ") AA where RN = 1";
				select_history_submiter = "select BELONG_TO from(select BELONG_TO,rownumber() over(order by TASKNO desc) as RN from "
						+ "FLW_HISTORYTASK where INSTANCEID = '"
						+ esc(instanceid)
						+ "' order by TASKNO desc"
						+ ") AA where RN = 1";
			}

			roll.setSql(select_history_opener);
			BaseBean[] bean = persistentTool.query(roll);
			if (bean == null) {
				flag = true;
			} else if (bean.length == 0) {
				flag = true;

			} else {
				String opener_operid = (String) bean[0].get("BELONG_TO");
				// The submitter query runs only when an opener exists. An empty result fails at
				// index 0, and the method returns false.
				roll.setSql(select_history_submiter);
				BaseBean[] bean_submiter = persistentTool.query(roll);
				String submit_operid = (String) bean_submiter[0]
						.get("BELONG_TO");
				if (opener_operid.trim().equals(operid.trim())
						&& opener_operid.trim().equals(submit_operid.trim())) {
					flag = true;
				} else {
					flag = false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

    // 查找taskno
    public static String SearchTaskNo(String instanceid,String operid,String stepid){

		PersistentTool persistentTool = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false);
		// Returns the TASKNO of the first pending task for the instance, trimmed operator and
		// step, or null when none matches or the query fails.
		String taskno = null;
		int db_type = 0;
		try {
			db_type = persistentTool.getDBStyle();
		} catch (SQLException e2) {

			e2.printStackTrace();
		}
		String select_history = "";
		// The non-DB2 branch trims with trim() and the DB2 branch with ltrim(rtrim()).
		// operid.trim() runs outside the try, so a null operid throws a NullPointerException to
		// the caller.
		if (db_type != DataBaseType.DB2) {

			select_history = "select TASKNO from FLW_WAITTASK where INSTANCEID = '"
					+ esc(instanceid) + "' and trim(BELONG_TO) = '" + esc(operid.trim()) + "' and FLOWSTEP = '"
					+ esc(stepid) + "'";
		} else {
			select_history = "select TASKNO from FLW_WAITTASK where INSTANCEID = '"
					+ esc(instanceid)
					+ "' and ltrim(rtrim(BELONG_TO)) = '"
					+ esc(operid.trim())
					+ "' and FLOWSTEP = '" + esc(stepid) + "'";
		}
		PageRoll roll = new PageRoll();
		roll.setSql(select_history);
		try {
			BaseBean[] bean = persistentTool.query(roll);
			if (bean == null) {

			} else if (bean.length == 0) {

			} else {
				// String.valueOf turns a null TASKNO column into the text "null".
				taskno = String.valueOf(bean[0].get("TASKNO"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return taskno;
	}

    // 查看是否是小复核
    public static boolean workflow_isxiaofuhe(String instanceid,String flowstep,String operid){
		// Returns true only when the record's transtatus is 3 and the first history task at the
		// given step or steps belongs to operid.
		boolean flag = false;
		PersistentTool persistentTool = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false);

		PageRoll roll = new PageRoll();
		String sql_select_ifchecked = "select transtatus from B_WF_VOUMNG where instanceid = '"
				+ esc(instanceid) + "'";
		String sql_select_fh_oper="";
		// A flowstep containing a comma is matched with IN as a list of steps. Any other flowstep
		// is matched as one quoted step.
		if(flowstep.indexOf(",")>=0)
		{
		
		 sql_select_fh_oper = "select belong_to from flw_historytask where "
				+ "instanceid = '" + esc(instanceid) + "' and flowstep in (" + flowstep + ")";
		}
		else
			sql_select_fh_oper = "select belong_to from flw_historytask where "
				+ "instanceid = '" + esc(instanceid) + "' and flowstep = '" + esc(flowstep) + "'";
		roll.setSql(sql_select_ifchecked);
		try {
			BaseBean[] beans_ifchecked = persistentTool.query(roll);
			if (beans_ifchecked != null) {
				if (beans_ifchecked.length != 0) {
					int transtatus = (Integer) beans_ifchecked[0].get("transtatus");
					if (transtatus == 3) {// 查看该业务是否是正在复核或者,已经完成复核的业务。
						roll.setSql(sql_select_fh_oper);
						BaseBean[] beans_fh_oper = persistentTool.query(roll);
						if (beans_fh_oper != null) {
							if (beans_fh_oper.length == 0) {
								
							} else {
								// The first row returned is used, and the query applies no
								// ordering.
								String fh_oper = (String) beans_fh_oper[0]
										.get("belong_to");
								if (fh_oper.trim().equals(operid.trim())){// 如果该业务是该用户复核。
									flag = true;
								}
							}
						} else {
							
						}
					}
				}
			} else {
				
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return flag;
	}
    
    // 查询flowid
    public static String select_flowid(String instanceid){
		// Stays empty when the instance is missing or the query fails. Otherwise it holds the
		// integer flowid as text.
		String flowid = "";
		PersistentTool persistentTool = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false);
		PageRoll roll = new PageRoll();
		String select_flowid_sql = "select flowid from flw_instance where instanceid = '" + esc(instanceid) + "'";
		roll.setSql(select_flowid_sql);
		try {
			BaseBean[] bean_flow = persistentTool.query(roll);
			if (bean_flow == null) {

			} else if (bean_flow.length == 0) {

			} else {
				int flowid_int = (Integer) bean_flow[0].get("flowid");
				flowid = String.valueOf(flowid_int);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flowid;
	}
    
    // 查询小复核 stepid
    public static String select_fh_stepid(String instanceid,String steps){
		String stepid = "";
		PersistentTool persistentTool = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false);
		PageRoll roll = new PageRoll();
		// Steps are turned into a quoted list. For example, "'S1' , S2" loses its quotes, is
		// trimmed, and each comma with its surrounding spaces becomes "','", giving flowstep in
		// ('S1','S2').
		String select_flowstep = "select flowstep from flw_historytask where instanceid = '" + esc(instanceid) + "' and "
		+ "flowstep in ('" + steps.replace("'", "").trim().replaceAll("\\s*,\\s*", "','") + "')";
		roll.setSql(select_flowstep);
		try {
			BaseBean[] bean_flow = persistentTool.query(roll);
			if (bean_flow == null) {
				
			} else if (bean_flow.length == 0) {
				
			} else {
				// Only the first matching row's step is returned, and "" when nothing matches.
				stepid = (String) bean_flow[0].get("flowstep");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return stepid;
	}
    
    // 查询取得是否是提交人。
    public static boolean submit_oper(String instanceid, String step, String operid) {
		// Both values start empty and stay empty when their query finds nothing, so a match then
		// needs step or operid to be blank after trimming.
		String stepid = "";
		String BELONG_TO = "";
		boolean flag = false;
		PersistentTool persistentTool = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false);
		PageRoll roll = new PageRoll();
		
		int db_type = 0;
		try {
			db_type = persistentTool.getDBStyle();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		// Reads BELONG_TO from the first pending task of the instance, whatever its step.
		String select_belongto = "select BELONG_TO from flw_waittask where instanceid = '" + esc(instanceid) + "'";
		
		String select_flowstep = "";
		
		
		if (db_type != DataBaseType.DB2) {

			// Picks the steptype 1 step with the highest tracestepid, using the same
			// subquery-then-ROWNUM pattern as the history lookups.
			select_flowstep = "select flowstep from (select * from flw_inststep where instanceid = '" + esc(instanceid) + "' and steptype = 1"
					+ " order by tracestepid desc) where ROWNUM = 1";
		} else {
			select_flowstep = "select flowstep from (select flowstep,rownumber() over(order by tracestepid desc) as RN from flw_inststep " +
					"where instanceid = '" + esc(instanceid) + "' and steptype = 1"
					+ " order by tracestepid desc) AA where RN = 1";
		}

		roll.setSql(select_flowstep);
		try {
			BaseBean[] bean_flow = persistentTool.query(roll);
			if (bean_flow == null) {
				
			} else if (bean_flow.length == 0) {
				
			} else {
				stepid = (String) bean_flow[0].get("flowstep");
			}
			roll.setSql(select_belongto);
			BaseBean[] bean_belongto = persistentTool.query(roll);
			if(bean_belongto == null){
				
			}else if(bean_belongto.length==0){
				;
			}else{
				BELONG_TO = (String) bean_belongto[0].get("BELONG_TO");
			}
			
			// Returns true only when that latest step equals step and the pending task's owner
			// equals operid.
			if(stepid.trim().equals(step.trim()) && BELONG_TO.trim().equals(operid.trim())){
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

    /**
     * Doubles each single quote so a value stays inside its SQL string literal; for example, a'b
     * becomes a''b. A null value is returned unchanged and then concatenates as the text null.
     */
    private static String esc(String s) {
		return s == null ? null : s.replace("'", "''");
	}
   
}
