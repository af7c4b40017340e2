/*
 * Shared constants for the workflow engine: underscore-prefixed keys under which request and flow
 * values sit in the data pool, attribute names for engine objects, JSP and action paths, the
 * default database config path and two int codes for flow type. ProcessUpdateCmd uses the same key
 * strings as literals, for example "_VS", "_WF", "_ST", "_DMNUM" and "_FLOWTYPE". A value changed
 * here therefore has to be changed in those literals too.
 */
package com.privenex.engine.main;

public interface MainResource {

	public static final String SHOWMODE = "_SM"; //显示方式

	public static final String WORKFLOW = "_WF"; //工作流编号

	public static final String INSTANCEID = "_IS"; //工作流实例号

	public static final String SUBINSTANCEID = "_SUBIS"; //子流程的实例号

	public static final String PROGRAMMFLOW_FROM_BUSINESSFLOW = "_PFB"; //子流程的调用者为业务流程

	public static final String OUTTER_DATAPOOL = "_OUTTER_DATAPOOL"; //子流程的调用者的数据字典
	
	/**
	 * ProcessUpdateCmd reads this key to pick the flow version when it looks up step XML.
	 */
	public static final String VERSION = "_VS"; //版本号 

	/**
	 * execUpdateCmd copies this key's value into each UpdateCmdDef as its step id, alongside the
	 * "_WF" and "_VS" values.
	 */
	public static final String STEPID = "_ST"; //当前节点号

	public static final String OLDSTEPID = "_OLDSTEPID"; //原节点号

	public static final String CUSTOMNAME = "_CT"; //业务编号

	public static final String TYPE = "_TY"; //对象类型

	public static final String ISMENU = "_ISMENU"; //是否由编号获得下一步节点的菜单

	public static final String MENU = "_WFMENU"; //菜单集合

	public static final String WAIT = "_WFWAIT"; //等待标志

	public static final String FLOWTYPE = "_FLOWTYPE"; //工作流类型:业务流程/系统流程

	public static final String TASKNO = "_TASKNO"; // 任务序列号
	
	public static final String LOGINID = "_LOGINID"; //登录序列号

	public static final String ACCTSYS = "_ACCTSYS"; // 系统类型
	
	public static final String ACCTTYPE = "_ACCTTYPE"; // 帐号类型

	public static final String CURRENCY = "_CURRENCY"; // 币种

	public static final String ACCDATE = "_ACCDATE"; // 会计日

	public static final String TRANDATE = "_TRANDATE"; // 交易日

	public static final String CUSTID = "_CUSTID"; // 客户号

	/**
	 * The constant is named CLEARPOOL but its key is "_INIT", so search for both when tracing it.
	 */
	public static final String CLEARPOOL = "_INIT"; //暂存池是否初始化

	public static final String USERFORM = "_USERFORM";

	/**
	 * 0xab and 0xac are adjacent, distinct ints (171 and 172), so the two flow-type codes never
	 * compare equal.
	 */
	public static final int PROGRAMMFLOW = 0xab; //流程类型是系统流程

	public static final int BUSSIFLOW = 0xac; //流程类型是业务流程

	public static final String PROCESS = "_PROCESS";

	public static final String OPERID = "_OPERID"; //操作用户编号

	public static final String ROLEID = "_ROLEID"; //角色编号

	public static final String BRANCHID = "_BRANCHID"; //操作机构编号

	public static final String INNER_BRANCHID = "_INNER_BRANCHID";//帐务机构编号

	public static final String OPERNAME = "_OPERNAME"; //操作用户名称

	public static final String OPERPASSWD = "_OPERPASSWORD"; //操作用户指令

	public static final String BRANCHNAME = "_BRANCHNAME"; //主管机构

	public static final String ROLENAME = "_ROLENAME"; //角色名称

	public static final String LOGINDATE = "_LOGINDATE"; //登录日期

	public final static String TEMP = "temp"; //临时节点

	public final static String RECDAC = "recdac";

	/**
	 * Default value for a variable, held as a string rather than a number.
	 */
	public static final String NOVALUE = "-1"; //变量的默认值

	public static final String SUCCESSFLAG = "success";

	public static final String SYSREQUESTINF = "sysrequestinf"; //工作流信息请求

	public static final String DATAPOOL = "datapool"; //工作流运行时数据池

	public static final String TEMPPOOL = "temppool"; //工作流运行时数据缓冲池(暂存池)
    
	public static final String OPERIDARR = "operidarr"; //指定任务的操作员名称
    
	public static final String _TEMPSAVE = "_tempsave"; //判断是第一次运行工作流还是保存后再运行

	public static final String SQLCACHE = "sqlcache";

	/**
	 * NewMail opens PersistentTool on this path, and ProcessUpdateCmd builds paths of the same
	 * form from "resources/" plus a datasource name.
	 */
	public static final String DefaultDBSource="resources/workflow.cfg.xml";
	
  
  public static final String SUCCESSJSP="includes/jsp/engineSuccess.jsp";

  public static final String ENGINEERRORJSP="includes/jsp/engineError.jsp";
  
  /**
   * An action path carrying its query string, unlike the JSP paths beside it.
   */
  public static final String WAITTASKPAGE="Flw_waittask.do?task=list&step=list";
  
  //多处理数
  public static final String _DMNUM = "_DMNUM";
  //指定往下走的节点操作员页面
  public static final String ENGINESELECTPEOPLEPAGE="includes/jsp/engineselectpeople.jsp";
  public static final String SIGNTEXT="_signText";
  
  /** 联合节点当前已完成的任务数量 */
  public static final String COMBINE_NODE_COMPLETE_TASK_COUNT = "_NODE_COMPLETE_TASK_COUNT";
  
  /** 联合节点当前已经审批的任务数量 */
  public static final String COMBINE_NODE_APPROVED_TASK_COUNT = "_NODE_APPROVED_TASK_COUNT";
  
  /** 标识联合节点当前任务是否完成的前提，是否需要审批 */
  public static final String COMBINE_NODE_IS_APPROVED = "_IS_APPROVED";
  
  /** 联合节点的任务数量 */
  public static final String CURRENT_NODE_TASK_COUNT = "_NODE_TASK_COUNT";
  
  /** 标识是否运行的联合节点 */
  public static final String _IS_COMBINE_HUMAN_PROCESS = "_IS_COMBINE_HUMAN_PROCESS";
}
