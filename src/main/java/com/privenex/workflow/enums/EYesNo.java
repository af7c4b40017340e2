/*
 * Gives the yes and no flags as the chars 'Y' and 'N'.
 */
package com.privenex.workflow.enums;

/**
 * 是否标记
 */
public abstract class EYesNo {
	public static final char YES = 'Y';
	public static final char NO = 'N';
}
