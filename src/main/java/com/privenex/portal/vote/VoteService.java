/*
 * Declares the vote operations the portal calls: launching a vote from a flow instance and
 * template, listing and querying votes page by page, reading and casting one voter's task, and
 * setting a vote's outcome. Paged lists come back as a Result, and every operation may throw a
 * checked Exception that callers must handle.
 */
package com.privenex.portal.vote;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Result;

public interface VoteService {

	Integer launchVote(Integer flowId, Long instanceId, String templateId, String voteTitle, String operId) throws Exception;
	
	Result getNewVoteList(int pageNo, UserContext user) throws Exception;
	
	Result getAllVoteList(int pageNO) throws Exception;
	
	VoteTask[] getAllVoteTask(Integer voteId) throws Exception;

	void initVote(VoteBean vote, UserContext user) throws Exception;
	
	VoteBean getVote(Integer voteId, UserContext user) throws Exception;

	Result getVoteTasks(UserContext user, int pageNo) throws Exception;

	VoteTask getVoteTask(Integer voteId, String operId) throws Exception;
	
	void doVoteTask(VoteTask vt) throws Exception;

	Result queryVote(VoteBean vote, int pageNO) throws Exception;

	void resetInitVote(Integer voteId) throws Exception;

	void passVote(Integer voteId) throws Exception;

	void rejectVote(Integer voteId) throws Exception;
	
}
