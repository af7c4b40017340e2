/*
 * Base for the form field tags. Page attributes are stored as given, and calculateExpressions
 * turns them into the hidden flag, the readonly flag and the final value using the user's data
 * pool. The page values of value and readonly are kept apart in valueAttr and readonlyAttr, so
 * each evaluation starts again from them when one tag instance renders many loop rows. A row
 * number from getCurrentIndex replaces [#] in every expression. calculateExpressions has to run
 * before prepareCommon writes the HTML, since prepareCommon reads value and readonly; release
 * returns every field to its default.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.exp.SSException;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import javax.servlet.jsp.JspException;

/**
 * vda表单域标签的基类，在struts的BaseHandlerTag(事件句柄、样式)之上增加：
 * <li>公共属性：name,value,type,_type,_required,_desc,sign</li>
 * <li>表达式属性：value以"="开头时为表达式，hiddenExp为隐藏条件，readOnlyExp为只读条件，
 * 都在calculateExpressions中对数据池计算；表达式中的[#]为循环中的行号</li>
 * <li>数据池、循环上下文的辅助方法，调用VdaJspTag的</li>
 */
public abstract class BaseHandlerTag extends org.apache.struts.taglib.html.BaseHandlerTag {

	/**
	 * 循环标签(LoopTag)缺省放入页面上下文的下标名称
	 */
	private static final String LOOP_INDEX = "index";

	/**
	 * 字段名称
	 */
	protected String name = null;

	/**
	 * 字段值，以"="开头时为表达式，calculateExpressions后为计算结果
	 */
	protected String value = null;

	/**
	 * 页面上定义的value属性，每次计算都从它开始
	 */
	private String valueAttr = null;

	/**
	 * input的type
	 */
	protected String type = null;

	/**
	 * 校验类型，如int,number,money,date
	 */
	protected String _type = null;

	/**
	 * 是否必输，"true"为必输
	 */
	protected String _required = null;

	/**
	 * 字段描述，校验提示使用
	 */
	protected String _desc = null;

	/**
	 * 是否需要签名，"true"且非只读时输出_sign="true"
	 */
	protected String sign = null;

	/**
	 * 隐藏条件表达式
	 */
	protected String hiddenExp = null;

	/**
	 * 只读条件表达式
	 */
	protected String readOnlyExp = null;

	/**
	 * 是否隐藏，由hiddenExp计算
	 */
	protected boolean hidden = false;

	/**
	 * 是否只读，readonly属性或readOnlyExp计算为真时为true
	 */
	protected boolean readonly = false;

	/**
	 * 页面上定义的readonly属性
	 */
	private boolean readonlyAttr = false;

	/**
	 * 是否失效
	 */
	protected boolean disabled = false;

	/**
	 * 循环上下文中的下标，0表示不在循环中，否则为下标+1
	 */
	private int loopIndex = 0;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Both copies are set: value is overwritten by each calculation, while valueAttr keeps the
	 * page text for the next one.
	 */
	public void setValue(String value) {
		this.value = value;
		this.valueAttr = value;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String get_type() {
		return _type;
	}

	public void set_type(String _type) {
		this._type = _type;
	}

	public String get_required() {
		return _required;
	}

	public void set_required(String _required) {
		this._required = _required;
	}

	public void set_desc(String _desc) {
		this._desc = _desc;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setHiddenExp(String hiddenExp) {
		this.hiddenExp = hiddenExp;
	}

	public void setReadOnlyExp(String readOnlyExp) {
		this.readOnlyExp = readOnlyExp;
	}

	/**
	 * struts的readonly是私有的，这里改用本类的字段
	 */
	public void setReadonly(boolean readonly) {
		// readonlyAttr keeps the page setting, which readOnlyExp can only add to.
		this.readonly = readonly;
		this.readonlyAttr = readonly;
	}

	public boolean getReadonly() {
		return readonly;
	}

	/**
	 * struts的disabled是私有的，这里改用本类的字段（struts输出事件句柄时据此输出disabled）
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public int getLoopIndex() {
		return loopIndex;
	}

	public void setLoopIndex(int loopIndex) {
		this.loopIndex = loopIndex;
	}

	/**
	 * 计算表达式属性：hiddenExp决定hidden，readOnlyExp决定readonly，
	 * value以"="开头时计算其值；value为空且数据池中已保存该字段时取保存的值。
	 * @throws SSException 表达式错误时
	 */
	protected void calculateExpressions() throws SSException {
		// 0 outside a loop, otherwise the 1-based row.
		int num = getCurrentIndex();
		DataPool pool = getPool();

		// Reset first, so a true result from an earlier row does not carry over to this one.
		hidden = false;
		if (!isEmpty(hiddenExp)) {
			hidden = ParseExpression.logicExp(pool, replaceIndex(hiddenExp, num));
		}

		readonly = readonlyAttr;
		if (!isEmpty(readOnlyExp)) {
			// The expression can turn readonly on but never off; when the page already sets
			// readonly, || skips evaluating it.
			readonly = readonly || ParseExpression.logicExp(pool, replaceIndex(readOnlyExp, num));
		}

		value = valueAttr;
		// Trimmed before the test, so " =a[#]+1" counts as an expression. At row 3 it is evaluated
		// with 3, while an expression without [#] is passed 0.
		if (value != null && value.trim().startsWith("=")) {
			// 行号只替换[#]：没有[#]的表达式不置循环中断标志
			value = VdaJspTag.getExpressionValue(pageContext, value.trim(), value.indexOf("[#]") >= 0 ? num : 0);
		} else if (isEmpty(value) && isSave(name)) {
			// A blank or absent value falls back to the pooled one only when isSave holds;
			// otherwise value stays as given.
			value = pool.getString(name);
		}
	}

	/**
	 * 获得表达式值，开头的"="可有可无；在循环中时[#]换成当前行号
	 * @param expression 表达式
	 * @return 计算结果
	 * @throws SSException
	 */
	protected String getExpressionValue(String expression) throws SSException {
		if (expression == null) {
			// A null expression fails at once with its own message instead of inside the parser.
			throw new NullPointerException("传入表达式为空");
		}
		// Only one leading = is removed and nothing is trimmed, so " =x" keeps both the blank and
		// the =.
		if (expression.startsWith("=")) {
			expression = expression.substring(1);
		}
		// For example "=amt[#]*2" in row 2 becomes amt[2]*2 before mathExp evaluates it.
		return ParseExpression.mathExp(this.getPool(), replaceIndex(expression, getCurrentIndex()));
	}

	/**
	 * 判断是否继续处理循环
	 * @return 没有循环中断标志时为true
	 */
	protected boolean isValidInLoop() {
		return VdaJspTag.isValidInLoop(pageContext);
	}

	/**
	 * 数据池中是否已保存了该字段的值（经办后再次打开页面时，显示保存的值）
	 * @param name 字段名称
	 * @return 已保存时为true
	 */
	protected boolean isSave(String name) {
		// True only when a name is given, a pool exists, _SPOTUSER is non-blank and the pool holds
		// a non-blank value for the name; any failed check gives false.
		if (name == null) {
			return false;
		}
		DataPool pool = getPool();
		if (pool == null) {
			return false;
		}
		String spotUser = pool.getString("_SPOTUSER");
		if (spotUser == null || spotUser.trim().equals("")) {
			return false;
		}
		String saved = pool.getString(name);
		if (saved == null || saved.trim().equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * 取得用户上下文中的数据池，没有时新建
	 * @return 数据池
	 */
	protected DataPool getPool() {
		return VdaJspTag.getPool(pageContext);
	}

	/**
	 * 输出隐藏域
	 * @param results 输出缓冲
	 * @param name 名称
	 * @param value 值
	 */
	protected void prepareHiddenField(StringBuffer results, String name, String value) {
		results.append("<input type=\"hidden\" name=\"");
		results.append(name);
		results.append("\" value=\"");
		if (value != null) {
			// Double quotes become &quot; so the value cannot end the attribute: a"b is written
			// a&quot;b. The name is written as it stands.
			results.append(value.replaceAll("\"", "&quot;"));
		}
		results.append("\"");
		// Struts chooses the closing: /> in XHTML mode, > otherwise.
		results.append(getElementClose());
	}

	/**
	 * 输出公共属性：name,value,readonly,accesskey,tabindex,_type,_required,_desc,_sign
	 * @param results 输出缓冲
	 * @throws JspException
	 */
	protected void prepareCommon(StringBuffer results) throws JspException {
		// The Struts prepareAttribute leaves out attributes whose value is null, so attributes
		// that were never set are not written.
		prepareAttribute(results, "name", name);
		String v = getValue();
		if (v != null) {
			prepareAttribute(results, "value", v.replaceAll("\"", "&quot;"));
		}
		// This is the calculated flag, so it already includes readOnlyExp.
		if (readonly) {
			results.append(" readonly=\"readonly\"");
		}
		prepareAttribute(results, "accesskey", getAccesskey());
		prepareAttribute(results, "tabindex", getTabindex());
		prepareAttribute(results, "_type", _type);
		prepareAttribute(results, "_required", _required);
		prepareAttribute(results, "_desc", _desc);
		// Matched without regard to case, and left out for readonly fields.
		if ("true".equalsIgnoreCase(sign) && !readonly) {
			results.append(" _sign=\"true\"");
		}
	}

	public void release() {
		// Every field goes back to its default so a pooled tag instance keeps nothing from its
		// last use.
		super.release();
		name = null;
		value = null;
		valueAttr = null;
		_type = null;
		_required = null;
		_desc = null;
		sign = null;
		hiddenExp = null;
		readOnlyExp = null;
		hidden = false;
		readonly = false;
		readonlyAttr = false;
		disabled = false;
		loopIndex = 0;
	}

	/**
	 * 当前行号：标签自己设置的下标，否则取循环标签放在页面上下文中的下标+1，不在循环中为0
	 */
	private int getCurrentIndex() {
		// A row set on the tag wins. Otherwise the loop's 0-based index attribute is shifted by
		// one, so index 0 is row 1.
		if (loopIndex > 0) {
			return loopIndex;
		}
		Object index = pageContext.getAttribute(LOOP_INDEX);
		if (index instanceof Integer) {
			return ((Integer) index).intValue() + 1;
		}
		return 0;
	}

	private String replaceIndex(String exp, int num) {
		if (num > 0 && exp.indexOf("[#]") >= 0) {
			// Every [#] is replaced: a[#]+b[#] in row 4 becomes a[4]+b[4]. Outside a loop the text
			// is left unchanged.
			return exp.replaceAll("\\[#\\]", "[" + num + "]");
		}
		return exp;
	}

	private boolean isEmpty(String s) {
		// Whitespace-only text counts as empty.
		return s == null || s.trim().length() == 0;
	}
}
