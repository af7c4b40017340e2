/*
 * Maps VoteBean to and from the vote table for the PortalPO persistence base. Reads go through the
 * two fetchResult methods. Writes go through getBaseBean or the prepared-statement binders, which
 * take the form from the inherited essForm field and cast it to VoteBean. The columns appear in
 * the same order in getColumnNames, the insert placeholders, the update assignments and both
 * binders, so a column change must touch all of them together.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

public class VotePO extends PortalPO {

	private static final long serialVersionUID = 2509600249774910261L;

	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Holds the form last cast from essForm; each write method reassigns it before use.
	 */
	private VoteBean vote = null;

	@Override
	public FormBean[] fetchResult(BaseBean[] baseBean) throws SQLException {
		VoteBean[] votes = new VoteBean[baseBean.length];

		for (int i = 0; i < baseBean.length; i++) {
			VoteBean bean = new VoteBean();
			bean.setId((Integer) baseBean[i].get("vote_id"));
			bean.setInstanceId((Long) baseBean[i].get("instanceid"));
			bean.setPassRate((String) baseBean[i].get("pass_rate"));
			bean.setRejectRate((String) baseBean[i].get("reject_rate"));
			bean.setFinishRate((String) baseBean[i].get("finish_rate"));
			bean.setTitle((String) baseBean[i].get("vote_title"));
			bean.setContent((String) baseBean[i].get("vote_content"));
			bean.setIntroduction((String) baseBean[i].get("vote_introduction"));
			bean.setVoteDate((Date) baseBean[i].get("vote_date"));
			bean.setPartyNum((Integer) baseBean[i].get("party_num"));
			bean.setFinishedNum((Integer) baseBean[i].get("finished_num"));
			bean.setPassNum((Integer) baseBean[i].get("pass_num"));
			bean.setRejectNum((Integer) baseBean[i].get("reject_num"));
			bean.setFlowId((Integer) baseBean[i].get("flowid"));
			bean.setOperId((String) baseBean[i].get("operid"));
			bean.setCreateDate((Date) baseBean[i].get("create_date"));
			bean.setStatus((Integer) baseBean[i].get("vote_status"));
			bean.setTemplateId((String) baseBean[i].get("templateid"));
			bean.setResult((Integer) baseBean[i].get("vote_result"));

			bean.setIfAnonymous((Integer) baseBean[i].get("if_anonymous"));
			// The column is spelled totle_num in every mapping in this class.
			bean.setTotalNum((Integer) baseBean[i].get("totle_num"));
			bean.setMeetingId((String) baseBean[i].get("meeting_id"));

			votes[i] = bean;
		}
		return votes;
	}

	@Override
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		VoteBean bean = new VoteBean();
		bean.setId(new Integer(rs.getInt("vote_id")));
		bean.setInstanceId(new Long(rs.getLong("instanceid")));
		bean.setPassRate(rs.getString("pass_rate"));
		bean.setRejectRate(rs.getString("reject_rate"));
		bean.setFinishRate(rs.getString("finish_rate"));
		bean.setTitle(rs.getString("vote_title"));
		bean.setContent(rs.getString("vote_content"));
		bean.setIntroduction(rs.getString("vote_introduction"));
		bean.setVoteDate(rs.getDate("vote_date"));
		bean.setPartyNum(new Integer(rs.getInt("party_num")));
		bean.setFinishedNum(new Integer(rs.getInt("finished_num")));
		bean.setPassNum(new Integer(rs.getInt("pass_num")));
		bean.setRejectNum(new Integer(rs.getInt("reject_num")));
		bean.setFlowId(new Integer(rs.getInt("flowid")));
		bean.setOperId(rs.getString("operid"));
		bean.setCreateDate(rs.getDate("create_date"));
		// A NULL vote_status reads as 0, which getStatusName shows as awaiting creation, and a
		// NULL vote_result reads as 0, which getResultDesc treats as not passed.
		bean.setStatus(new Integer(rs.getInt("vote_status")));
		bean.setTemplateId(rs.getString("templateid"));
		bean.setResult(new Integer(rs.getInt("vote_result")));

		bean.setIfAnonymous(new Integer(rs.getInt("if_anonymous")));

		bean.setTotalNum(new Integer(rs.getInt("totle_num")));
		bean.setMeetingId(rs.getString("meeting_id"));

		return bean;
	}

	@Override
	public BaseBean getBaseBean() {
		this.vote = (VoteBean) this.essForm;
		BaseBean returnBean = new BaseBean();
		returnBean.setTableName("vote");
		returnBean.put("vote_id", this.vote.getId());
		returnBean.put("instanceid", this.vote.getInstanceId());
		returnBean.put("pass_rate", this.vote.getPassRate());
		returnBean.put("reject_rate", this.vote.getRejectRate());
		returnBean.put("finish_rate", this.vote.getFinishRate());
		returnBean.put("vote_title", this.vote.getTitle());
		returnBean.put("vote_content", this.vote.getContent());
		returnBean.put("vote_introduction", this.vote.getIntroduction());
		returnBean.put("vote_date", this.vote.getVoteDate());
		returnBean.put("party_num", this.vote.getPartyNum());
		returnBean.put("finished_num", this.vote.getFinishedNum());
		returnBean.put("pass_num", this.vote.getPassNum());
		returnBean.put("reject_num", this.vote.getRejectNum());
		returnBean.put("flowid", this.vote.getFlowId());
		returnBean.put("operid", this.vote.getOperId());
		returnBean.put("create_date", this.vote.getCreateDate());
		returnBean.put("vote_status", this.vote.getStatus());
		returnBean.put("templateid", this.vote.getTemplateId());
		returnBean.put("vote_result", this.vote.getResult());
		returnBean.put("if_anonymous", this.vote.getIfAnonymous());
		returnBean.put("totle_num", this.vote.getTotalNum());
		returnBean.put("meeting_id", this.vote.getMeetingId());
		return returnBean;
	}

	@Override
	public String getColumnNames() {
		return "vote_id,instanceid,pass_rate,reject_rate,finish_rate,vote_title,vote_content,vote_introduction,vote_date,party_num,finished_num,pass_num,reject_num,flowid,operid,create_date,vote_status,templateid,vote_result,if_anonymous,totle_num,meeting_id";
	}

	@Override
	public String getInsertValuesString() {
		return "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
	}

	@Override
	public String getTableName() {
		return "vote";
	}

	@Override
	public String getUpdateValuesString() {
		// vote_id is itself one of the assigned columns and is bound at index 1 by
		// prepareUpdateStatement.
		return "vote_id=?,instanceid=?,pass_rate=?,reject_rate=?,finish_rate=?,vote_title=?,vote_content=?,vote_introduction=?,vote_date=?,party_num=?,finished_num=?,pass_num=?,reject_num=?,flowid=?,operid=?,create_date=?,vote_status=?,templateid=?,vote_result=?,if_anonymous=?,totle_num=?,meeting_id=?";
	}

	@Override
	public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
		this.vote = (VoteBean) this.essForm;
		this.prepareSetInt(ps, 1, this.vote.getId());
		this.prepareSetLong(ps, 2, this.vote.getInstanceId());
		ps.setString(3, this.vote.getPassRate());
		ps.setString(4, this.vote.getRejectRate());
		ps.setString(5, this.vote.getFinishRate());
		ps.setString(6, this.vote.getTitle());
		ps.setString(7, this.vote.getContent());
		ps.setString(8, this.vote.getIntroduction());
		ps.setDate(9, this.vote.getVoteDate());
		this.prepareSetInt(ps, 10, this.vote.getPartyNum());
		this.prepareSetInt(ps, 11, this.vote.getFinishedNum());
		this.prepareSetInt(ps, 12, this.vote.getPassNum());
		this.prepareSetInt(ps, 13, this.vote.getRejectNum());
		this.prepareSetInt(ps, 14, this.vote.getFlowId());
		ps.setString(15, this.vote.getOperId());
		ps.setDate(16, this.vote.getCreateDate());
		this.prepareSetInt(ps, 17, this.vote.getStatus());
		ps.setString(18, this.vote.getTemplateId());
		this.prepareSetInt(ps, 19, this.vote.getResult());
		this.prepareSetInt(ps, 20, this.vote.getIfAnonymous());
		this.prepareSetInt(ps, 21, this.vote.getTotalNum());
		ps.setString(22, this.vote.getMeetingId());
	}

	@Override
	public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
		this.vote = (VoteBean) this.essForm;
		this.prepareSetInt(ps, 1, this.vote.getId());
		this.prepareSetLong(ps, 2, this.vote.getInstanceId());
		ps.setString(3, this.vote.getPassRate());
		ps.setString(4, this.vote.getRejectRate());
		ps.setString(5, this.vote.getFinishRate());
		ps.setString(6, this.vote.getTitle());
		ps.setString(7, this.vote.getContent());
		ps.setString(8, this.vote.getIntroduction());
		ps.setDate(9, this.vote.getVoteDate());
		this.prepareSetInt(ps, 10, this.vote.getPartyNum());
		this.prepareSetInt(ps, 11, this.vote.getFinishedNum());
		this.prepareSetInt(ps, 12, this.vote.getPassNum());
		this.prepareSetInt(ps, 13, this.vote.getRejectNum());
		this.prepareSetInt(ps, 14, this.vote.getFlowId());
		ps.setString(15, this.vote.getOperId());
		ps.setDate(16, this.vote.getCreateDate());
		this.prepareSetInt(ps, 17, this.vote.getStatus());
		ps.setString(18, this.vote.getTemplateId());
		this.prepareSetInt(ps, 19, this.vote.getResult());
		this.prepareSetInt(ps, 20, this.vote.getIfAnonymous());
		this.prepareSetInt(ps, 21, this.vote.getTotalNum());
		ps.setString(22, this.vote.getMeetingId());
	}
}
