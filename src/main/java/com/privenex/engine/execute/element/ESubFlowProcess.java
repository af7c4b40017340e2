/*
 * Starts a subflow from a main-flow step. It saves the main flow's _VS, _ST, _IS, _WF and
 * _BRANCHID in a map stored as the user attribute "temppool". It cuts the subflow id from the
 * target step's subflowid text, looks up that flow's current version in FlowInfoCache, and
 * switches the pool's _WF and _VS to the subflow. It then gets the first steps from the subflow's
 * start element and allocates a new instance id with KeyGen. The instance insert, and optionally a
 * currency row, go to the context SQL cache, and _IS and _ST end up pointing at the new instance
 * and its first step.
 */
package com.privenex.engine.execute.element;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.ReadProperties;
import com.privenex.common.util.StringUtil;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.engine.cache.FlowInfoCache;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.NoSuchFlowException;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.main.MainContext;
import com.privenex.hibernate.ControlAdapter;

import java.util.HashMap;

import org.jdom.Element;

public class ESubFlowProcess implements IRuleParse {
	private WFExecuteSQL wfexecute = null; // 流程执行SQL类

	private WFNextStepID wfNextStepid = null; // 流程决策类

	public String[] parse(String currstepid, String nextstepid,
			MainContext maincontext) {
		String[] subflownextstep = ( String[] ) null; // 子流程开始节点数组
		String versionid = maincontext.getDatapool().getString("_VS"); // 版本号
		String stepid = maincontext.getDatapool().getString("_ST"); // 节点ID
		String instanceid = maincontext.getDatapool().getString("_IS"); // 流程实例id
		String flowid = maincontext.getDatapool().getString("_WF"); // flow_ID
		// The branch id is kept twice: in temppool and, further down, as _MAINFLOW_BRANCHID in the
		// pool.
		String old_orgid = maincontext.getDatapool().getString("_BRANCHID");
		// 将pool中的主流程参数存放到用户上下文中
		HashMap oldflowinfo = new HashMap();
		oldflowinfo.put("_VS", versionid); // 版本号
		oldflowinfo.put("_ST", stepid); // 节点ID
		oldflowinfo.put("_IS", instanceid); // 流程实例id
		oldflowinfo.put("_WF", flowid); // flow_ID
		oldflowinfo.put("_BRANCHID", old_orgid);
		// Filled before any pool entry is replaced below, so these are the main flow's values.
		maincontext.getUser().setAttribute("temppool", oldflowinfo);

		Element oldCurrElement = null;
		Element currElement = null; // 当前var_tag中的子流程节点
		Element subflowelement = null; // 子流程节点

		// 取当前流程节点
		try {
			// A failure here reports currstepid; a failure in the next block reports nextstepid
			// even when it was the stepid lookup that failed.
			oldCurrElement = FlowXMLCache.getInstance().getWorkStepInfo(
					versionid, currstepid);
		} catch (Exception e) {
			throw new NoSuchFlowVersionException("nosuchflowverion", e,
					new Object[] {
							maincontext.getDatapool().getString("_VS"),
							currstepid });
		}

		// 取子流程节点
		try {
			// stepid comes from _ST, which can differ from currstepid passed in.
			currElement = FlowXMLCache.getInstance().getWorkStepInfo(versionid,
					stepid);
			subflowelement = FlowXMLCache.getInstance().getWorkStepInfo(
					versionid, nextstepid);
		} catch (Exception e) {
			throw new NoSuchFlowVersionException("nosuchflowverion", e,
					new Object[] {
							maincontext.getDatapool().getString("_VS"),
							nextstepid });
		}

		// 取子流程version,flowid,即从子流程节点中截出子流程号
		String subFlowId = StringUtil.cutString(subflowelement
				.getChildText("subflowid"), "(", ")");

		BaseBean basebean = FlowInfoCache.getInstance().getFlowInfo(subFlowId);
		// An unknown subflow id stops here, before any pool entry is changed.
		if (basebean == null) {
			throw new NoSuchFlowException("nosuchworkflow",
					new Object[] { subFlowId });
		}

		// A null or empty CURRVERS means the subflow has no current version.
		String subflowversion = basebean.get("CURRVERS") == null ? null
				: basebean.get("CURRVERS").toString();
		// The exception argument is the null or empty version itself, not the subflow id.
		if (subflowversion == null || subflowversion.length() == 0) {
			throw new NoSuchFlowVersionException("nosuchflowversion",
					new Object[] { subflowversion });
		}
		// 根据版本号找到子流程开始节点

		// 设置子流程的WF_ID，VERSION
		maincontext.getDatapool().put("_WF", subFlowId);
		// From here _WF and _VS name the subflow while _IS and _ST still hold main-flow values, so
		// the start-step lookup and the successor computation below run with this mix; the main
		// instance survives as _MAINFLOW_INSTANCEID.
		maincontext.getDatapool().put("_VS", subflowversion);
		maincontext.getDatapool().put("_MAINFLOW_BRANCHID", old_orgid);
		maincontext.getDatapool().put("_MAINFLOW_INSTANCEID", instanceid);

		Element startElement = null;
		try {
			startElement = FlowXMLCache.getInstance().getStartStepInfo(
					subflowversion);
		} catch (Exception e) {
			// The reported version is now the subflow's, read back from _VS; the successors of the
			// start element are then computed with selector 14 and may hold several start steps.
			throw new NoSuchFlowVersionException("nosuchflowverion", e,
					new Object[] {
							maincontext.getDatapool().getString("_VS"),
							nextstepid });
		}
		// 由开始节点判断出子流程开始节点id数组(因为有可能多开始)
		subflownextstep = getWfNextStepid().getNextStepID(
				14, startElement, maincontext);

		// 流程实例表## 流程中流程实例表需要插入一条新的数据，状态为初始状态。
		// 以下写实际流程实例id生成方式
		int subflowinstanceid = KeyGen.getKey("INSTANCEID");

		// 设置子流程调用信息
		BaseBean ins_bean = new BaseBean();
		// CALL* keys describe the caller and PRIM* the new instance; they are the keys EStartParse
		// reads from the instance record to resume the caller.
		ins_bean.put("CALLINSTID", instanceid);
		ins_bean.put("CALLVERSID", versionid);
		ins_bean.put("CALLFLOWID", flowid);
		// The call step stored is nextstepid, the subflow step, so on return the caller continues
		// from that step's successors.
		ins_bean.put("CALLSTEPID", nextstepid);
		ins_bean.put("PRIMINSTID", String.valueOf(subflowinstanceid));
		ins_bean.put("PRIMVERSID", subflowversion);
		ins_bean.put("PRIMFLOWID", subFlowId);
		// Kept with the main-flow keys: a subflow that ends before this insert is run has no
		// instance record, and EEndProcess resumes the caller from this bean.
		oldflowinfo.put("CALLINFO", ins_bean);

		// 插入子流程的流程实例
		String operid = maincontext.getUser().getOperID();
		String currency = maincontext.getUser().getCurrency();
		ControlAdapter ca = getWfexecute().insert_subFlwInstance(
				String.valueOf(subflowinstanceid), subflowversion,
				subFlowId, operid, ins_bean);
		String trans_currency = maincontext.getDatapool().getString(
				"_WF_TRANS_CURRENCY");
		// The instance insert goes to the context SQL cache like the other statements built here.
		maincontext.getSQLCache().add(ca);
		System.out.println("----------主流程调用子流程--------当前币种currency=="
				+ currency);
		// A currency row is written only when the property equals lowercase "y";
		// _WF_TRANS_CURRENCY is preferred, and the user's currency is used when it is null or
		// empty.
		if (ReadProperties.getString("is_flowVScurrency").equals("y")) {
			if (trans_currency != null && !"".equals(trans_currency)) {
				ControlAdapter ca_currency = getWfexecute()
						.insert_flw_currency(String
								.valueOf(subflowinstanceid), trans_currency);
				maincontext.getSQLCache().add(ca_currency);

			} else {
				ControlAdapter ca_currency = getWfexecute()
						.insert_flw_currency(
								String.valueOf(subflowinstanceid),
								currency);
				maincontext.getSQLCache().add(ca_currency);

			}
		}

		// 设置子流程实例ID及第一个开始节点
		maincontext.getDatapool().put("_IS",
				String.valueOf(subflowinstanceid));
		// Only the first start step goes into _ST, though all are returned; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		maincontext.getDatapool().put("_ST", subflownextstep[0]);

		return subflownextstep;
	}

	public WFExecuteSQL getWfexecute() {
		return wfexecute;
	}

	public void setWfexecute(WFExecuteSQL wfexecute) {
		this.wfexecute = wfexecute;
	}

	public WFNextStepID getWfNextStepid() {
		return wfNextStepid;
	}

	public void setWfNextStepid(WFNextStepID wfNextStepid) {
		this.wfNextStepid = wfNextStepid;
	}
}
