/*
 * Holds one vote's form data and counters, and loads related records on first access: the template
 * by templateId, the flow definition by flowId, the operator by operId and the vote variables by
 * id. The loaded template supplies the finish, pass and reject checks and the variable groups.
 * getVariableGroups and getManagerMemo first call getVariables to fill the cached variable list.
 * Status 0, 1 and 2 map to awaiting creation, in progress and ended, and only status 2 lets
 * getResultDesc report a result. A failed load prints the stack trace and leaves the cached field
 * null, so the next call queries again.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.FormBean;
import com.privenex.common.util.StringUtil;
import com.privenex.flw.flw_define.Flw_defineBO;
import com.privenex.flw.flw_define.Flw_defineFormBean;
import com.privenex.portal.oper.OperBO;
import com.privenex.portal.oper.OperFormBean;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raw List and Map hold the variables and groups; their element types are given only by the field
 * comments and the casts in the methods.
 */
@SuppressWarnings({"unchecked", "rawtypes"}) 
public class VoteBean extends FormBean implements Serializable {

	private static final long serialVersionUID = 735436391099310880L;

	/** 投票ID */
	private Integer id;
	/** 投票实例ID */
	private Long instanceId;
	/** 关联流程ID */
	private Integer flowId;
	/** 投票标题 */
	private String title;
	/** 投票简介 */
	private String introduction;
	/** 投票事由 */
	private String content;
	/** 输入要通过的比率 */
	private String passRate;
	/** 输入要否决的比率 */
	private String rejectRate;
	/** 输入要结束的回执比率 */
	private String finishRate;
	/** 投票日期 */
	private Date voteDate;
	/** 状态，未创建、执行中、已结束 */
	private Integer status;
	/** 投票方人数 */
	private Integer partyNum;
	/** 回执人数 */
	private Integer finishedNum;
	/** 通过人数 */
	private Integer passNum;
	/** 否决人数 */
	private Integer rejectNum;
	/** 操作员ID */
	private String operId;
	/** 创建日期 */
	private Date createDate;

	/** 选中的经理 */
	private String[] selectedUsers;
	/** 投票模板ID */
	private String templateId;
	/** 投票模版对象 */
	private VoteTemplate template;
	/** 是否匿名 0不匿名， 1匿名 */
	private Integer ifAnonymous;

	// Persisted by VotePO in the totle_num column.
	private Integer totalNum;
	/** 关联流程定义 */
	private Flw_defineFormBean flwDefine;
	private String meetingId;
	// Read by getResultDesc once status is 2: 1 means passed, and any other value, null included,
	// means not passed.
	private Integer result;

	/** 操作员对象 */
	private OperFormBean oper = null;
	// This date range is not among the columns VotePO reads or writes.
	private Date voteDateFrom = null;
	private Date voteDateTo = null;

	/** 输入变量 */
	private List variables;
	// ----------------------用于输入用，以变量ID和变量值对应输入----------------------//
	/** 输入项目ID */
	private String[] inputVariableNames;
	/** 输入项目对应的变量值 */
	private String[] inputVariableValues;
	/** 变量组列表[Map: group 组对象 TemplateVariableGroup, variables 变量列表List(VoteVariable)] */
	private List variableGroups;

	public Date getVoteDateFrom() {
		return this.voteDateFrom;
	}

	public void setVoteDateFrom(Date voteDateFrom) {
		this.voteDateFrom = voteDateFrom;
	}

	public Date getVoteDateTo() {
		return this.voteDateTo;
	}

	public void setVoteDateTo(Date voteDateTo) {
		this.voteDateTo = voteDateTo;
	}

	public Integer getResult() {
		return this.result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getFlowId() {
		return flowId;
	}

	public void setFlowId(Integer flowId) {
		this.flowId = flowId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String event) {
		this.content = event;
	}

	public String getPassRate() {
		return passRate;
	}

	public void setPassRate(String passRate) {
		this.passRate = passRate;
	}

	public String getRejectRate() {
		return rejectRate;
	}

	public void setRejectRate(String rejectRate) {
		this.rejectRate = rejectRate;
	}

	public String getFinishRate() {
		return finishRate;
	}

	public void setFinishRate(String finishRate) {
		this.finishRate = finishRate;
	}

	public Date getVoteDate() {
		return voteDate;
	}

	public void setVoteDate(Date voteDate) {
		this.voteDate = voteDate;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getPartyNum() {
		return partyNum;
	}

	public void setPartyNum(Integer partyNum) {
		this.partyNum = partyNum;
	}

	public Integer getFinishedNum() {
		return finishedNum;
	}

	public void setFinishedNum(Integer finishedNum) {
		this.finishedNum = finishedNum;
	}

	public Integer getPassNum() {
		return passNum;
	}

	public void setPassNum(Integer passNum) {
		this.passNum = passNum;
	}

	public Integer getRejectNum() {
		return rejectNum;
	}

	public void setRejectNum(Integer rejectNum) {
		this.rejectNum = rejectNum;
	}

	public String getOperId() {
		return operId;
	}

	public void setOperId(String operId) {
		this.operId = operId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}

	public String[] getSelectedUsers() {
		return selectedUsers;
	}

	public void setSelectedUsers(String[] selectedUsers) {
		this.selectedUsers = selectedUsers;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	// Runs the template query only while the cached template is null, so setTemplate can supply
	// the object without a query.
	public VoteTemplate getTemplate() {
		if (template == null) {
			VoteTemplatePO templatePo = new VoteTemplatePO();
			// Single quotes in the id are doubled to keep it inside the literal, e.g. ab'c gives
			// template_id='ab''c'.
			templatePo.setWhereClause("template_id='" + quoteLiteral(this.templateId) + "'");
			try {
				this.template = (VoteTemplate) templatePo.retrieveForm();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return template;
	}

	// Returns null for null, and string concatenation then writes the text null between the
	// quotes.
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// Looks up the flow definition once through Flw_defineBO by flowId; a failure prints the
	// trace, returns null and is retried on the next call.
	public Flw_defineFormBean getFlwDefine() {
		if (this.flwDefine == null) {
			Flw_defineFormBean define = new Flw_defineFormBean();
			define.setFlowid(this.flowId);
			try {
				this.flwDefine = new Flw_defineBO().retrieveForm(define);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return flwDefine;
	}

	// Besides caching the template, this copies its id, three rates and anonymity flag onto the
	// vote. A null argument only clears the cache and keeps templateId and the copied values, so
	// the next getTemplate reloads by the old id.
	public void setTemplate(VoteTemplate template) {
		this.template = template;
		if (template == null) {
			return;
		}
		// 匹配模版参数
		this.templateId = template.getId();
		this.finishRate = template.getFinishRate();
		this.passRate = template.getPassRate();
		this.rejectRate = template.getRejectRate();
		this.ifAnonymous = template.getIfAnonymous();
	}

	/** 将模版中的设定值赋给投票 */
	public void setTemplateValuesToVote() {
		// Unlike setTemplate, this copies only the three rates, not the id or anonymity flag, and
		// may trigger the template load.
		this.passRate = getTemplate().getPassRate();
		this.finishRate = getTemplate().getFinishRate();
		this.rejectRate = getTemplate().getRejectRate();
	}

	// Example: status 2 with result 0 or null gives not passed; status 1 gives not yet ended
	// whatever the result.
	public String getResultDesc() {
		if (this.status != null && this.status == 2) {
			if (this.result != null && this.result == 1) {
				return "通过";
			} else {
				return "不通过";
			}
		} else {
			return "投票未结束";
		}
	}

	/** 投票是否结束 */
	public boolean isFinished() {
		if (this.status != null && this.status == 2) {
			return true;
		} else {
			return false;
		}

	}

	// Null and any value outside 0 to 2 give an empty string.
	public String getStatusName() {
		if (this.status == null) {
			return "";
		}
		switch (this.status) {
		case 0:
			return "投票待创建";
		case 1:
			return "投票进行中";
		case 2:
			return "投票已结束";
		default:
			return "";
		}
	}

	// Loaded once by operId through OperBO, with the same print-and-retry handling of failures as
	// the other lazy getters.
	public OperFormBean getOper() {
		if (this.oper == null) {
			try {
				OperFormBean operTmp = new OperFormBean();
				operTmp.setOperID(this.operId);

				this.oper = new OperBO().retrieveForm(operTmp);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return this.oper;
	}

	/** 查看投票是否满足结束条件 */
	public boolean checkFinished() {
		// All three checks hand this vote to the template so it can read the counts and rates. If
		// getTemplate returns null, the call throws NullPointerException.
		return this.getTemplate().checkFinish(this);
	}

	/** 查看投票是否满足通过条件 */
	public boolean checkPassed() {
		return this.getTemplate().checkPass(this);
	}

	/** 查看投票是否满足否决条件 */
	public boolean checkRejected() {
		return this.getTemplate().checkReject(this);
	}

	public Integer getIfAnonymous() {
		return ifAnonymous;
	}

	public void setIfAnonymous(Integer ifAnonymous) {
		this.ifAnonymous = ifAnonymous;
	}

	// Null content gives an empty string; otherwise the text goes through StringUtil.getHtml.
	public String getContentHtml() {
		if (this.content == null) {
			return "";
		}
		return StringUtil.getHtml(this.content);
	}

	public String getIntroductionHtml() {
		if (this.introduction == null) {
			return "";
		}
		return StringUtil.getHtml(this.introduction);
	}

	// Queries the variables for this vote id once and caches them. An empty result caches an empty
	// list but returns a separate empty list. An exception caches nothing and returns an empty
	// list, so the next call queries again.
	@SuppressWarnings("unchecked")
	public List getVariables() {
		if (variables == null) {
			List loaded = new ArrayList();
			VoteVariablePO vvPO = new VoteVariablePO();
			vvPO.setWhereClause("vote_id=" + this.id);

			try {
				FormBean[] results = vvPO.fetchResult(vvPO.query());
				if (results == null || results.length == 0) {
					variables = loaded;
					return new ArrayList(0);
				}
				for (int i = 0; i < results.length; i++) {
					loaded.add(results[i]);
				}
				variables = loaded;
			} catch (Exception e) {
				e.printStackTrace();
				return new ArrayList(0);
			}
		}
		return variables;
	}

	public void setVariables(List variables) {
		this.variables = variables;
	}

	/**
	 * 【关键方法】获取组变量列表
	 */
	public List getVariableGroups() {
		// Called for its side effect of filling this.variables, which the rest of the method reads
		// directly; after a failed load the field is null and an empty list is returned.
		this.getVariables();
		if (this.variables == null || this.variables.size() == 0) {
			this.variableGroups = new ArrayList(0);
			return this.variableGroups;
		}

		// The result follows the template's group order and, within each group, the template's
		// variable order, not the order in which the vote variables were loaded.
		List tmpGroups = getTemplate().getVariableGroups();
		if (tmpGroups == null || tmpGroups.size() == 0) {
			this.variableGroups = new ArrayList(0);
			return this.variableGroups;
		}
		// Rebuilt on every call, replacing anything set through setVariableGroups.
		variableGroups = new ArrayList();
		/*---------------根据模板中的组来对变量值进行分组---------*/
		for (int i = 0; i < tmpGroups.size(); i++) {
			TemplateVariableGroup tGroup = (TemplateVariableGroup) tmpGroups.get(i);
			Map aGroup = new HashMap();
			aGroup.put("group", tGroup);
			List aVariables = new ArrayList();
			VoteVariable aVariabel = null;
			TemplateVariable tVariable = null;
			List templateVariables = tGroup.getVariables();
			// A template group with no variables is left out, but a group whose variables match no
			// vote variable is still added with an empty list.
			if (templateVariables == null || templateVariables.size() == 0) {
				continue;
			}
			for (int ii = 0; ii < templateVariables.size(); ii++) {
				tVariable = (TemplateVariable) templateVariables.get(ii);
				// Takes the first vote variable whose id equals the template variable's id; e.g.
				// template group [A, B] against vote variables [B, C] yields [B].
				for (int j = 0; j < this.variables.size(); j++) {
					aVariabel = (VoteVariable) this.variables.get(j);
					if (tVariable.getId().equals(aVariabel.getId())) {
						aVariables.add(aVariabel);
						break;
					}
				}
			}
			aGroup.put("variables", aVariables);
			variableGroups.add(aGroup);
		}
		return variableGroups;
	}

	public void setVariableGroups(List variableGroups) {
		this.variableGroups = variableGroups;
	}

	public Integer getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public String[] getInputVariableNames() {
		return inputVariableNames;
	}

	public void setInputVariableNames(String[] inputVariableNames) {
		this.inputVariableNames = inputVariableNames;
	}

	public String[] getInputVariableValues() {
		return inputVariableValues;
	}

	public void setInputVariableValues(String[] inputVariableValues) {
		this.inputVariableValues = inputVariableValues;
	}

	/**
	 * 取得经理对议案的看法
	 */
	public String getManagerMemo() {
		// Returns the display name of the first variable with id MANAGER_RESULT, or an empty
		// string when the variables are missing, empty or lack that id.
		this.getVariables();
		if (this.variables == null || this.variables.size() == 0) {
			return "";
		}
		VoteVariable tmpVariable = null;
		for (int i = 0; i < this.variables.size(); i++) {
			tmpVariable = (VoteVariable) this.variables.get(i);
			if ("MANAGER_RESULT".equals(tmpVariable.getId())) {
				return tmpVariable.getShowName();
			}
		}
		return "";
	}
}
