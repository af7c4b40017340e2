package com.privenex.common.util.web;

/**
 * 条款模板控件接口
 *
 */
public interface WebClauseComponent {

	/**
	 * 设置值
	 * @param value
	 */
	public void setValue(String value);
	
	/**
	 * 获取
	 * @return 值
	 */
	public String getValue();
}
