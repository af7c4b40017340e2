/*
 * Makes random identifiers as uppercase base-36 strings from one shared static Yarrow source,
 * either plain or split by hyphens into groups of 8, 4, 4, 4 and the remaining characters.
 */
package com.privenex.page.util.ic;

import java.math.BigInteger;

public final class IC {
	private static Yarrow rnd;
	static {
		rnd = new Yarrow();
	}

	/**
	 * 生成带连接符的GUID
	 * 
	 * @return GUID
	 */
	public static String generateFormattedGUID() {
		String guid = generateGUID();
		return new StringBuilder(guid.substring(0, 8)).append("-").append(
				guid.substring(8, 12)).append("-").append(guid.substring(12, 16)).append(
				"-").append(guid.substring(16, 20)).append("-").append(
				guid.substring(20)).toString();
	}

	/**
	 * 生成GUID
	 * 
	 * @return GUID
	 */
	public static String generateGUID() {
		// 165 random bits give at most 32 base-36 digits, since 36^32 exceeds 2^165; leading zero
		// bits make the string shorter.
		return new BigInteger(165, rnd).toString(36).toUpperCase();
	}

}
