/*
 * Shared names used by the vdajsp tags: page and request attribute keys, plus a form field name.
 * CheckboxTag sets LOOP_BREAK and SAVE_BODY, and ButtonTag reads PARAMETERS_INFO and
 * FORM_FIELD_CURRENT_PAGE_NO.
 */
package com.privenex.common.taglib.vdajsp;

/**
 * 常量定义
 *
 *
 */
public interface Constants {

	//上下文常量选项
	/**
	 * 翻页信息，TurnPageInfo
	 */
	String TURN_PAGE = "turn_page";

	/**
	 * 在FORM中的字段名，当前的页码
	 */
	String FORM_FIELD_CURRENT_PAGE_NO = "currentpageno";


	String INCLUDES = "includes";

	/**
	 * 在loop中使用，用于表示tr的样式
	 */
	String LOOP_TR_CLASS = "loop_tr_class";

	/**
	 * 传递参数信息
	 */
	String PARAMETERS_INFO = "parameters_info";

	/**
	 *选中的值
	 */
	String SELECTED_VALUE = "selected_value";

	/**
	 * Set to "true" in page scope by a hidden CheckboxTag, together with SAVE_BODY.
	 */
	String LOOP_BREAK = "loop_break";

	String SAVE_BODY = "save_body";


}
