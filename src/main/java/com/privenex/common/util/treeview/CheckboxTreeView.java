package com.privenex.common.util.treeview;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.includes.Includes;
import com.privenex.common.po.ESSPO;
import com.privenex.common.util.Paras;
import com.privenex.hibernate.databean.PageRoll;

import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class CheckboxTreeView {

    public CheckboxTreeView() {
    }
    
    /**
     * 
     * @param title					树的标题
     * @param tableName				表名，不能为空
     * @param colName				主字段的名称，不能为空
     * @param textColName			显示文字的字段名称，可以与主字段名称相同，不能为空
     * @param parentColName			父字段名称，不能为空
     * @param parentColValue		父字段的初始值，不能为空
     * @param checkboxName			HTML页面中，复选框的名称，不能为空
     */
    public CheckboxTreeView(
    		String title				//树的标题
            ,String tableName			//表名，不能为空
            ,String colName				//主字段的名称，不能为空
            ,String textColName			//显示文字的字段名称，可以与主字段名称相同，不能为空
            ,String parentColName		//父字段名称，不能为空
            ,String parentColValue		//父字段的初始值，不能为空
            ,String checkboxName		//HTML页面中，复选框的名称，不能为空
    	) throws Exception {
    	setTitle(title);
      	setTableName(tableName);
        setColName(colName);
        setTextColName(textColName);
        setParentColName(parentColName);
        setParentColValue(parentColValue);
        setCheckboxName(checkboxName);
    }
    
    /**
     * 
     * @param title					树的标题
     * @param tableName				表名，不能为空
     * @param colName				主字段的名称，不能为空
     * @param textColName			显示文字的字段名称，可以与主字段名称相同，不能为空
     * @param parentColName			父字段名称，不能为空
     * @param parentColValue		父字段的初始值，不能为空
     * @param checkboxName			HTML页面中，复选框的名称，不能为空
     * @param includeRoot			树的根节点是否可选
     */
    public CheckboxTreeView(
    		String title				//树的标题
            ,String tableName			//表名，不能为空
            ,String colName				//主字段的名称，不能为空
            ,String textColName			//显示文字的字段名称，可以与主字段名称相同，不能为空
            ,String parentColName		//父字段名称，不能为空
            ,String parentColValue		//父字段的初始值，不能为空
            ,String checkboxName		//HTML页面中，复选框的名称，不能为空
            ,boolean includeRoot		//树的根节点是否可选
    	) throws Exception {
    	setTitle(title);
      	setTableName(tableName);
        setColName(colName);
        setTextColName(textColName);
        setParentColName(parentColName);
        setParentColValue(parentColValue);
        setCheckboxName(checkboxName);
        setIncludeRoot(includeRoot);
    }

    /**
     * 
     * @param title					树的标题
     * @param tableName				表名，不能为空
     * @param colName				主字段的名称，不能为空
     * @param textColName			显示文字的字段名称，可以与主字段名称相同，不能为空
     * @param parentColName			父字段名称，不能为空
     * @param parentColValue		父字段的初始值，不能为空
     * @param checkboxName			HTML页面中，复选框的名称，不能为空
     * @param checkedValue			被选中的主字段值的数组，可以为空
     */
    public CheckboxTreeView(
    		String title				//树的标题
            ,String tableName			//表名，不能为空
            ,String colName				//主字段的名称，不能为空
            ,String textColName			//显示文字的字段名称，可以与主字段名称相同，不能为空
            ,String parentColName		//父字段名称，不能为空
            ,String parentColValue		//父字段的初始值，不能为空
            ,String checkboxName		//HTML页面中，复选框的名称，不能为空
            ,String []checkedValue		//被选中的主字段值的数组，可以为空
    	) throws Exception {
    	setTitle(title);
      	setTableName(tableName);
        setColName(colName);
        setTextColName(textColName);
        setParentColName(parentColName);
        setParentColValue(parentColValue);
        setCheckboxName(checkboxName);
        setCheckedValue(checkedValue);
    }

    /**
     * 	 
     * @param title					树的标题
     * @param tableName				表名，不能为空
     * @param colName				主字段的名称，不能为空
     * @param textColName			显示文字的字段名称，可以与主字段名称相同，不能为空
     * @param parentColName			父字段名称，不能为空
     * @param parentColValue		父字段的初始值，不能为空
     * @param checkboxName			HTML页面中，复选框的名称，不能为空
     * @param checkedValue			被选中的主字段值的数组，可以为空
     * @param includeRoot			树的根节点是否可选
     */
    public CheckboxTreeView(
    		String title				//树的标题
            ,String tableName			//表名，不能为空
            ,String colName				//主字段的名称，不能为空
            ,String textColName			//显示文字的字段名称，可以与主字段名称相同，不能为空
            ,String parentColName		//父字段名称，不能为空
            ,String parentColValue		//父字段的初始值，不能为空
            ,String checkboxName		//HTML页面中，复选框的名称，不能为空
            ,String []checkedValue		//被选中的主字段值的数组，可以为空
            ,boolean includeRoot		//树的根节点是否可选
    	) throws Exception {
    	setTitle(title);
      	setTableName(tableName);
        setColName(colName);
        setTextColName(textColName);
        setParentColName(parentColName);
        setParentColValue(parentColValue);
        setCheckboxName(checkboxName);
        setCheckedValue(checkedValue);
        setIncludeRoot(includeRoot);
    }
    
    private String []checkedValue = null;					//被选中的主字段值的数组
    private Vector vChecked = new Vector();
    private boolean disabled = false;						//树是否可用
    private boolean includeRoot = false;					//树的根节点是否可选
    private StringBuffer html = null;						//输出的HTML内容
    private String tableName = null;						//数据库表名
    private String colName = null;							//主字段名称
    private String textColName = null;						//显示文字的字段名称
    private String parentColName = null;					//父字段名称
    private String parentColValue = null;					//父字段初始值
    private String checkboxName = null;						//checkbox的名称
    private String title = null;							//树的标题
    private String whereClause = null;						//树的初始化SQL语句中附加where子句
    private String orderBy = null;							//树的初始化SQL语句中附加orderBy子句
    
    private String imgTreeHead = null;
    private String imgPlus = null;
    private String imgMinus = null;
    private String imgFolder = null;
    private String imgNode = null;
    private String imgTrans = null;
    
    /**
     * @return 返回 colName。
     */
    public String getColName() {
        return colName;
    }
    /**
     * @return 返回 parentColName。
     */
    public String getParentColName() {
        return parentColName;
    }
    /**
     * @return 返回 parentColValue。
     */
    public String getParentColValue() {
        return parentColValue;
    }
    /**
     * @return 返回 tableName。
     */
    public String getTableName() {
        return tableName;
    }
    /**
     * @param colName 要设置的 colName。
     */
    public void setColName(String colName) {
        this.colName = colName;
    }
    /**
     * @param parentColName 要设置的 parentColName。
     */
    public void setParentColName(String parentColName) {
        this.parentColName = parentColName;
    }
    /**
     * @param parentColValue 要设置的 parentColValue。
     */
    public void setParentColValue(String parentColValue) {
        this.parentColValue = parentColValue;
    }
    /**
     * @param tableName 要设置的 tableName。
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
    /**
     * @return 返回 textColName。
     */
    public String getTextColName() {
        return textColName;
    }
    /**
     * @param textColName 要设置的 textColName。
     */
    public void setTextColName(String textColName) {
        this.textColName = textColName;
    }
    /**
     * @return 返回 title。
     */
    public String getTitle() {
        return title;
    }
    /**
     * @param title 要设置的 title。
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * @return 返回 imgFolder。
     */
    public String getImgFolder() {
        return imgFolder;
    }
    /**
     * @return 返回 imgMinus。
     */
    public String getImgMinus() {
        return imgMinus;
    }
    /**
     * @return 返回 imgNode。
     */
    public String getImgNode() {
        return imgNode;
    }
    /**
     * @return 返回 imgPlus。
     */
    public String getImgPlus() {
        return imgPlus;
    }
    /**
     * @return 返回 imgTrans。
     */
    public String getImgTrans() {
        return imgTrans;
    }
    /**
     * @return 返回 imgTreeHead。
     */
    public String getImgTreeHead() {
        return imgTreeHead;
    }
    /**
     * @param imgFolder 要设置的 imgFolder。
     */
    public void setImgFolder(String imgFolder) {
        this.imgFolder = imgFolder;
    }
    /**
     * @param imgMinus 要设置的 imgMinus。
     */
    public void setImgMinus(String imgMinus) {
        this.imgMinus = imgMinus;
    }
    /**
     * @param imgNode 要设置的 imgNode。
     */
    public void setImgNode(String imgNode) {
        this.imgNode = imgNode;
    }
    /**
     * @param imgPlus 要设置的 imgPlus。
     */
    public void setImgPlus(String imgPlus) {
        this.imgPlus = imgPlus;
    }
    /**
     * @param imgTrans 要设置的 imgTrans。
     */
    public void setImgTrans(String imgTrans) {
        this.imgTrans = imgTrans;
    }
    /**
     * @param imgTreeHead 要设置的 imgTreeHead。
     */
    public void setImgTreeHead(String imgTreeHead) {
        this.imgTreeHead = imgTreeHead;
    }
    
    /**
     * @return 返回 checkedValue。
     */
    public String[] getCheckedValue() {
        return checkedValue;
    }
    /**
     * @return 返回 whereClause。
     */
    public String getWhereClause() {
        return whereClause;
    }
    /**
     * @param checkedValue 要设置的 checkedValue。
     */
    public void setCheckedValue(String[] checkedValue) {
        this.checkedValue = checkedValue;
    }
    /**
     * @param whereClause 要设置的 whereClause。
     */
    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }
    
    /**
     * @return 返回 orderBy。
     */
    public String getOrderBy() {
        return orderBy;
    }
    /**
     * @param orderBy 要设置的 orderBy。
     */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }
    /**
     * @return 返回 checkboxName。
     */
    public String getCheckboxName() {
        return checkboxName;
    }
    /**
     * @param checkboxName 要设置的 checkboxName。
     */
    public void setCheckboxName(String checkboxName) {
        this.checkboxName = checkboxName;
    }
    /**
     * @return 返回 includeRoot。
     */
    public boolean isIncludeRoot() {
        return includeRoot;
    }
    /**
     * @param includeRoot 要设置的 includeRoot。
     */
    public void setIncludeRoot(boolean includeRoot) {
        this.includeRoot = includeRoot;
    }
    
    /**
     * @return 返回 disabled。
     */
    public boolean isDisabled() {
        return disabled;
    }
    /**
     * @param disabled 要设置的 disabled。
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
    public void create() throws Exception
    {
    	setImgTreeHead(Includes.getContex() + Paras.get("imgTreeHead"));
    	setImgPlus(Includes.getContex() + Paras.get("imgPlus"));
    	setImgMinus(Includes.getContex() + Paras.get("imgMinus"));
    	setImgFolder(Includes.getContex() + Paras.get("imgFolder"));
    	setImgNode(Includes.getContex() + Paras.get("imgNode"));
    	setImgTrans(Includes.getContex() + Paras.get("imgTrans"));
    	
    	if (checkedValue != null && checkedValue.length != 0) {
	    	for (int i = 0; i < checkedValue.length; i++) {
	    		vChecked.add(checkedValue[i]);
	    	}
    	}
    	
    	if (tableName == null) {
            throw new Exception("表名不能为空！");
        }
        if (colName == null) {
            throw new Exception("主字段名称不能为空！");
        }
        if (textColName == null) {
            throw new Exception("主字段显示文字字段不能为空！");
        }
        if (parentColName == null) {
            throw new Exception("父字段名称不能为空！");
        }
        if (parentColValue == null) {
            throw new Exception("父字段初始值不能为空！");
        }
        
        String sql = "";
        sql = "SELECT " + colName + ", " + textColName + ", " + parentColName
        	+ " FROM " + tableName + " WHERE 1=1";
        sql += whereClause == null ? "" : " AND " + whereClause;
        sql += orderBy == null ? " ORDER BY " + parentColName + ", " + colName : " ORDER BY " + orderBy; 
        PageRoll roll = new PageRoll();
		roll.setSql(sql);
		BaseBean[] baseBeans = ESSPO.commonPersistent.query(roll);
    	html = new StringBuffer();
        html.append("<table border=0 cellspacing=0 cellpadding=0>\n");
        String title = "";
        //默认根节点不可选，如果可选，则允许用该方式。
        if (!includeRoot) 
        	title = "<img src='" + imgTreeHead + "' alt='" + escapeHtml(this.title) + "' align=absmiddle>※" + escapeHtml(this.title);
        else
        	title = "<input type='checkbox' name='" + checkboxName + "' value='" + parentColValue + "' class='checkbox' " +
        			"onclick='_clickCheckboxTreeNode( this )'" + (disabled ? " disabled"	: "") +
        				"><img src='" + imgTreeHead + "' alt='" + escapeHtml(this.title) + "' align=absmiddle>" + escapeHtml(this.title);
        html.append("    <tr><td style='padding-left: 0px' nowrap>" + title + "</td></tr>\n");
        html.append("    <tr><td style='padding-left: 0px; display: none'><input type='hidden' name='_CheckboxTreeBegin'></td></tr>\n");
        
        recursion(baseBeans, parentColValue, includeRoot ? 1 : 0);

        html.append("    <tr><td style='padding-left: 0px; display: none'><input type='hidden' name='_CheckboxTreeEnd'></td></tr>\n");
        html.append("</table>");
    }

    /**
     * 递归，获取树数据
     * @param baseBeans				Bean数组
     * @param value					从哪个节点开始
     * @param level					显示层次
     * @throws Exception
     */
    public void recursion(BaseBean[] baseBeans, String value, int level) throws Exception
    {
        boolean hasChild = false;
        for (int i = 0; i < baseBeans.length; i++) {
	        BaseBean curBean = baseBeans[i];
	        if (curBean == null) continue;
	        if (curBean.get(parentColName).equals(value)) 
	        {
	            String checked = "";
                checked = vChecked.contains(curBean.get(colName)) ? " checked" : "";
                hasChild = false;
                for (int j = 0; j < baseBeans.length; j++) {
                    if (j != i && baseBeans[j] != null && baseBeans[j].get(parentColName).equals(curBean.get(colName))) {
                        hasChild = true;
                        break;
                    }
                }
	            html.append("    <tr><td nowrap class='checkboxtree_td' style='padding-left: " +
	            		(level * 18) + "px'><input type='checkbox' name='" + checkboxName + "' value='" +
	                    curBean.get(colName) + "' class='checkbox' " +
	                    "onclick='_clickCheckboxTreeNode( this )'"+ checked + (disabled ? " disabled"	: "") +
						"><img src='" + (hasChild ? imgFolder : imgNode) + "' alt='" + escapeHtml(curBean.get(textColName)) +
						"' align=absmiddle>" + escapeHtml(curBean.get(textColName)) + "</td></tr>\n");
	            baseBeans[i] = null;
	            recursion(baseBeans, (String)curBean.get(colName), level + 1);
	        }
	    }
    }

	private static String escapeHtml(Object o)
	{
		return org.apache.struts.util.ResponseUtils.filter(String.valueOf(o));
	}

	/**
	 * 输出
	 * @param out
	 * @throws Exception
	 */
	public void display(JspWriter out) throws Exception
	{
		out.println(html.toString());
	}
}
