/*
 * Turns a Hibernate dialect class name into one of the integer database codes above. It does so by
 * looking the name up in three parallel arrays, where the code, the display name and the dialect
 * share one index.
 */
package com.privenex.hibernate.databean;

public class DataBaseType {
  /**
   * 未知的数据库类型
   */
    public static final int UNKNOWN = 0;
    /**
     * Oracle 数据库
     */
    public static final int ORACLE = 1;
    /**
     * Sql Server 数据库
     */
    public static final int SQLSVR = 2;
    /**
     * Sybase 数据库
     */
    public static final int SYBASE = 3;
    /**
     * SQL Anywhere 数据库
     */
    public static final int SQLANY = 4;
    /**
     * Infomix 数据库
     */
    public static final int INFMIX = 5;
    /**
     * FoxPro 数据库类型
     */
    public static final int FOXPRO = 6;
    /**
     * Microsoft Access 数据库类型
     */
    public static final int ACCESS = 7;
    /**
     *Foxbase 数据库类型
     */
    public static final int FOXBAS = 8;
    /**
     * DB2 数据库
     */
    public static final int DB2    = 9;
    /**
     * MySql 数据库
     */
    public static final int MYSQL  = 10;

    /**
     * Each entry equals its own index, so DBType, DBName and DriverName must keep the same length
     * and order for a match in DriverName to yield the right code.
     */
    static final int[] DBType = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    static final String[] DBName = {"UNKNOWN", "ORACLE", "SQLSVR", "SYBASE", "SQLANY", "INFMIX", "FOXPRO", "ACCESS", "FOXBAS", "DB2", "MYSQL"};
    /**
     * Codes with an empty entry have no dialect here, so getDBType never returns them for a
     * non-blank name.
     */
    static final String[] DriverName = {"", "org.hibernate.dialect.OracleDialect", "org.hibernate.dialect.SQLServerDialect", "org.hibernate.dialect.SybaseDialect", "", "org.hibernate.dialect.InfomixDialect", "", "", "", "org.hibernate.dialect.DB2Dialect", "org.hibernate.dialect.MySQLDialect"};

    public DataBaseType() {
    }
    public static int getDBType(String drivername){
      // A null or empty name returns UNKNOWN before the loop runs.
      if (drivername==null||drivername.length()==0)
      return UNKNOWN;

      for (int i = 0;i<DriverName.length;i++)
        if (drivername.trim().equalsIgnoreCase(DriverName[i])){
          return DBType[i];
        }
      return UNKNOWN;

    }
}
