/*
 * Static helpers move workflow work items out of the pending-task table into the history table and
 * manage the attachments of each step. finishTask is the core step: it reads a pending row,
 * deletes it, and writes a history row stamped with a status, the current time and the departments
 * and organisations of the owner and performer. consign, pause and response all build on
 * finishTask. The other methods read step definitions from the cached workflow XML or query
 * attachment records, and doFile sends its deletes and updates through one PersistentTool, then
 * commits or rolls back as a unit.
 */
package com.privenex.engine.util;

import com.privenex.engine.execute.WFConst;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.SQLUtility;
import com.privenex.common.util.StringUtil;
import com.privenex.common.util.XMLUtil;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.execute.element.ProcessExternalClass;
import com.privenex.expression.ParseExpression;
import com.privenex.flw.afx_flowaffix.Afx_flowaffixBO;
import com.privenex.flw.afx_flowaffix.Afx_flowaffixFormBean;
import com.privenex.flw.afx_flowaffix.Afx_flowaffixPO;
import com.privenex.flw.flw_ctrltrace.Flw_ctrltraceFormBean;
import com.privenex.flw.flw_ctrltrace.Flw_ctrltracePO;
import com.privenex.flw.flw_historytask.Flw_historytaskFormBean;
import com.privenex.flw.flw_historytask.Flw_historytaskPO;
import com.privenex.flw.flw_waittask.Flw_waittaskFormBean;
import com.privenex.flw.flw_waittask.Flw_waittaskPO;
import com.privenex.flw.unit.FlwParas;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;
import com.privenex.portal.oper.OperFormBean;
import com.privenex.portal.oper.OperPO;
import com.privenex.portal.util.resource.SSHResourceManager;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

public class WaitTaskUnit {

	/**
	 * 划转
	 * 
	 * @param taskNO
	 *            工作项
	 * @param consigner
	 *            要划转给谁
	 */
	public static void consign(String taskNO, String consigner)
			throws Exception {
		// Finishing the original task first removes its pending row and writes its history row
		// with status 212; the returned bean still holds every old field and is reused as the
		// template for the new pending row.
		Flw_waittaskFormBean bean = WaitTaskUnit.finishTask(taskNO, new Integer(
				212));
		Long preTaskID = bean.getTaskno();
		// The old number is saved in preTaskID before the new key replaces it, so the trace can
		// link the two tasks.
		bean.setTaskno(new Long(KeyGen.getKey("FLW_WAITTASK")));
		Long sithTaskID = bean.getTaskno();
		// Ownership shifts one place: if A owned the task and consigns it to B, the new row has
		// belong_to B and performer A.
		String operid = bean.getBelong_to();
		bean.setBelong_to(consigner);
		bean.setPerformer(operid);
		Flw_waittaskPO po = new Flw_waittaskPO();
		po.setFlw_waittaskForm(bean);
		po.add();

		// The trace row records operation 212 by the previous owner, with pretaskid as the
		// finished task and sithtaskid as the new one.
		Flw_ctrltraceFormBean trBean = new Flw_ctrltraceFormBean();
		trBean.setTraceid(new Long(KeyGen.getKey("FLW_CTRLTRACE")));
		trBean.setFlowstep(bean.getFlowstep());
		trBean.setInstanceid(bean.getInstanceid());
		trBean.setOpercmd(new Integer(212));
		trBean.setOpertime(Datelet.getCurrentTime());
		trBean.setOperdate(Datelet.getCurrentDate());
		trBean.setOperid(operid);
		trBean.setPretaskid(preTaskID);
		trBean.setSithtaskid(sithTaskID);
		Flw_ctrltracePO trPO = new Flw_ctrltracePO();
		trPO.setFlw_ctrltraceForm(trBean);
		trPO.add();
	}

	public static Flw_waittaskFormBean finishTask(String taskNO, Integer status)
			throws Exception {
		// The row is read before it is deleted so its fields can be copied; the history row keeps
		// the same taskno.
		Flw_waittaskPO po = new Flw_waittaskPO();
		po.setWhereClause("taskno=" + toNumber(taskNO));
		Flw_waittaskFormBean bean = (Flw_waittaskFormBean) po.retrieveForm();
		po.delete();

		Flw_historytaskFormBean historyBean = new Flw_historytaskFormBean();

		historyBean.setAccepte_date(bean.getAccepte_date());
		historyBean.setAccepte_time(bean.getAccepte_time());
		historyBean.setActivation_date(bean.getActivation_date());
		historyBean.setActivation_time(bean.getActivation_time());
		historyBean.setBelong_to(bean.getBelong_to());
		historyBean.setCreate_date(bean.getCreate_date());
		historyBean.setCreate_time(bean.getCreate_time());
		historyBean.setFlowstep(bean.getFlowstep());
		historyBean.setHastennum(bean.getHastennum());
		historyBean.setInstanceid(bean.getInstanceid());
		historyBean.setPerformer(bean.getPerformer());
		historyBean.setTaskmode(bean.getTaskmodel());
		historyBean.setTaskno(bean.getTaskno());
		historyBean.setTransferid(bean.getTransferid());

		historyBean.setStatus(status);
		historyBean.setCompeletion_date(Datelet.getCurrentDate());
		historyBean.setCompeletion_time(Datelet.getCurrentTime());
		// One OperPO and one bean serve two lookups by OPERID, first for the owner and then for
		// the performer.
		OperPO operPO = new OperPO();
		OperFormBean operBean = new OperFormBean();
		operBean.setOperID(bean.getBelong_to());
		operPO.setOperForm(operBean);
		operPO.setWhereClause("OPERID='" + escape(bean.getBelong_to()) + "'");
		operBean = (OperFormBean) operPO.retrieveForm();
		historyBean.setBelong_to_dept(operBean.getDeptID());
		historyBean.setBelong_to_org(operBean.getOrgID());

		// operBean now holds the owner's record; its id is overwritten with the performer's id
		// before the second query.
		operBean.setOperID(bean.getPerformer());
		operPO.setOperForm(operBean);
		operPO.setWhereClause("OPERID='" + escape(bean.getPerformer()) + "'");
		operBean = (OperFormBean) operPO.retrieveForm();
		historyBean.setPerformer_dept(operBean.getDeptID());
		historyBean.setPerformer_org(operBean.getOrgID());

		Flw_historytaskPO historyPo = new Flw_historytaskPO();
		historyPo.setFlw_historytaskForm(historyBean);
		historyPo.add();
		return bean;
	}

	/**
	 * 挂起接口，参数为工作项
	 * 
	 * @param taskNO
	 *            工作项
	 */
	public static void suspend(String taskNO) throws Exception {
		// Only the status column changes, to 195; no history row is written and the task stays
		// pending.
		Flw_waittaskPO po = new Flw_waittaskPO();
		po.setWhereClause("taskno=" + toNumber(taskNO));
		po.update("status", "195", false);
	}

	/**
	 * 升级接口
	 * 
	 * @param taskNO
	 */
	public static void upgrade(String taskNO) throws Exception {
		Flw_waittaskPO po = new Flw_waittaskPO();
		po.setWhereClause("taskno=" + toNumber(taskNO));
		Flw_waittaskFormBean bean = (Flw_waittaskFormBean) po.retrieveForm();
		String flowStep = bean.getFlowstep();
		Long InstanceID = bean.getInstanceid();
		// Rows are sorted by TRACESTEPID descending, so the first row is the latest record for
		// this step and instance.
		BaseBean[] CBeans = po
				.query("select TRACESTEPID, ORIGINALPRI,NEWPRI from FLW_InstStep where FlowStep='"
						+ escape(flowStep)
						+ "' and InstanceID="
						+ InstanceID
						+ " order by TRACESTEPID desc");
		// With no step record there is nothing to raise, so the call fails with "操作无效".
		if (CBeans == null || CBeans.length == 0)
			throw new Exception("操作无效");
		BaseBean CBean = CBeans[0];
		int ORIGINALPRI = Integer.parseInt(CBean.get("ORIGINALPRI").toString());
		int NEWPRI = Integer.parseInt(CBean.get("NEWPRI").toString());
		// Allows at most two raises: with ORIGINALPRI 3 and NEWPRI 4 the difference is 1 and
		// NEWPRI becomes 5, and the next call sees a difference of 2 and throws. The update
		// applies to every FLW_InstStep row of the step and instance.
		if ((NEWPRI - ORIGINALPRI) >= 2)
			throw new Exception("只能升两级");
		else
			po
					.executeUpdate("update FLW_InstStep set NEWPRI=NEWPRI+1  where FlowStep='"
							+ escape(flowStep) + "' and InstanceID=" + InstanceID);

	}

	/**
	 * 中止接口
	 * 
	 * @param taskNO
	 *            工作项号
	 */
	public static void pause(String taskNO) throws Exception {
		Flw_waittaskPO po = new Flw_waittaskPO();
		po.setWhereClause("taskno=" + toNumber(taskNO));
		Flw_waittaskFormBean bean = (Flw_waittaskFormBean) po.retrieveForm();
		String flowStep = bean.getFlowstep();
		Long InstanceID = bean.getInstanceid();
		BaseBean CBean = po
				.queryBean("select count(*) as c from FLW_HistoryTask where FlowStep='"
						+ escape(flowStep)
						+ "' and InstanceID="
						+ InstanceID
						+ " and status=" + WFConst.TASK_COMPLETE);
		// zcwcrws counts this step's history tasks with status TASK_COMPLETE; wwcrws below counts
		// its pending tasks. A missing result counts as zero.
		int zcwcrws = 0;
		if (CBean != null)
			zcwcrws = Integer.parseInt(CBean.get("c").toString());
		CBean = po
				.queryBean("select count(*) as c from FLW_WaitTask where FlowStep='"
						+ escape(flowStep) + "' and InstanceID=" + InstanceID);
		int wwcrws = 0;
		if (CBean != null)
			wwcrws = Integer.parseInt(CBean.get("c").toString());
		CBean = po
				.queryBean("select AllotNums as c from FLW_InstStep where FlowStep='"
						+ escape(flowStep) + "' and InstanceID=" + InstanceID);
		// The AllotNums row for the step must exist, or the pause is refused.
		if (CBean == null)
			throw new Exception("操作无效");
		// 判断通过比例是否合适
		Element el = FlwParas.getWorkStepInfo(InstanceID, flowStep);
		// The ratio check runs only when the step defines passratio. Example: 2 completed plus 1
		// pending out of 4 allotted gives round(300/4) = 75, which fails a passratio of 80. If
		// AllotNums is 0, the float division gives Infinity, which rounds to Integer.MAX_VALUE, or
		// NaN when both counts are also 0, which rounds to 0.
		if (el.getAttribute("passratio") != null) {
			int allotNums = Integer.parseInt(CBean.get("c").toString());
			int bfb = Math.round((zcwcrws + wwcrws) * 100.0f / allotNums);
			String tgbl = el.getAttribute("passratio").getValue();
			if (bfb < Integer.parseInt(tgbl))
				throw new Exception("该过程不能被中止,如果中止正个流程将无法结束");
		}
		// Once the check passes, the task moves to history with status TASK_STOP.
		finishTask(taskNO, new Integer(WFConst.TASK_STOP));
	}

	public static String getHelpUrl(String versionid, String flowStep)
			throws Exception {
		Element node;
		// A new FlowXMLCache is created on each call; the result is the helpurl child text, or
		// null when that child is absent.
		FlowXMLCache flowXML = new FlowXMLCache();
		node = flowXML.getWorkStepInfo(versionid, flowStep);
		return node.getChildText("helpurl");
	}

	// 取得URL的信息列表
	public static BaseBean[] getUrlInfo(String versionid, String flowStep,
			UserContext user) throws Exception {
		getHelpUrl(versionid, flowStep);

		Element node;
		FlowXMLCache flowXML = new FlowXMLCache();
		node = flowXML.getWorkStepInfo(versionid, flowStep);

		// Each child of urlinfolist becomes one bean holding five keys.
		List list = node.getChild("urlinfolist").getChildren();
		Vector vec = new Vector();
		BaseBean[] baseBeans = null;

		System.out.println(list.size());
		for (int i = 0; i < list.size(); i++) {
			BaseBean baseBean = new BaseBean();
			baseBean.setLength(5);
			Element dataElement = (Element) list.get(i);
			String name = "";
			// The displayed name comes from localname or englishname, depending on the user's
			// language flag; one leading "=" is stripped, so "=Approve" becomes "Approve".
			if (user.isNativeLanguage()) {
				name = dataElement.getChildText("localname");
			} else {
				name = dataElement.getChildText("englishname");
			}
			if (name.startsWith("=")) {
				name = name.substring(1);
			}
			baseBean.put("name", name);
			baseBean.put("englishname", dataElement.getChildText("englishname"));
			baseBean.put("pagecheck", dataElement.getChildText("pagecheck"));
			baseBean.put("pagetype", dataElement.getChildText("pagetype"));
			baseBean.put("pageurl", dataElement.getChildText("pageurl"));
			vec.add(baseBean);
		}
		try {
			// The array is sized to the list. When the list is empty, reading baseBeans[0] throws
			// an index exception, which is caught and printed, so an empty array is returned.
			baseBeans = new BaseBean[list.size()];
			vec.copyInto(baseBeans);
			System.out.println(baseBeans[0].get("name"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseBeans;
	}

	public static HashMap getAffixAuth(String versionid, String flowStep)
			throws Exception {
		Element node;
		FlowXMLCache flowXML = new FlowXMLCache();
		node = flowXML.getWorkStepInfo(versionid, flowStep);
		Element af = node.getChild("affixes");
		// A step without an affixes element is an error, not an empty map.
		if (af == null) {
			throw new Exception("你所操作的流程没有定义附件");
		}
		List list = af.getChildren();

		HashMap hm = new HashMap();
		// Maps each child's id attribute to its text; when an id repeats, the later element wins.
		for (int i = 0; i < list.size(); i++) {
			Element el = (Element) list.get(i);
			hm.put(el.getAttributeValue("id"), el.getText());
		}

		return hm;
	}

	public static BaseBean[] getAffix(String InstanceID, String versionid,
			String FlowStep, DataPool datapool) throws Exception {
		Vector vec = new Vector();
		BaseBean[] baseBeans = null;
		BaseBean bean = null;
		Document doc = new FlowXMLCache().getWorkflowDocVersion(versionid);
		List elements = XMLUtil.getChildNodes(doc, "//workflow/affixes");
		Element element = null;
		HashMap affixAuth = getAffixAuth(versionid, FlowStep);
		// Walks the workflow-level attachment definitions and skips any whose permission for this
		// step is "0"; ids missing from the permission map are kept.
		for (int i = 0; i < elements.size(); i++) {
			element = (Element) elements.get(i);
			if (affixAuth.get(element.getAttribute("affixid").getValue()) != null
					&& affixAuth.get(element.getAttribute("affixid").getValue())
							.equals("0")) {
				continue;
			}
			bean = new BaseBean();
			bean.put("stpno", element.getAttribute("affixnode").getValue());
			bean.put("flow_affixid", element.getAttribute("affixid").getValue());
			List SES = element.getChildren();
			Element SE = null;
			// Every child element is copied into the bean under its tag name, which is how
			// documentname reaches the lookup below.
			for (int j = 0; j < SES.size(); j++) {
				SE = (Element) SES.get(j);
				bean.put(SE.getName(), SE.getText());
			}
			// documentvariable names a data pool variable; its current value helps find held
			// attachments in getAffixFormBean.
			Element gdbl = element.getChild("documentvariable");
			String gdbl_name = gdbl.getText();
			String gdbl_value = datapool.getString(gdbl_name);
			Afx_flowaffixFormBean afb = getAffixFormBean(InstanceID, element
					.getAttribute("affixnode").getValue().toString(),
					bean.get("documentname").toString(), gdbl_name, gdbl_value);
			if (afb != null)
				bean.put("AFB", afb);
			// 设置权限标志位
			if (FlowStep.equals(element.getAttribute("affixnode").getValue())) {
				bean.put("AUTH", "2");
			} else {
				bean
						.put("AUTH", affixAuth.get(element.getAttribute(
								"affixid").getValue()));
			}
			vec.add(bean);
		}
		baseBeans = new BaseBean[vec.size()];
		vec.copyInto(baseBeans);

		return baseBeans;
	}

	/**
	 * 响应工作项，并结束同一步骤的其他工作项
	 * 
	 * @param InstanceID
	 *            流程实例
	 * @param FlowStep
	 *            步骤
	 * @param taskno
	 *            工作项
	 */
	public static void response(String InstanceID, String FlowStep, String taskno)
			throws Exception {
		Flw_waittaskPO po = new Flw_waittaskPO();
		po.setWhereClause("taskno=" + toNumber(taskno));
		// The chosen task is marked TASK_REPONSE first. The query below excludes it, so it stays
		// pending while the other tasks of the same instance and step move to history with
		// TASK_ABATE.
		po.update("status", String.valueOf(WFConst.TASK_REPONSE), false);
		BaseBean[] beans = po
				.query("select taskno from Flw_waittask where InstanceID="
						+ toNumber(InstanceID) + " and FlowStep='" + escape(FlowStep)
						+ "' and taskno<>" + toNumber(taskno));
		for (int i = 0; i < beans.length; i++) {
			WaitTaskUnit
					.finishTask(beans[i].get("taskno").toString(), new Integer(
							WFConst.TASK_ABATE));
		}
	}

	public static Afx_flowaffixFormBean getAffixFormBean(String InstanceID,
			String FlowID, String DocTitle, String gdbl, String gdbl_value)
			throws Exception {

		String whereClause = "";
		String flow_sql = "select CALLINSTID from flw_instance where instanceid = '"
				+ escape(InstanceID) + "'";

		// CALLINSTID is read from the instance row; when it is non-empty and differs from
		// InstanceID, the search covers both instance ids.
		PersistentTool tool = PersistentTool
				.getInstance("resources/workflow.cfg.xml", false);
		PageRoll roll = new PageRoll();
		roll.setSql(flow_sql);
		BaseBean[] basebean = null;
		basebean = tool.query(roll);
		boolean flag = false;
		String CALLINSTID = "";
		if (basebean != null && basebean.length != 0) {
			CALLINSTID = basebean[0].get("CALLINSTID") == null ? ""
					: String.valueOf((Integer) basebean[0].get("CALLINSTID"));

			if (!InstanceID.equals(CALLINSTID) && !CALLINSTID.equals("")) {
				flag = true;
			}

		}

		Afx_flowaffixPO po = new Afx_flowaffixPO();

		whereClause = SQLUtility.addWhereClauseKey(whereClause, "DocTitle",
				DocTitle);

		if (flag) {
			whereClause = whereClause + " and INSTANCEID in (" + toNumber(InstanceID)
					+ "," + toNumber(CALLINSTID) + ")";
		} else {
			whereClause = SQLUtility.addWhereClauseKey(whereClause,
					"InstanceID", InstanceID, false);
		}
		// The first attempt looks for an attachment with IFTEMP '0' by title and instance(s). Only
		// if none is found does it fall back to IFTEMP '1' records.
		String whereClause_temp = whereClause + " and IFTEMP = '0'";

		po.setWhereClause(whereClause_temp);
		Afx_flowaffixFormBean bean = (Afx_flowaffixFormBean) po.retrieveForm();

		if (bean == null) {
			String whereClause_hold = whereClause + " and IFTEMP = '1'";
			// The fallback also accepts a held attachment with the same title whose attribute row
			// has ATTRIBUTE = gdbl and VALUE = gdbl_value, even if it belongs to another instance.
			String gdbl_sql = " or (AFFIXDOCID IN"
					+ " (SELECT AFFIXDOCID FROM AFX_AFFIXATTR WHERE ATTRIBUTE = '"
					+ escape(gdbl) + "' and VALUE = '" + escape(gdbl_value)
					+ "' and IFTEMP = '1') and DocTitle = '" + escape(DocTitle) + "')";
			// Wrapping the instance filter in parentheses keeps the OR alternative from binding
			// only to its last condition.
			whereClause_hold = "(" + whereClause_hold + ")" + gdbl_sql;
			po.setWhereClause(whereClause_hold);
			bean = (Afx_flowaffixFormBean) po.retrieveForm();
		}

		System.out.println("getAffixFormBean " + bean);
		return bean;
	}

	public static void doFile(String InstanceID, String versionid,
			String FlowStep) throws Exception {

		// The data pool comes from ProcessExternalClass's thread-local, so this must run on a
		// thread where it has been set; ParseExpression below evaluates against it.
		DataPool datapool = (DataPool) ProcessExternalClass.threadLocal.get();
		BaseBean bean = null;
		Document doc = new FlowXMLCache().getWorkflowDocVersion(versionid);
		List elements = XMLUtil.getChildNodes(doc, "//workflow/affixes");
		Element element = null;
		HashMap affixAuth = getAffixAuth(versionid, FlowStep);
		// Every delete and update in the loop goes through this tool; they become final only at
		// confirm and commit after the loop.
		PersistentTool tool = PersistentTool
				.getInstance("resources/workflow.cfg.xml", true);
		try {
			for (int i = 0; i < elements.size(); i++) {
				element = (Element) elements.get(i);
				if (affixAuth.get(element.getAttribute("affixid").getValue()) != null
						&& affixAuth.get(
								element.getAttribute("affixid").getValue())
								.equals("0")) {
					continue;
				}
				bean = new BaseBean();
				bean.put("stpno", element.getAttribute("affixnode").getValue());
				// 得到表单内容

				List SES = element.getChildren();
				Element SE = null;
				for (int j = 0; j < SES.size(); j++) {
					SE = (Element) SES.get(j);
					bean.put(SE.getName(), SE.getText());
				}
				// Only attachments with IFTEMP '0' for this instance and title are processed;
				// steps with none are skipped.
				Afx_flowaffixFormBean afb = getAffix(InstanceID, element
						.getAttribute("affixnode").getValue().toString(), bean
						.get("documentname").toString());

				if (afb != null) {
					Afx_flowaffixBO bo = new Afx_flowaffixBO();
					Long affixdocid = afb.getAffixdocid();
					// The first row's ATTRIBUTE and VALUE identify the attachment; an empty result
					// skips the attachment.
					BaseBean[] beans = bo.getifinstance(affixdocid);
					if (beans == null || beans.length == 0) {
						continue;
					} else {
						PageRoll roll = new PageRoll();
						String ATTRIBUTE = beans[0].get("ATTRIBUTE").toString();
						String VALUE = beans[0].get("VALUE").toString();
						// Searches for another held attachment (IFTEMP '1') with the same
						// attribute, value and document title. If one exists, the first such
						// document is deleted from both tables before this one takes its place.
						String sql_select = "select AFFIXDOCID from AFX_AFFIXATTR where "
								+ "IFTEMP = '1' "
								+ "and ATTRIBUTE = '"
								+ escape(ATTRIBUTE)
								+ "' and VALUE = '"
								+ escape(VALUE)
								+ "' and AFFIXDOCID <> "
								+ affixdocid
								+ " and AFFIXDOCID in (select AFFIXDOCID from AFX_FLOWAFFIX where IFTEMP = '1' and DocTitle = '"
								+ escape(bean.get("documentname").toString()) + "')";
						// The character set conversion applies only to this select; the delete and
						// update statements are sent as built.
						sql_select = StringUtil.convertCodeSetISO(sql_select);
						roll.setSql(sql_select);

						BaseBean[] AFX_AFFIXATTRs = tool.query(roll);
						if (AFX_AFFIXATTRs == null || AFX_AFFIXATTRs.length == 0) {
						} else {
							String sql_delete = "delete from AFX_AFFIXATTR where IFTEMP = '1' and ATTRIBUTE = '"
									+ escape(ATTRIBUTE)
									+ "' and VALUE = '"
									+ escape(VALUE)
									+ "' and AFFIXDOCID = "
									+ new Long(AFX_AFFIXATTRs[0].get(
											"AFFIXDOCID").toString());
							String sql_delete_AFX_FLOWAFFIX = "delete from AFX_FLOWAFFIX where IFTEMP = '1' and AFFIXDOCID = "
									+ new Long(AFX_AFFIXATTRs[0].get(
											"AFFIXDOCID").toString());
							tool.execute(sql_delete, true);
							tool.execute(sql_delete_AFX_FLOWAFFIX, true);
						}
						// 获取到所需要的文件，转为真实数据
						// 无论是谁，替换上之后，更新标志位，更新计算实际值后的内容
						String real_value = ParseExpression.mathExp(datapool,
								ATTRIBUTE);
						String sql_update = "update AFX_AFFIXATTR set IFTEMP = '1',VALUE = '"
								+ escape(real_value)
								+ "'"
								+ " where AFFIXDOCID = " + affixdocid;
						String sql_update_AFX_FLOWAFFIX = "update AFX_FLOWAFFIX set IFTEMP = '1' where AFFIXDOCID = "
								+ affixdocid;
						tool.execute(sql_update, true);
						tool.execute(sql_update_AFX_FLOWAFFIX, true);

						SSHResourceManager file_operator = new SSHResourceManager();
						// The file is moved from temporary storage to its real location under
						// savepath/InstanceID, using the stored affix name.
						String relativePath = afb.getSavepath() + "/"
								+ InstanceID;
						file_operator.putFromTMPToReal(relativePath, afb
								.getAffixname());

					}

				}
			}
			// Confirm comes before commit. On any exception the error is logged, the transaction
			// rolled back and the exception rethrown; if the rollback itself fails, its
			// SQLException is thrown instead.
			PersistentTool.confirm();
			PersistentTool.commit();

		} catch (Exception e) {
			e.printStackTrace();
			WorkflowLog.userWrite(e);
			try {
				PersistentTool.rollback();
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw sqle;
			}
			throw e;
		}
	}

	public static Afx_flowaffixFormBean getAffix(String InstanceID,
			String FlowID, String DocTitle) throws Exception {

		String whereClause = "";
		Afx_flowaffixPO po = new Afx_flowaffixPO();

		// Matches instance and title and accepts only records with IFTEMP '0'; it returns null
		// when there is no match.
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "InstanceID",
				InstanceID, false);

		whereClause = SQLUtility.addWhereClauseKey(whereClause, "DocTitle",
				DocTitle);

		String whereClause_temp = whereClause + " and IFTEMP = '0'";

		po.setWhereClause(whereClause_temp);
		Afx_flowaffixFormBean bean = (Afx_flowaffixFormBean) po.retrieveForm();

		System.out.println("getAffixFormBean " + bean);
		return bean;
	}

	public static boolean isExistTask(String taskNo) throws Exception {
		boolean isExist = true;
		Flw_waittaskPO po = new Flw_waittaskPO();
		po.setWhereClause("taskno=" + toNumber(taskNo));
		// The task exists if the pending table returns at least one row for the number.
		BaseBean[] tasks = po.query();
		if (tasks == null || tasks.length == 0)
			isExist = false;
		return isExist;
	}

	/**
	 * Trims and parses the id so it can be put into SQL as a bare number; non-numeric text throws
	 * NumberFormatException and null throws NullPointerException.
	 */
	private static long toNumber(String value) {
		return Long.parseLong(value.trim());
	}

	/**
	 * Doubling single quotes keeps a value inside its SQL literal, e.g. O'Neil becomes O''Neil;
	 * null is returned unchanged, and string concatenation then renders it as the text null.
	 */
	private static String escape(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}
}
