/*
 * Names the node properties stored as PROPNAME in node configuration detail rows.
 */
package com.privenex.flw.flw_define;

public enum NodeProperty{
		/**
		 * 节点名称
		 */
		NODENAME, 
		/**
		 * 任务分配策略
		 */
		TASKPOLICY, 
		/**
		 * 任务策略相关的Index
		 */
		TASKINDEX, 
		/**
		 * 任务分配策略相关属性
		 */
		TASKPOSITION
}
