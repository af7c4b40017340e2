package com.privenex.portal.vote;

/**
 * 投票的检查接口： 1、判断投票是否满足结束条件
 * 
 */
public interface VoteCheck {

	/**
	 * 检查投票是否满足结束条件
	 */
	boolean checkFinish(VoteBean vote);

	/**
	 * 检测投票是否满足通过条件
	 */
	boolean checkPass(VoteBean vote);

	/** 检测投票是否满足否决条件 */
	boolean checkReject(VoteBean vote);
}
