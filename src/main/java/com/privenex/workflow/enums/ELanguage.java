/*
 * Holds the two language codes, "cn" and "en", as strings.
 */
package com.privenex.workflow.enums;

/**
 * 多语言定义
 * 
 */
public interface ELanguage {
	public final static String Chinese = "cn";
	public final static String English = "en";
}
