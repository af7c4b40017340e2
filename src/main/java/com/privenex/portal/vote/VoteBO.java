/*
 * Runs each vote through its life. launchVote inserts a vote at status 0 from a template. initVote
 * fills it in, sets status 1 and adds a task row for each chosen participant plus input variable
 * rows. doVoteTask records one answer and sets status 2 with result 1 or 2 once the vote's checks
 * say so. passVote and rejectVote force the outcome, and resetInitVote returns a vote to status 0.
 * Each write runs in one ESSTransaction that is rolled back on failure and rethrown wrapped.
 */
package com.privenex.portal.vote;

import com.privenex.common.bo.ESSBO;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;
import com.privenex.common.util.seqgener.KeyGen;

import java.sql.Date;
import java.util.List;

public class VoteBO extends ESSBO implements VoteService
{
	private static final long serialVersionUID = -1202026865179331720L;

	/**
	 * Shared by several methods, and each sets only the settings it needs on it, so a where
	 * clause, page or order set by one call stays here until another call replaces it.
	 */
	private VotePO po = new VotePO();

	// Doubles single quotes so the value stays inside an SQL string literal; null is passed through.
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	public Result getNewVoteList(int pageNo, UserContext user)
	throws Exception
	{
		// Pages hold ten rows; pageNo picks which page is returned.
		po.setResultPage(10, pageNo);

		String whereClause = "";
		// Only votes still at status 0, meaning launched but not yet initialized, and created by
		// this user.
		whereClause = SQLUtility.addWhereClause(whereClause, "vote_status", new Integer(0), false);
		whereClause = SQLUtility.addWhereClause(whereClause, "operid", user.getOperID(), true);
		po.setWhereClause(whereClause);
		po.setOrderBy("vote_id desc");
		try
		{
			Result result = po.queryResult();
			// The page's forms are built from the base beans of the query result and put back on
			// the same Result.
			result.setForms(po.fetchResult(result.getBaseBeans()));
			return result;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("取得待初始化的投票列表失败", ex); }
	}

	public VoteBean getVote(Integer voteId, UserContext user)
	throws Exception
	{
		po.setWhereClause("vote_id=" + voteId);
		try {
			VoteBean avote = (VoteBean)po.retrieveForm();
			// If retrieveForm returns null, this line throws, and the catch wraps that like any
			// other failure.
			avote.getTemplate().setUser(user);
			return avote; } catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("取得投票数据失败", ex);
		}
	}

	public void initVote(VoteBean vote, UserContext user)
	throws Exception
	{
		// This clause is used both to read the stored vote and to pick the row for the
		// update below, so it must stay set until then.
		po.setWhereClause("vote_id=" + vote.getId());

		ESSTransaction trans = new ESSTransaction();
		// The participants ticked on the submitted form; with none, partyNo stays 0 and no task
		// rows are written.
		String[] partys = vote.getSelectedUsers();
		int partyNo = 0;
		if (partys != null) {
			partyNo = partys.length;
		}
		try {
			trans.begin();
			VoteBean newVote = new VoteBean();
			newVote = (VoteBean)po.retrieveForm();
			VoteTemplate template = newVote.getTemplate();
			List selectUsers = template.getSelectUsers();

			// totalNum counts the template's candidate users while partyNum counts those actually
			// chosen, e.g. a template of 8 users with 5 ticked gives totalNum 8 and partyNum 5.
			int totalNum = selectUsers == null ? 0 : selectUsers.size();
			newVote.setPartyNum(new Integer(partyNo));
			newVote.setTotalNum(new Integer(totalNum));
			// Status 1 makes the vote's tasks appear in getVoteTasks; counters restart at zero, so
			// initializing again after resetInitVote starts the count over.
			newVote.setStatus(new Integer(1));
			newVote.setPassNum(new Integer(0));
			newVote.setFinishedNum(new Integer(0));
			newVote.setRejectNum(new Integer(0));
			// Only these four fields come from the submitted form; every other field keeps its
			// stored value.
			newVote.setContent(vote.getContent());
			newVote.setIntroduction(vote.getIntroduction());
			newVote.setVoteDate(vote.getVoteDate());
			newVote.setMeetingId(vote.getMeetingId());
			po.setForm(newVote);
			trans.update(po);

			VoteTaskPO taskPO = new VoteTaskPO();
			// One task row per participant, keyed by vote id and operator id, with no result set
			// here, which is the row getVoteTasks and doVoteTask look for.
			for (int i = 0; i < partyNo; i++) {
				VoteTask voteTask = new VoteTask();
				taskPO.setForm(voteTask);
				voteTask.setVoteId(vote.getId());
				voteTask.setOperId(partys[i]);
				trans.add(taskPO);
			}

			String[] voteInputVarNames = vote.getInputVariableNames();
			String[] voteInputVarValues = vote.getInputVariableValues();
			// Names and values are paired by index, so the values array must be at least as long
			// as the names array; a null or shorter one throws and the whole initialization rolls
			// back.
			if ((voteInputVarNames != null) && (voteInputVarNames.length > 0)) {
				VoteVariablePO vvPO = new VoteVariablePO();
				for (int i = 0; i < voteInputVarNames.length; i++) {
					VoteVariable vv = new VoteVariable();
					vv.setId(voteInputVarNames[i]);
					vv.setValue(voteInputVarValues[i] == null ? "" : voteInputVarValues[i]);
					vv.setVoteId(newVote.getId());
					vvPO.setForm(vv);
					trans.add(vvPO);
				}
			}
			trans.commit();
		} catch (Exception ex) {
			trans.rollback();
			ex.printStackTrace();
			throw new Exception("初始化投票数据失败", ex);
		}
	}

	public Result getAllVoteList(int pageNo)
	throws Exception
	{
		// No where clause is set here, so rows are filtered by whatever clause the shared po still
		// holds from an earlier call.
		po.setResultPage(10, pageNo);
		po.setOrderBy("vote_id desc");
		try
		{
			Result result = po.queryResult();
			result.setForms(po.fetchResult(result.getBaseBeans()));
			return result;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("取得所有投票失败", ex); }
	}

	public VoteTask[] getAllVoteTask(Integer voteId) throws Exception {
		VoteTaskPO voteTaskPo = new VoteTaskPO();
		voteTaskPo.setWhereClause("vote_id=" + voteId);
		voteTaskPo.setOrderBy("vote_id desc");

		try {
			// Every task of the vote comes back in one array, without paging.
			return (VoteTask[])voteTaskPo.fetchResult(voteTaskPo.query());
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("取得所有投票任务失败", ex); }
	}

	public Result getVoteTasks(UserContext user, int pageNo) throws Exception {
		VoteTaskPO voteTaskPo = new VoteTaskPO();
		// Open tasks only: no result recorded yet, and the vote at status 1, so tasks of votes at
		// status 0 or 2 are left out.
		voteTaskPo.setWhereClause("operid='"
				+ escapeSql(user.getOperID()) + "' and resulte is null and vote_id in (select vote_id from vote where vote_status=1)");
		voteTaskPo.setResultPage(10, pageNo);
		voteTaskPo.setOrderBy("vote_id desc");

		try
		{
			Result result = voteTaskPo.queryResult();
			result.setForms(voteTaskPo.fetchResult(result.getBaseBeans()));
			return result; } catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("取得代办投票任务列表失败", ex); }
	}

	public Integer launchVote(Integer flowId, Long instanceId, String templateId, String voteTitle, String operId)
	throws Exception
	{
		VoteTemplatePO templatePo = new VoteTemplatePO();
		templatePo.setWhereClause("template_id='" + escapeSql(templateId) + "'");

		VoteTemplate voteTemplate = (VoteTemplate)templatePo.retrieveForm();

		// An unknown template id stops the launch before a key is taken or any row is written.
		if (voteTemplate == null) {
			throw new Exception("投票模版无效[" + templateId + "]");
		}

		VoteBean vote = new VoteBean();
		int voteId = KeyGen.getKey("vote");
		vote.setId(new Integer(voteId));
		// Status 0 lists the vote in getNewVoteList for its creator until initVote runs.
		vote.setStatus(new Integer(0));

		vote.setTemplate(voteTemplate);
		vote.setFlowId(flowId);
		vote.setInstanceId(instanceId);
		vote.setCreateDate(new Date(System.currentTimeMillis()));
		vote.setOperId(operId);
		vote.setTitle(voteTitle);
		vote.setFinishedNum(new Integer(0));
		vote.setPassNum(new Integer(0));
		vote.setRejectNum(new Integer(0));
		vote.setPartyNum(new Integer(0));

		po.setForm(vote);
		ESSTransaction trans = new ESSTransaction();
		try {
			trans.begin();
			trans.add(po);
			trans.commit();
		} catch (Exception ex) {
			trans.rollback();
			ex.printStackTrace();
			throw new Exception("发起投票失败", ex); }
		// Reached only after a successful commit, since the catch always rethrows.
		return new Integer(voteId);
	}

	public VoteTask getVoteTask(Integer voteId, String operId)
	throws Exception
	{
		VoteTaskPO taskPo = new VoteTaskPO();
		taskPo.setWhereClause("vote_id=" + voteId + " and operid='" + escapeSql(operId) + "'");
		// There is no try here, so a failure in the lookup reaches the caller unwrapped.
		return (VoteTask)taskPo.retrieveForm();
	}

	public void doVoteTask(VoteTask task) throws Exception
	{
		// Answers are counted one at a time: the vote row is read and written whole, so two
		// answers at once would each write their own count over the other.
		synchronized (VoteBO.class) {
			VoteBean tmpVote = task.getVote();
			// Counts start from the vote carried by the task; e.g. finished 2, pass 1, reject 1
			// with an answer of 1 gives finished 3, pass 2, reject 1, while a null or any other
			// answer adds to reject.
			tmpVote.setFinishedNum(new Integer(tmpVote.getFinishedNum().intValue() + 1));
			if ((task.getResult() != null) && (task.getResult().intValue() == 1)) {
				tmpVote.setPassNum(new Integer(tmpVote.getPassNum().intValue() + 1));
			}
			else {
				tmpVote.setRejectNum(new Integer(tmpVote.getRejectNum().intValue() + 1));
			}

			// Status and result follow the vote's own checks; if checkPassed and checkRejected
			// both hold, the rejected check runs last and result ends as 2.
			if (tmpVote.checkFinished()) {
				tmpVote.setStatus(new Integer(2));
			}
			if (tmpVote.checkPassed()) {
				tmpVote.setResult(new Integer(1));
			}
			if (tmpVote.checkRejected()) {
				tmpVote.setResult(new Integer(2));
			}

			ESSTransaction trans = new ESSTransaction();
			try {
				trans.begin();
				VotePO votePo = new VotePO();
				votePo.setForm(tmpVote);
				votePo.setWhereClause("vote_id=" + tmpVote.getId());
				trans.update(votePo);

				VoteTaskPO voteTaskPo = new VoteTaskPO();
				voteTaskPo.setForm(task);
				voteTaskPo.setWhereClause("vote_id=" + task.getVoteId() + " and operid='" + escapeSql(task.getOperId()) + "'");

				// The stored task is read again to refuse one that is missing or already answered;
				// throwing here also rolls back the vote update made above in this transaction.
				VoteTask updateTask = (VoteTask)voteTaskPo.retrieveForm();
				if (updateTask == null || updateTask.getResult() != null) {
					throw new Exception("投票任务不存在或已投票");
				}
				// Only remark and result come from the submitted task; the stored row's other
				// fields are written back as read.
				updateTask.setRemark(task.getRemark());
				updateTask.setResult(task.getResult());
				voteTaskPo.setForm(updateTask);

				trans.update(voteTaskPo);
				trans.commit();
			} catch (Exception ex) {
				trans.rollback();
				ex.printStackTrace();
				throw new Exception("投票失败", ex); }
		}
	}

	/**
	 * Forces a pass no matter what was answered: all participants count as finished and passing,
	 * and every task row of the vote, answered or not, gets result 1.
	 */
	public void passVote(Integer voteId)
	throws Exception
	{
		VoteBean vote = null;
		ESSTransaction trans = new ESSTransaction();
		try {
			trans.begin();
			VotePO votePo = new VotePO();
			votePo.setWhereClause("vote_id=" + voteId);
			// If retrieveForm returns null, the next lines throw, and the catch rolls back and
			// wraps it.
			vote = (VoteBean)votePo.retrieveForm();
			votePo.setForm(vote);
			vote.setFinishedNum(vote.getPartyNum());
			vote.setStatus(new Integer(2));
			vote.setPassNum(vote.getPartyNum());
			vote.setRejectNum(new Integer(0));
			vote.setResult(new Integer(1));
			trans.update(votePo);

			trans.executeUpdate("update vote_waittask set resulte=1 where vote_id=" + voteId);
			trans.commit();
		} catch (Exception ex) {
			trans.rollback();
			ex.printStackTrace();
			throw new Exception("【后门程序】置投票通过失败", ex);
		}
	}

	/**
	 * The counterpart of passVote: all participants count as rejecting, the result is 2, and every
	 * task row of the vote is set to 2.
	 */
	public void rejectVote(Integer voteId)
	throws Exception
	{
		VoteBean vote = null;
		ESSTransaction trans = new ESSTransaction();
		try {
			trans.begin();
			VotePO votePo = new VotePO();
			votePo.setWhereClause("vote_id=" + voteId);
			vote = (VoteBean)votePo.retrieveForm();
			votePo.setForm(vote);
			vote.setFinishedNum(vote.getPartyNum());
			vote.setStatus(new Integer(2));
			vote.setPassNum(new Integer(0));
			vote.setRejectNum(vote.getPartyNum());
			vote.setResult(new Integer(2));
			trans.update(votePo);

			trans.executeUpdate("update vote_waittask set resulte=2 where vote_id=" + voteId);
			trans.commit();
		} catch (Exception ex) {
			trans.rollback();
			ex.printStackTrace();
			throw new Exception("【后门程序】置投票不通过失败", ex);
		}
	}

	public Result queryVote(VoteBean vote, int pageNo)
	throws Exception
	{
		po.setResultPage(10, pageNo);
		po.setOrderBy("vote_id desc");

		String whereClause = "";
		// Each field of the example vote adds one condition; title and introduction are matched
		// with like, and vote_date against the from and to range.
		whereClause = SQLUtility.addWhereClause(whereClause, "vote_id", vote.getId(), false);
		whereClause = SQLUtility.addWhereClause(whereClause, "meeting_id", vote.getMeetingId(), true);
		whereClause = SQLUtility.addWhereClause(whereClause, "instanceid", vote.getInstanceId(), false);
		whereClause = SQLUtility.addWhereClause(whereClause, "flowid", vote.getFlowId(), false);
		whereClause = SQLUtility.addWhereClause(whereClause, "operid", vote.getOperId(), true);
		whereClause = SQLUtility.addWhereClause(whereClause, "vote_status", vote.getStatus(), false);
		whereClause = SQLUtility.addLikeClause(whereClause, "vote_title", vote.getTitle());
		whereClause = SQLUtility.addLikeClause(whereClause, "vote_introduction", vote.getIntroduction());
		whereClause = SQLUtility.addWhereClause(whereClause, "vote_date", vote.getVoteDateFrom(), vote.getVoteDateTo(), true);
		po.setWhereClause(whereClause);

		try
		{
			Result result = po.queryResult();
			result.setForms(po.fetchResult(result.getBaseBeans()));
			return result; } catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("查询投票失败", ex); }
	}

	/**
	 * Undoes initVote: the task and variable rows are deleted and status returns to 0, so the vote
	 * shows again in getNewVoteList. Counters and party number stay as stored until the next
	 * initVote sets them again.
	 */
	public void resetInitVote(Integer voteID)
	throws Exception
	{
		ESSTransaction trans = new ESSTransaction();
		try {
			// All three statements share one transaction, so either all of them apply or none
			// does.
			trans.begin();
			trans.executeUpdate("delete from vote_waittask where vote_id=" + voteID);
			trans.executeUpdate("delete from vote_variable where vote_id=" + voteID);
			trans.executeUpdate("update vote set vote_status=0 where vote_id=" + voteID);
			trans.commit();
		}
		catch (Exception ex) {
			trans.rollback();
			ex.printStackTrace();
			throw new Exception("【后门程序】置投票不通过失败", ex);
		}
	}
}
