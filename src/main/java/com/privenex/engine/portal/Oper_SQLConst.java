package com.privenex.engine.portal;

/**
 * 
 * 与操作员对象关联的SQL语句常量字段
 *         
 */
public class Oper_SQLConst {
	
	/**
	 * 得到上级管理员的操作员编号
	 */
	public static String ADMINMANAGER  = "SELECT GENERALMNG AS NAME FROM PORTAL_OPER ";
	
	/**
	 * 得到上级业务操作员的操作员编号
	 */
	public static String BUSIMANAGER   = "SELECT BUSIMNG AS NAME FROM PORTAL_OPER ";
	
	/**
	 * 获得操作员编号
	 */
	public static String PORTALOPER    = "SELECT OPERID FROM PORTAL_OPER ";
	 
	/**
	 * 查询所有结束了当前步骤的操作员编号
	 */
	public static String PREOPER        = "SELECT PERFORMER FROM FLW_HISTORYTASK";
	
	
	/**
	 * 根据操作员编号，查询操作员联系方式
	 */
	public static String OPERTELEPHONE = "SELECT OPERID,PHONE FROM PORTAL_OPER ";
}
