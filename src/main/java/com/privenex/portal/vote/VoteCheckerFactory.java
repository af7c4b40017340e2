/*
 * Singleton that hands out VoteChecker instances by the checker id in a VoteCheckSpecification,
 * consulting its map before building one with newCheck. The three known ids map to the finish,
 * pass and reject checker classes, and any other id ends in IllegalArgumentException. Each call
 * writes the spec value onto the returned checker, so check uses the rule from the latest call on
 * that instance.
 */
package com.privenex.portal.vote;

import java.util.HashMap;
import java.util.Map;

public class VoteCheckerFactory {

	private static VoteCheckerFactory instance = new VoteCheckerFactory();
	private Map checkers = new HashMap();

	private VoteCheckerFactory() {
	}

	public static VoteCheckerFactory getInstance() {
		return instance;
	}

	public VoteChecker getVoteChecker(VoteCheckSpecification spec) {
		VoteChecker checker = (VoteChecker) this.checkers.get(spec.getCheckerID());
		if (checker == null) {
			try {
				// An unknown id is printed and reported to the caller.
				checker = this.newCheck(spec.getCheckerID());
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalArgumentException(e.getMessage(), e);
			}

			this.checkers.put("checkerID", checker);
		}
		checker.setSpecification(spec.getSpecValue());
		return checker;
	}

	private VoteChecker newCheck(String checkerID) throws Exception {
		if ("FINISH_CHECKER_A".equals(checkerID)) {
			return new VoteFinishCheckerA();
		}

		if ("PASS_CHECKER_A".equals(checkerID)) {
			return new VotePassCheckerA();
		}

		if ("REJECT_CHECKER_A".equals(checkerID)) {
			return new VoteRejectCheckerA();
		}

		throw new Exception("未知检查器类型[" + checkerID + "]");
	}

}
