/*
 * Finish rule: passes when finished count over party count reaches the specification ratio; a null
 * or empty rule prints a message and fails.
 */
package com.privenex.portal.vote;

public class VoteFinishCheckerA extends VoteChecker {

	@Override
	public boolean check(VoteBean vote) {
		if (this.specification == null || this.specification.length() == 0) {
			System.err.println("检查规则无效");
			return false;
		}

		return this.checkIfPass(this.specification, vote.getFinishedNum(), vote.getPartyNum());
	}

	@Override
	public String getSpecDesc() {
		return "投票结束规则[投票率]";
	}

}
