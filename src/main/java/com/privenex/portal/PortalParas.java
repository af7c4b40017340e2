package com.privenex.portal;

/**
 * 默认参数储存类
 *
 */
public class PortalParas {
    /* Status Parameters */
    public static String STATUS_VALID = "1";     //有效
    public static String STATUS_INVALID = "0";   //无效
    public static String STATUS_DELETE = "2";    //被删除

    /* Is Leaf Parameters */
    public static String IS_LEAF = "1";    //功能是叶子功能,即没有下级功能
    public static String IS_BRANCH = "0";  //功能不是叶子功能,即有子功能

    /* Create Type Parameters */
    public static String CREATE_BY_SELF = "1";  //用户自身创建
    public static String CREATE_BY_UP = "2";    //上级创建

    /* System Type Parameters */
    public static String SYS_TYPE_PORTAL = "00000000";    //Portal系统

    /* Operator Type Parameters */
    public static String OPER_TYPE_STUFF = "1";	//员工

}
