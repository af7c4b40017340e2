/*
 * Integer codes that the engine compares with numbers read from flow definitions, such as the
 * "taskmode" and "taskpolicy" children of a step element, and with task state and origin values.
 * Each group is one family of codes, and across all groups no two constants share a value, so a
 * code on its own identifies both its family and its member. Because these are compile-time
 * constants in an interface, callers compile them into their switch cases, so changing a value
 * means recompiling those callers and updating any stored definitions that use it.
 */
package com.privenex.engine.execute;

/**
 * 存放流程引擎执行过程中取操作对象的常量
 */
public interface WFConst {
	/**
	 * 任务方式
	 **/
	  public static final int POLICY_ALL      =45;//所有
	  /**
	   * Task policies are read from "taskpolicy"; WFCustTaskMode gives POLICY_AVERAGE and
	   * POLICY_RANDOM a single operator, while the remaining four share one path that returns all
	   * matching operators.
	   */
	  public static final int POLICY_AVERAGE  =46;//平均
	  public static final int POLICY_RANDOM   =47;//随机
	  public static final int POLICY_LEADUP   =48;//就近
	  public static final int POLICY_RADIO    =49;//单选
	  public static final int POLICY_CHECK    =50;//多选
	
	/**
	 * 任务模式
	 **/
	  public static final int MODE_ORG   =3;//组织结构
	  /**
	   * Of the task modes, WFAllOperator handles only MODE_ORG, MODE_POST, MODE_MAN and
	   * MODE_INTERFACE; a step with any other mode yields no operators there.
	   */
	  public static final int MODE_DEPT  =4;//部门
	  public static final int MODE_POST  =5;//岗位
	  public static final int MODE_ROLE  =6;//角色
	  public static final int MODE_MAN   =7;//操作员
	  public static final int MODE_GROUP =8;//用户组
	  public static final int MODE_INTERFACE =9;//客户自行处理
	
	/**
	 * 组织结构细分
	 **/
	  public static final int ORG_CURRENT         =10;//当前
	  public static final int ORG_COLLEAGUE       =11;//同事
	  public static final int ORG_SUPERIROR       =12;//上级
	  public static final int ORG_DOMAIN          =13;//辖区(下级)
	  public static final int ORG_APPOINT         =14;//指定
	
	/**
	 * 部门细分
	 **/
	  public static final int DEPT_CURRENT    =15;//当前
	  public static final int DEPT_COLLEAGUE  =16;//同级
	  public static final int DEPT_APPOINT    =17;//指定部门

	/**
	 * 岗位细分
	 **/
	  public static final int POST_CURRENT        =18;//当前
	  public static final int POST_SUPERIROR      =19;//上级
	  public static final int POST_LOWER          =20;//下级
	  public static final int POST_CURRENTORG_APPOINT_POST       =21;//当前机构的指定岗位
	  public static final int POST_SUPERIROR_ORG_APPOINT_POST     =22;//上级机构的指定岗位
	  /**
	   * These three post sub-modes sit outside the sequential ranges, at 1024, 1025 and 1053, so
	   * range checks on post codes must include them explicitly.
	   */
	  public static final int POST_APPOINT_ORG_APPOINT_POST       =1024;//指定机构的指定岗位
	  public static final int POST_APPOINT_ORG_COLLEAGUE          =1025;//指定机构的同级机构的岗位
	  public static final int POST_OVERORG_APPOINT_POST           =1053;//跨机构的指定岗位
	  
	/**
	 * 角色细分
	 **/
	  public static final int ROLE_CURRENT  =23;//当前
	  public static final int ROLE_COLLEAGUE=24;//同地位角色
	  public static final int ROLE_UPADMIN  =25;//上级管理部门对应角色
	  public static final int ROLE_UPBUSSI  =26;//上级业务部门对应角色
	  public static final int ROLE_ADMIN    =27;//管理部门对应角色
	  public static final int ROLE_BUSSI    =28;//业务部门对应角色
	  
	  public static final int ROLE_DIRECT   =29;//指定
	  
	/**
	 * 人员细分
	 **/
	  public static final int OPER_CURRENT          =30;//当前
	  public static final int OPER_ADMINDIRECT   =31;//管理上级直接领导
	  public static final int OPER_BUSSIDIRECT   =32;//业务上级直接领导
	  public static final int OPER_UPADMINDLEADER  =33;//管理上级分管领导
	  public static final int OPER_UPBUSSILEADER   =34;//业务上级分管领导
	  public static final int OPER_BANKUP           =35;//替补
	  public static final int OPER_BEFORE           =36;//前处理人
	  public static final int OPER_UPADMINLEADER   =37;//管理上级领导
	  public static final int OPER_UPBUSILEADER    =38;//业务上级领导
	  public static final int OPER_DIRECT           =39;//指定
	  
	/**
	 * 任务状态
	 */
	  public static final int TASK_RUNNING                  =191;//正常
	  public static final int TASK_STOP                      =192;//停止
	  public static final int TASK_CANCEL                  =193;//取消
	  public static final int TASK_COMPLETE                        =194;//完成
	  public static final int TASK_SUSPAND                    =195;//暂停
	  public static final int TASK_WAIT                      =196;//等待
	  public static final int TASK_REPONSE                   =197;//响应
	  public static final int TASK_CONSIGN                    =198;//委托
	  public static final int TASK_ABATE                     =199;//废弃
	  
	/**
	 * 任务来源
	 **/	
	  public static final int ORIGIN_TRANSFER                =211;//移交
	  public static final int ORIGIN_CONSIGN                 =212;//委托
	  public static final int ORIGIN_APPOINT                 =213;//指派
	  public static final int ORIGIN_AUTHORIZED              =214;//授权
	  public static final int ORIGIN_INIT                     =215;/**初始化,自动装载的数据*/
	  public static final int ORIGIN_SELECTPEOPLE                  =216;//选定人员
	 
      /**
       * These three codes occupy 231 to 233, a separate range from the task origins.
       */
      public static final int SPOT_SAVE                      =231;//暂存
	  public static final int SPOT_RESUME                    =232;//分支
	  public static final int SPOT_TRANSFER                 =233;//移交
}
