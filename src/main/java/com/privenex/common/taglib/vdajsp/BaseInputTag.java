package com.privenex.common.taglib.vdajsp;

import javax.servlet.jsp.JspException;

/**
 * 输入字段的基本标签： cols maxlength rows _maxlength _maxvalue _minlength _minvalue
 * _samevaluefield
 *
 */
abstract public class BaseInputTag extends BaseHandlerTag {

	/**
	 * textarea可用的列，所占的字符大小，input text可用
	 */
	protected String size = null;

	/**
	 * For input fields, cols serves as the size attribute when size is not set.
	 */
	protected String cols = null;

	/**
	 * input可用的最大长度，一般只对text有用
	 */
	protected String maxlength = null;

	/**
	 * textarea可用的行，所占的字符大小
	 */
	protected String rows = null;

	/**
	 * 要求的最大长度
	 */
	protected String _maxlength = null;

	/**
	 * 要求的最小长度
	 */
	protected String _minlength = null;

	/**
	 * 要求的最大值
	 */
	protected String _maxvalue = null;

	/**
	 * 要求的最小值
	 */
	protected String _minvalue = null;

	/**
	 * 相同值的比较
	 */
	protected String _samevaluefield = null;

	/**
	 * 处理金额的时候是否允许负数
	 */
	protected String allowNegative = null;

	/**
	 * 获得是否允许负数
	 * @return String
	 */
	public String getAllowNegative() {
		return allowNegative;
	}

	/**
	 * 设置是否允许负数
	 * @param negative String
	 */
	public void setAllowNegative(String negative) {
		// Read with Boolean.valueOf, so only "true" in any case enables negative amounts. Null and
		// other text disable them.
		allowNegative = negative;
	}

	/**
	 * 设置列属性
	 * @param cols String
	 */
	public void setCols(String cols) {
		this.cols = cols;
	}

	/**
	 * 获得列属性
	 * @return cols
	 */
	public String getCols() {
		return this.cols;
	}

	/**
	 * 获得最大的长度要求
	 * @return String
	 */
	public String getMaxlength() {
		return maxlength;
	}

	/**
	 * 设置最大的长度要求
	 * @param maxlength String
	 */
	public void setMaxlength(String maxlength) {
		// This is the HTML maxlength the browser enforces on typing. _maxlength is a separate
		// attribute left for page scripts.
		this.maxlength = maxlength;
	}

	/**
	 * 获得行属性
	 * @return String
	 */
	public String getRows() {
		return rows;
	}

	/**
	 * 设置行属性
	 * @param rows String
	 */
	public void setRows(String rows) {
		this.rows = rows;
	}

	/**
	 * 返回用于验证的长度属性
	 * @return String
	 */
	public String get_maxlength() {
		return _maxlength;
	}

	/**
	 * 设置用于验证的长度属性
	 * @param _maxlength String
	 */
	public void set_maxlength(String _maxlength) {
		this._maxlength = _maxlength;
	}

	/**
	 * 获得最小的长度要求
	 * @return String
	 */
	public String get_minlength() {
		return _minlength;
	}

	/**
	 * 设置最小的长度要求
	 * @param _minlength String
	 */
	public void set_minlength(String _minlength) {
		this._minlength = _minlength;
	}

	/**
	 * 获得最大的值
	 * @return String
	 */
	public String get_maxvalue() {
		return _maxvalue;
	}

	/**
	 * 设置最大值
	 * @param _maxvalue String
	 */
	public void set_maxvalue(String _maxvalue) {
		this._maxvalue = _maxvalue;
	}

	/**
	 * 获得最小值
	 * @return String
	 */
	public String get_minvalue() {
		return _minvalue;
	}

	/**
	 * 设置最小值
	 * @param _minvalue String
	 */
	public void set_minvalue(String _minvalue) {
		this._minvalue = _minvalue;
	}

	/**
	 * 获得相同的值字段
	 * @return String
	 */
	public String get_samevaluefield() {
		return _samevaluefield;
	}

	/**
	 * 设置相同的值字段
	 * @param _samevaluefield String
	 */
	public void set_samevaluefield(String _samevaluefield) {
		this._samevaluefield = _samevaluefield;
	}

	/**
	 * 基类一开始什么都不做
	 * @return int
	 * @throws JspException
	 */
	public int doStartTag() throws JspException {
		// The base writes nothing. Concrete field tags override this to render their markup.
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * 基类结束的时候直接判断继续处理下一个标签，不做任何的处理
	 * @return int
	 * @throws JspException
	 */
	public int doEndTag() throws JspException {
		// The page always continues after the tag, since nothing is rendered at the end.
		return EVAL_PAGE;
	}

	/**
	 * 释放成员数据
	 */
	public void release() {
		// Tag instances may be pooled and reused, so each attribute is reset here to keep one
		// use's values from reaching the next.
		super.release();
		cols = null;
		maxlength = null;
		rows = null;
		_maxlength = null;
		_minlength = null;
		_maxvalue = null;
		_minvalue = null;
		_samevaluefield = null;
		allowNegative = null;
	}

}
