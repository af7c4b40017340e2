/*
 * Base for vote rules, where a subclass's check compares one vote count against the rule in
 * specification. checkIfPass reads the rule as a percentage such as 60% or a fraction such as 2/3.
 */
package com.privenex.portal.vote;

public abstract class VoteChecker {

	protected String specification;

	public abstract boolean check(VoteBean vote);

	public abstract String getSpecDesc();

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	private int getMolecular(String num) {
		int index = num.indexOf("%");
		if (index != -1) {
			return Integer.parseInt(num.substring(0, index).trim());
		}
		index = num.indexOf("/");
		if (index == -1) {
			return 0;
		} else {
			return Integer.parseInt(num.substring(0, index));
		}
	}

	private int getDenominator(String num) {
		if (num.indexOf("%") != -1) {
			return 100;
		}
		int index = num.indexOf("/");
		if (index == -1) {
			return 0;
		} else {
			return Integer.parseInt(num.substring(index + 1, num.length()));
		}
	}

	/**
	 * Passes when count over total reaches the rule's ratio, e.g. 7 of 10 against 2/3 gives 0.7 ≥
	 * 0.667, true. A null count or total fails. A rule with neither % nor / parses as 0/0, which
	 * is NaN, so the comparison is false.
	 */
	protected boolean checkIfPass(String num, Integer molecular, Integer denominator) {
		if (molecular == null || denominator == null) {
			return false;
		} else {
			double _molecular = this.getMolecular(num);
			double _denominator = this.getDenominator(num);

			if ((molecular.doubleValue() / denominator.doubleValue()) >= (_molecular / _denominator)) {
				return true;
			} else {
				return false;
			}
		}
	}

}
