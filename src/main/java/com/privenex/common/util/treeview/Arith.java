package com.privenex.common.util.treeview;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算，用于树节点余额的汇总
 */
public class Arith {

	private Arith() {
	}

	/**
	 * 精确的加法运算，避免double直接相加产生的误差（如0.1+0.2）
	 * @param v1 被加数
	 * @param v2 加数
	 * @return 两个参数的和
	 */
	public static double add(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}
}
