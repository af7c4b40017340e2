/*
 * Checks whether a vote passes by comparing its pass count against its total count under the
 * configured rule text.
 */
package com.privenex.portal.vote;

/**
 * 投票通过检查 A:通过人数/应到人数
 */
public class VotePassCheckerA extends VoteChecker {

	public boolean check(VoteBean vote) {
		if (specification == null || specification.length() == 0) {
			System.err.println("检查规则无效");
			return false;
		}
		return checkIfPass(specification, vote.getPassNum(), vote.getTotalNum());
	}

	public String getSpecDesc() {
		return "投票通过规则[通过人数/应到人数]";
	}

}
