/*
 * Pairs a checker id, which VoteCheckerFactory uses to pick a checker class, with the rule text it
 * then sets as that checker's specification.
 */
package com.privenex.portal.vote;

public class VoteCheckSpecification {

	private String checkerID;

	private String specValue;

	public VoteCheckSpecification(String checkerID, String specValue) {
		this.checkerID = checkerID;
		this.specValue = specValue;
	}

	public String getCheckerID() {
		return this.checkerID;
	}

	public void setCheckerID(String checkerID) {
		this.checkerID = checkerID;
	}

	public String getSpecValue() {
		return this.specValue;
	}

	public void setSpecValue(String specValue) {
		this.specValue = specValue;
	}
}
