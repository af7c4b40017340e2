/*
 * Business object for history tasks: it turns form beans and key lists into calls on a single
 * Flw_historytaskPO held in a field. Each method first sets up the po and then runs one operation.
 * The setup is a where clause, the form to write, or the page size and number, and the operation
 * is add, update, delete, retrieveForm or queryResult. query filters the history table by the
 * form's fields alone. getMyFlwHistory builds its own SQL instead: a union of history and waiting
 * tasks joined to their flow instances, limited to the calling operator. Its rows come back as
 * forms inside a Result.
 */
package com.privenex.flw.flw_historytask;

import com.privenex.common.bo.ESSBO;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;
import com.privenex.common.util.SQLUtility;
import com.privenex.common.util.StringUtil;

/**
 * 历史待办业务对象类
 * 
 */
public class Flw_historytaskBO extends ESSBO {
	/**
	 * Every method shares this po and sets up its state just before using it. The action creates a
	 * fresh BO for each request.
	 */
	Flw_historytaskPO po = new Flw_historytaskPO();

	/**
	 * 添加新对象
	 * 
	 * @param bean
	 *            表单对象
	 * @return int 成功记录
	 * @throws Exception
	 *             异常信息
	 */
	public int add(Flw_historytaskFormBean bean) throws Exception {

		// The form is copied into po first, and po.add then inserts it. add passes back the int
		// that po.add returns.
		po.setFlw_historytaskForm(bean);

		return po.add();
	}

	/**
	 * 删除历史待办信息
	 * 
	 * @param taskno
	 *            主键
	 * @return 返回信息
	 * @throws Exception
	 */
	public int remove(String taskno[]) throws Exception {

		// Deletes every row whose TASKNO is among the given keys, so {"5","7"} removes tasks 5 and
		// 7 in one statement.
		po.setWhereClause("TASKNO in(" + SQLFormat.joinAsList(taskno, true)
				+ ")");
		return po.delete();
	}

	/**
	 * 查询历史待办信息
	 * 
	 * @param pageNO
	 *            第几页
	 * @param bean
	 *            表单对象
	 * @return Result 历史待办信息集合
	 * @throws Exception
	 */
	public Result query(int pageNO, Flw_historytaskFormBean bean)
			throws Exception {
		String where_clause = ""; // where子串

		Object taskno = bean.getTaskno(); // 任务ID

		Object instanceid = bean.getInstanceid(); // 流程实例ID

		Object flowstep = bean.getFlowstep(); // 流程节点ID

		Object status = bean.getStatus(); // 任务状态

		Object belong_to = bean.getBelong_to(); // 待办任务所属

		Object belong_to_org = bean.getBelong_to_org(); // 待办任务所属的组织机构

		Object belong_to_dept = bean.getBelong_to_dept(); // 待办任务所属的部门

		Object belong_to_role = bean.getBelong_to_role(); // 待办任务所属角色

		Object performer = bean.getPerformer(); // 任务执行人

		Object performer_org = bean.getPerformer_org(); // 任务执行人所属组织机构

		Object performer_dept = bean.getPerformer_dept(); // 任务执行人所属部门

		Object performer_role = bean.getPerformer_role(); // 任务执行人所属角色

		Object taskmode = bean.getTaskmode(); // 待办任务模式

		Object transferid = bean.getTransferid(); // 待办移交人

		Object create_date = bean.getCreate_date(); // 待办创建日期

		Object create_time = bean.getCreate_time(); // 待办创建时间

		Object accepte_date = bean.getAccepte_date(); // 待办接收日期

		Object accepte_time = bean.getAccepte_time(); // 待办接收时间

		Object activation_date = bean.getActivation_date(); // 待办开始日期

		Object activation_time = bean.getActivation_time(); // 待办开始时间

		Object compeletion_date = bean.getCompeletion_date(); // 待办结束日期

		Object compeletion_time = bean.getCompeletion_time(); // 待办结束时间

		Object hastennum = bean.getHastennum(); // 待办催办次数

		// Each SQLUtility call returns where_clause with one more column condition added. Ids,
		// status, mode, times and hastennum go through addWhereClause with false. Text and date
		// columns go through addLikeClause.
		where_clause = SQLUtility.addWhereClause(where_clause, "TASKNO",
				taskno, false);

		where_clause = SQLUtility.addWhereClause(where_clause, "INSTANCEID",
				instanceid, false);

		where_clause = SQLUtility.addLikeClause(where_clause, "FLOWSTEP",
				flowstep);

		where_clause = SQLUtility.addWhereClause(where_clause, "STATUS", status,
				false);

		where_clause = SQLUtility.addLikeClause(where_clause, "BELONG_TO",
				belong_to);

		where_clause = SQLUtility.addLikeClause(where_clause, "BELONG_TO_ORG",
				belong_to_org);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"BELONG_TO_DEPT", belong_to_dept);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"BELONG_TO_ROLE", belong_to_role);

		where_clause = SQLUtility.addLikeClause(where_clause, "PERFORMER",
				performer);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"PERFORMER_ORG", performer_org);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"PERFORMER_DEPT", performer_dept);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"PERFORMER_ROLE", performer_role);

		where_clause = SQLUtility.addWhereClause(where_clause, "TASKMODE",
				taskmode, false);

		where_clause = SQLUtility.addLikeClause(where_clause, "TRANSFERID",
				transferid);

		where_clause = SQLUtility.addLikeClause(where_clause, "CREATE_DATE",
				create_date);

		where_clause = SQLUtility.addWhereClause(where_clause, "CREATE_TIME",
				create_time, false);

		where_clause = SQLUtility.addLikeClause(where_clause, "ACCEPTE_DATE",
				accepte_date);

		where_clause = SQLUtility.addWhereClause(where_clause, "ACCEPTE_TIME",
				accepte_time, false);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"ACTIVATION_DATE", activation_date);

		where_clause = SQLUtility.addWhereClause(where_clause,
				"ACTIVATION_TIME", activation_time, false);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"COMPELETION_DATE", compeletion_date);

		where_clause = SQLUtility.addWhereClause(where_clause,
				"COMPELETION_TIME", compeletion_time, false);

		where_clause = SQLUtility.addWhereClause(where_clause, "HASTENNUM",
				hastennum, false);

		// 设置参数
		po.setWhereClause(where_clause);
		// The page size is fixed at 10, and pageNO picks which page of the filtered rows is read.
		po.setResultPage(10, pageNO);
		// queryResult runs with the where clause set just above. fetchResult then turns its raw
		// rows into forms, which are stored back in the same Result.
		Result result = po.queryResult();

		// 设置查询结果
		result.setForms(po.fetchResult(result.getBaseBeans()));

		return result;
	}

	/**
	 * 查询历史待办信息
	 * 
	 * @param pageNO
	 *            第几页
	 * @param bean
	 *            表单对象
	 * @return Result 历史待办信息集合
	 * @throws Exception
	 */
	public Result getMyFlwHistory(int pageNO, Flw_historytaskFormBean bean,
			UserContext user) throws Exception {

		String sql = "";

		// sql1 and sql2 differ only in the task table: FLW_HISTORYTASK in one, FLW_WAITTASK in the
		// other. Each aliases it h and joins FLW_INSTANCE as i. Both end in "and ", and
		// where_clause supplies the rest of the condition.
		String sql1 = "select i.instanceid from FLW_HISTORYTASK h,FLW_INSTANCE i "
				+ "where i.instanceid=h.instanceid and ";

		String sql2 = "select i.instanceid from FLW_WAITTASK h,FLW_INSTANCE i "
				+ "where i.instanceid=h.instanceid and ";

		String where_clause = ""; // where子串

		Object taskno = bean.getTaskno(); // 任务ID

		Object instanceid = bean.getInstanceid(); // 流程实例ID

		Object flowstep = bean.getFlowstep(); // 流程节点ID

		Object status = bean.getStatus(); // 任务状态

		// The owner criterion comes from the logged-in user, not the form. Any belong_to typed
		// into the form is therefore ignored, and only this operator's tasks are searched.
		Object belong_to = user.getOperID(); // 待办任务所属

		Object belong_to_org = bean.getBelong_to_org(); // 待办任务所属的组织机构

		Object belong_to_dept = bean.getBelong_to_dept(); // 待办任务所属的部门

		Object belong_to_role = bean.getBelong_to_role(); // 待办任务所属角色

		Object performer = bean.getPerformer(); // 任务执行人

		Object performer_org = bean.getPerformer_org(); // 任务执行人所属组织机构

		Object performer_dept = bean.getPerformer_dept(); // 任务执行人所属部门

		Object performer_role = bean.getPerformer_role(); // 任务执行人所属角色

		Object taskmode = bean.getTaskmode(); // 待办任务模式

		Object transferid = bean.getTransferid(); // 待办移交人

		Object create_time = bean.getCreate_time(); // 待办创建时间

		Object accepte_date = bean.getAccepte_date(); // 待办接收日期

		Object accepte_time = bean.getAccepte_time(); // 待办接收时间

		Object activation_date = bean.getActivation_date(); // 待办开始日期

		Object activation_time = bean.getActivation_time(); // 待办开始时间

		Object compeletion_date = bean.getCompeletion_date(); // 待办结束日期

		Object compeletion_time = bean.getCompeletion_time(); // 待办结束时间

		Object hastennum = bean.getHastennum(); // 待办催办次数

		Object flowId = bean.getFlowId(); //流程定义编号

		Object keyInfo = bean.getKeyInfo(); //流程关键字

		Object qryInsCreateDateFrom = bean.getQryInsCreateDateFrom(); //开始日期，流程实例创建日期

		Object qryInsCreateDateTo = bean.getQryInsCreateDateTo(); //结束日期，流程实例创建日期

		//FLW_HISTORYTASK表字段查询条件
		where_clause = SQLUtility.addWhereClause(where_clause, "h.TASKNO",
				taskno, false);

		where_clause = SQLUtility.addWhereClause(where_clause, "h.INSTANCEID",
				instanceid, false);

		where_clause = SQLUtility.addLikeClause(where_clause, "h.FLOWSTEP",
				flowstep);

		// In this query the form's status filters the instance state i.INSTSTATE, not a task
		// column.
		where_clause = SQLUtility.addWhereClause(where_clause, "i.INSTSTATE",
				status, false);

		where_clause = SQLUtility.addLikeClause(where_clause, "h.BELONG_TO",
				belong_to);

		where_clause = SQLUtility.addLikeClause(where_clause, "h.BELONG_TO_ORG",
				belong_to_org);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"h.BELONG_TO_DEPT", belong_to_dept);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"h.BELONG_TO_ROLE", belong_to_role);

		where_clause = SQLUtility.addLikeClause(where_clause, "h.PERFORMER",
				performer);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"h.PERFORMER_ORG", performer_org);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"h.PERFORMER_DEPT", performer_dept);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"h.PERFORMER_ROLE", performer_role);

		where_clause = SQLUtility.addWhereClause(where_clause, "h.TASKMODE",
				taskmode, false);

		where_clause = SQLUtility.addLikeClause(where_clause, "h.TRANSFERID",
				transferid);

		// This five-argument overload treats qryInsCreateDateFrom and qryInsCreateDateTo as a
		// range on h.CREATE_DATE. The form's own create_date is not read in this method.
		where_clause = SQLUtility.addWhereClause(where_clause, "h.CREATE_DATE",qryInsCreateDateFrom,
				qryInsCreateDateTo,true);

		where_clause = SQLUtility.addWhereClause(where_clause, "h.CREATE_TIME",
				create_time, false);

		where_clause = SQLUtility.addLikeClause(where_clause, "h.ACCEPTE_DATE",
				accepte_date);

		where_clause = SQLUtility.addWhereClause(where_clause, "h.ACCEPTE_TIME",
				accepte_time, false);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"h.ACTIVATION_DATE", activation_date);

		where_clause = SQLUtility.addWhereClause(where_clause,
				"h.ACTIVATION_TIME", activation_time, false);

		where_clause = SQLUtility.addLikeClause(where_clause,
				"h.COMPELETION_DATE", compeletion_date);

		where_clause = SQLUtility.addWhereClause(where_clause,
				"h.COMPELETION_TIME", compeletion_time, false);

		where_clause = SQLUtility.addWhereClause(where_clause, "h.HASTENNUM",
				hastennum, false);

		//FLW_INSTANCE表字段查询条件

		where_clause = SQLUtility.addWhereClause(where_clause, "i.FLOWID",
				flowId, false);

		// Flow id and keyInfo filter the instance side of the join. This lets the search cover the
		// flow definition and the instance key text as well as task fields.
		where_clause = SQLUtility.addLikeClause(where_clause, "i.KEYINFO",keyInfo);

		// The same where_clause is appended to both halves, which works because both name the task
		// table h and the instance table i. UNION drops duplicates, so an instance with several
		// matching tasks, or with tasks in both tables, appears once.
		sql = "select * from ((" + sql1 + where_clause + ")union(" + sql2
				+ where_clause + ")) rs";
		// The outer query sorts by instanceid descending, so the highest instance numbers come
		// first. If history holds instance 12 and waiting holds 12 and 15, the rows are 15 then
		// 12.
		String order = " order by instanceid desc";
		sql = sql + order;

		// 设置参数
		po.setResultPage(10, pageNO);
		// The full SQL text is passed in directly, so no po where clause is set in this method.
		// Paging still comes from the setResultPage call just above, and each row carries only
		// instanceid.
		Result result = po.queryResult(StringUtil.convertCodeSetISO(sql));

		// 设置查询结果
		result.setForms(po.fetchResult(result.getBaseBeans()));

		return result;
	}

	/**
	 * 修改信息
	 * 
	 * @param bean
	 *            表单对象
	 * @return int 成功记录
	 * @throws Exception
	 */
	public int update(Flw_historytaskFormBean bean) throws Exception {
		String where_clause = "";

		// The row is matched by tasknoFlag, not taskno. It is located by the key held in
		// tasknoFlag even when the form's taskno differs.
		po.setWhereClause("TASKNO='" + bean.getTasknoFlag() + "'");
		po.setFlw_historytaskForm(bean);
		return po.update();
	}

	/**
	 * 读取单个信息
	 * 
	 * @param bean
	 *            表单对象
	 * @return Flw_historytaskFormBean 对象
	 * @throws Exception
	 */
	public Flw_historytaskFormBean retrieveForm(Flw_historytaskFormBean bean)
			throws Exception {
		String where_clause = "";
		// taskno is a Long and goes into the clause unquoted. po.retrieveForm returns the matching
		// row cast to a form bean.
		po.setWhereClause("TASKNO=" + bean.getTaskno());
		return (Flw_historytaskFormBean) po.retrieveForm();
	}
}
