/*
 * Numbers the kinds of workflow element with int codes and defines the level markers used when
 * listing elements. Element codes run 0 to 16 and then 25, which keeps them clear of the list
 * markers 20 to 24.
 */
package com.privenex.workflow.enums;

/**
 * 流程元素类型接口
 * 
 */
public interface EElementType {
	public final static int ELE_ARROW = 0;// 箭头
	public final static int ELE_NODE = 1;// 结点
	public final static int ELE_SUBFLOW = 2;// 子流程
	public final static int ELE_TO = 3;// 起始点元素
	public final static int ELE_MO = 4;// 多操作
	public final static int ELE_MM = 5;// 多人挂接
	public final static int ELE_COMBINE = 6;// 多操作
	public final static int ELE_END = 7;// 结束结点
	public final static int ELE_LINE = 8;// 实现两点的一条线用来作为连接
	public final static int ELE_FLEX_LINE = 9;// 可弯的线
	public final static int ELE_GETTABLEDATA = 10;// GETTABLEDATA
	public final static int ELE_RULECHECK = 11;// RULECHECK
	public final static int ELE_DATAPROCESS = 12;// DATAPROCESS
	public final static int ELE_DATAUPDATE = 13;// DATAUPDATE
	public final static int ELE_START = 14;// 开始节点
	public final static int ELE_EXTERNALCLASS = 15;// EXTERNALCLASS
	public final static int ELE_STP = 16;// STP
    /**
     * 25 is the first value past LIST_SUBFLOWS, so this code never equals a LIST_ marker even
     * though both sets share one int space.
     */
    public final static int ELE_CICSMESSAGE = 25;

    /***************************************
     * 根据层数列出流程元素时层数标记
     **************************************/
	/** 查询全部元素（所有层数） **/
	public final static int LIST_ALL = 20;
	/** 查询任务元素(第一层) **/
	public final static int LIST_TASKS = 21;
	/** 查询线（第二层，此时要包含查箭头） **/
	public final static int LIST_LINES = 22;
	/** 查询结点（第三层，需查到消息，参数） **/
	public final static int LIST_NODES = 23;
	/** 查询子流程（第四层） **/
	public final static int LIST_SUBFLOWS = 24;
}
