package com.privenex.common.util.MLD;

import com.privenex.common.bean.BaseBean;

import javax.servlet.jsp.JspWriter;

/**
 * 多级字典选择UI组件。
 *
 * display()方法生成以下页面元素：
 *  <input type="hidden" name="{fieldName}">保存的是字典码的外部码值。
 *  <input type="text" name="{fieldName}Val">保存的是字典码的VALUE值，只读。
 *  <input type="button" "选择">按归类码和级别选择字典码。
 *  <input type="button" "清除">清除现有选项。
 */

public class MLDCtrl {

  /**
   *  创建一个 MLDCtrl 类对象。
   *调用 display 方法之前，必须调用 setTypeID 和 setFieldName方法。
   */
  public MLDCtrl()
  {

  }

  public  MLDCtrl(String typeID,String fieldName)
  {
    setTypeID(typeID);
    setFieldName(fieldName);

  }

  public  MLDCtrl(String typeID,String fieldName,int level)
  {
    setTypeID(typeID);
    setFieldName(fieldName);
    setLevel(level);
  }

  public  MLDCtrl(String typeID,String fieldName,String initVal)
  {
    setTypeID(typeID);
    setFieldName(fieldName);
    setInitVal(initVal);
  }

  public  MLDCtrl(String typeID,String fieldName,String initVal,int level)
  {
    setTypeID(typeID);
    setFieldName(fieldName);
    setInitVal(initVal);
    setLevel(level);
  }

  /**
   * With only sql set, typeID and fieldName stay null, so display reports them missing until they
   * are set.
   */
  public  MLDCtrl(String sql)
  {
   setSql(sql);
  }

  /**
   * level must be numeric text; null or non-numeric text throws NumberFormatException.
   */
  public MLDCtrl(String typeid,String field,String initID,String initVal,String itemid,String itemval,String level)
  {
    this.typeID = typeid;
    this.fieldName = field;
    this.initid = initID;
    this.initVal = initVal;
    this.itemID = itemid;
    this.itemval = itemval;
    this.level = Integer.parseInt(level);
  }

  private String itemID = null;

  private String itemval = null;

  //初始HIDDEN中值
  private String initid = null;
  //归类码
  private String typeID = null;
  //具体多少级显示
  private int level = 0;
  //初始化显示值
  private String initVal = null;
  //字段名称
  private String fieldName = null;

  private String sql = null;

  private String mldDicValue = null;
  /**
   * 取字段名称。
   * @return String 字段名。
   */
  public String getFieldName() {
    return fieldName;
  }

  /**
   * 设置字段名称。
   * @param fieldName String 字段名。
   */
  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  /**
   * 取字段初始值。 可空。
   * @return String 字段初始值。 可空。
   */
  public String getInitVal() {
    return initVal;
  }

  /**
   * 设置字段初始值。 可空。
   * @param initVal String 字段初始值。 可空。
   */
  public void setInitVal(String initVal) {
    this.initVal = initVal;
  }

  /**
   * 取组件级别。
   * @return int 组件级别。
   */
  public int getLevel() {
    return level;
  }

  /**
   * 设置组件级别。
   * @param level int 组件级别。
   */
  public void setLevel(int level) {
    this.level = level;
  }

  /**
   * 归类码。
   * @return String 归类码。
   */
  public String getTypeID() {
    return typeID;
  }

  /**
   * 设置归类码。
   * @param typeID String 归类码。
   */
  public void setTypeID(String typeID) {
    this.typeID = typeID;
  }

  /**
   * 在JSP页面输出Html代码。
   */
  public void display(JspWriter out)
  {

    try
    {
      if(typeID == null)
      {
        out.println("归类码没有填写！");
        return;
      }

      if(fieldName == null)
      {
        out.println("字典显示域名称没有填写！");
        return;
      }

      out.print(this.getOutPutStr());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.out.println("生成多级字典选择组件出错！");
    }
  }

  /**
   * 在程序中取得组件的Html代码。
   */
  public String display() throws Exception
  {
    if(typeID == null)
    {
      throw new Exception("归类码没有填写！") ;

    }

    if(fieldName == null)
    {
      throw new Exception("字典显示域名称没有填写！");

    }


    return this.getOutPutStr();
  }

  public String getOutPutStr() throws Exception
  {
    String itemIDHtml = "";
    String itemValHtml = "";

    /**
     * 如果存在需要初始化的值，在这里初始化。
     * 要初始化值，就需要用sql查询对应的值。
     */
    if(initVal != null)
    {
      // Initial values come from the ITEMID and ITEMVAL columns of the sql query, so sql must be
      // set whenever initVal is; if the query finds no row, both fields render empty.
      BaseBean b = new MLDBO().retrieve(sql) ;
      if(b != null)
      {
        itemIDHtml   = " value='" + b.get("ITEMID") + "'";
        itemValHtml   = " value='" + b.get("ITEMVAL") + "'";
      }
    }

    StringBuffer sb = new StringBuffer();
    // The hidden field is named fieldName and the read-only text box fieldName plus Val.
    sb.append(" <input type='hidden' name='"+fieldName+"'"+itemIDHtml+">");
    sb.append(" <input type='text' name='" + fieldName + "Val'" + itemValHtml + " readonly class='readonly'>");
    // typeID is written as a quoted script string and level as a number.
    sb.append(" <input type='button' value='选择' onclick='chooseDic(this, \"" + typeID + "\", " + level + ")' style='height: 18px'>");
    sb.append(" <input type='button' value='清除' onclick='clearDic(this)' style='height: 18px'>");

    return sb.toString();
  }
  /**
   * This has no null checks; a null initid or initVal renders as the text null.
   */
  public String displayMLD() throws Exception
  {
    String itemIDHtml = "";
    String itemValHtml = "";

    /**
     * 用初始值填充隐藏域和显示域。
     */
      itemIDHtml   = " value='" + initid + "'";
      itemValHtml   = " value='" + initVal + "'";


    StringBuffer sb = new StringBuffer();
    sb.append(" <input type='hidden' name='"+fieldName+"'"+itemIDHtml+">");
    sb.append(" <input type='text' name='" + fieldName + "Val'" + itemValHtml + " readonly class='readonly'>");
    // itemID is written unquoted as a script argument, while itemval is quoted.
    sb.append(" <input type='button' value='选择' onclick='chooseDic(this, \"" + typeID + "\", " + level +","+ itemID+",\""+itemval+"\")' style='height: 18px'>");
    sb.append(" <input type='button' value='清除' onclick='clearDic(this)' style='height: 18px'>");

    return sb.toString();
  }
  public String getSql() {
    return sql;
  }

  public void setSql(String sql) {
    this.sql = sql;
  }
  public String getMldDicValue() {
    return mldDicValue;
  }
  public void setMldDicValue(String mldDicValue) {
    this.mldDicValue = mldDicValue;
  }
  public String getItemID()
  {
    return itemID;
  }
  public void setItemID(String itemID)
  {
    this.itemID = itemID;
  }
}
