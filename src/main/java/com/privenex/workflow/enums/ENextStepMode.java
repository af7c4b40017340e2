/*
 * Names the next-step modes as single-char codes, one letter each. Being abstract with only static
 * fields, the class is used through its constants and cannot be instantiated directly.
 */
package com.privenex.workflow.enums;

public abstract class ENextStepMode {
	public static final char SEQUENCE = 'S'; // 顺序
	public static final char ALTERNATIVE = 'A';// 分支
	public static final char MANYTOONE = 'O';// 多对一
	public static final char MANYTOMANY = 'M';// 多对多
	public static final char UNITE = 'U'; // 多入多出
	public static final char END = 'E'; // 结束
	public static final char WAITTASK = 'W';// 等待任务
	public static final char DIRECT = 'D';// 直接处理
	public static final char REEXECUTE = 'R';// 重新执行
}
