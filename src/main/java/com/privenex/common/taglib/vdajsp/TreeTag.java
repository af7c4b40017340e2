/*
 * Renders a tree-picker field: a read-only text box showing a display value, plus a hidden input
 * carrying the value and the tree settings (sql, root, desc, isWholePath, levelNum, isint). When a
 * value is present, the display text comes from rerunning the tag's SQL, narrowed to the row whose
 * id column equals the value. Lookup failures are printed and marked in the output, but rendering
 * continues. Editable fields also get a dispTreeIcon script call.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSException;
import com.privenex.common.po.PortalPO;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

public class TreeTag extends BaseHandlerTag {
	
	private static final long serialVersionUID = -1481644796357819885L;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size=size;
	}

	protected String size = null;

	protected String sql = null;

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql=sql;
	}
	
    protected String root = null;

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root=root;
	}
	
    protected String desc = null;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc=desc;
	}
	
    protected String isint = null;

	public String getIsint() {
		return isint;
	}

	public void setIsint(String isint) {
		this.isint=isint;
	}
	
	protected String isWholePath=null;

	public String getIsWholePath() {
		return isWholePath;
	}

	public void setIsWholePath(String isWholePath) {
		this.isWholePath = isWholePath;
	}

	protected String levelNum=null;

	public String getLevelNum() {
		return levelNum;
	}

	public void setLevelNum(String levelNum) {
		this.levelNum = levelNum;
	}
	
	public int doStartTag() throws JspException {

		String sql;
		try {
			calculateExpressions();
			sql = getExpressionValue(this.sql);
		} catch (SSException e) {
			throw new JspException("表达式计算错误", e);
		}

		/* 确定缺省的开始标签处理方式. */
		StringBuffer results = new StringBuffer();

		/* 隐藏域 */
		if (hidden) {
			prepareHiddenField(results, getName(), getValue());

			ResponseUtils.write(pageContext, results.toString());

			return SKIP_BODY;
		}

		String idstr = null;
		String dispValue ="";

		if(value!=null && !value.equals("")){
			//根据value值查询出对应的显示值
			PortalPO po=new PortalPO();
			BaseBean bean = null;
			String valueLiteral = null;
			// 非数字的值一律按转义后的字符串常量拼入SQL
			if("true".equals(isint) && value.matches("-?\\d+(\\.\\d+)?")){
				valueLiteral = value;
			}else{
				valueLiteral = "'" + value.replace("'", "''") + "'";
			}
			try {
				// The id column is the second comma-separated piece of the SQL: for "select a,b,c
				// from t" it is b. An SQL with no comma throws here and takes the error path.
				idstr = sql.split(",")[1];
				String tmpSql = sql;
				// Any ORDER BY clause is cut off so that a filter can be appended. A WHERE found
				// after position 0 decides between adding "and" or starting a new "where".
				if(sql.toUpperCase().indexOf("ORDER BY")>0){
					tmpSql = sql.substring(0, sql.toUpperCase().indexOf("ORDER BY"));
				}
				if(tmpSql.toUpperCase().indexOf("WHERE")>0) {
					bean = po.queryBean(tmpSql+" and "+idstr+"="+valueLiteral);
				}else{
					bean = po.queryBean(tmpSql+" where "+idstr+"="+valueLiteral);
				}
			} catch (Exception e) {
				e.printStackTrace();
				results.append("显示控件时出错<!--treesql "+ResponseUtils.filter(sql)+" -->");
			}
			// Entry 3 of the returned bean is shown. With no match, dispValue stays empty.
			if(bean != null){
				dispValue = bean.get(3).toString();
			}
		}
		
		results.append("<input onkeydown='if(event.keyCode==13) event.keyCode=9' "); 
		
		// The visible box is named name_disp and is always readOnly. Only the hidden input named
		// name carries the value.
		results.append("type=\"text\" "+(size != null ? "size='"+size+"' " : "")+"name='"+name+"_disp"+"' class=readOnly value='"+ResponseUtils.filter(dispValue)+"' readOnly>"); 
		results.append("<input type='hidden' name='"+name+"' treeSql=\""+ResponseUtils.filter(sql)+"\" treeRoot=\""+ResponseUtils.filter(root)+"\""+" treeDesc=\""+ResponseUtils.filter(desc)+"\""+" isWholePath=\""+ResponseUtils.filter(isWholePath)+"\""+" levelNum=\""+ResponseUtils.filter(levelNum)+"\""+" isInt=\""+ResponseUtils.filter(isint)+"\" value='"+ResponseUtils.filter(value)+"' ");		

		if ("true".equals(get_required())){
			//是否需要验证
			results.append("_required=\"true\"");
		}
		
		results.append(">");

		if(! readonly ){
			results.append("<script>dispTreeIcon('"+name+"')</script>");
		}	
		
		ResponseUtils.write(pageContext, results.toString());

		return SKIP_BODY;
	}


}
