/*
 * Checks whether a vote is rejected by comparing its reject count against its total count under
 * the configured rule text.
 */
package com.privenex.portal.vote;

/**
 * 投票否决检查 A:否定人数/应到人数
 */
public class VoteRejectCheckerA extends VoteChecker {

	public boolean check(VoteBean vote) {
		if (specification == null || specification.length() == 0) {
			System.err.println("检查规则无效");
			return false;
		}
		return checkIfPass(specification, vote.getRejectNum(), vote.getTotalNum());
	}

	public String getSpecDesc() {
		return "决议否则规则[否决人数/应到人数]";
	}

}
