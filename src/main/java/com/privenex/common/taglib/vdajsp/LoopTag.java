/*
 * Repeats its buffered body like a row loop, exposing the pass number and an alternating row style
 * to the body. doStartTag resets the counter, publishes index 0 and requests buffering. Each
 * doAfterBody flushes the finished pass to the enclosing writer and either stops on loop_break or
 * runs another pass until a cap is reached. A page attribute save_body decides whether the final
 * pass is written on a break. doEndTag clears started and the loop attributes, and asks LoadPool
 * to delete pool data under "temp_".
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.util.ReadProperties;
import com.privenex.pool.LoadPool;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * 循环组件，根据标记内的内容进行循环体设置，将循环体输出。
 * 与DataSourceTag组件配合使用。<br>
 *  tr样式，InputTrou（偶数行），InputTrji（奇数行）
 */
public class LoopTag extends BaseHandlerTag {

	private static final long serialVersionUID = -6232824563631891414L;

	/**
	 * It holds the identifier of the current loop index.
	 * */
	protected String indexId = null;

	/**
	 * 是否处理分页
	 */
	protected String isTurnPage = null;

	/**
	 * 是否开始
	 */
	private boolean started = false;

	/**
	 * 长度
	 */
	private int lengthCount = 0;

	/**
	 * 返回是否处理分页
	 * @return 是否处理分页
	 */
	public String getIsTurnPage() {
		return isTurnPage;
	}

	/**
	 * 设置是否处理分页
	 * @param isTurnPage 是否处理分页
	 */
	public void setIsTurnPage(String isTurnPage) {
		this.isTurnPage = isTurnPage;
	}

	/**
	 * 返回当前处理下标
	 * @return当前处理下标
	 */
	public String getIndexId() {
		return indexId;
	}

	/**
	 * 设置当前处理下标
	 * @param indexId 当前处理下标
	 */
	public void setIndexId(String indexId) {
		this.indexId = indexId;
	}

	public int doAfterBody() throws JspException {
		// 增加中断处理机制

		Object loopBreak = RequestUtils.lookup(pageContext, "loop_break", null);
		// A break is signalled by the body setting loop_break to "true"; with save_body also
		// "true" the current pass is written, otherwise it is not written.
		Object saveBody = RequestUtils.lookup(pageContext, "save_body", null);

		if ("true".equals(loopBreak) && "true".equals(saveBody)) {

			if (this.bodyContent != null) {
				ResponseUtils.writePrevious(pageContext, this.bodyContent
						.getString());
				this.bodyContent.clearBody();
			}
			return SKIP_BODY;
		} else if ("true".equals(loopBreak)) {
			return SKIP_BODY;
		}

		// 输出本次循环体内容
		if (this.bodyContent != null) {
			ResponseUtils
					.writePrevious(pageContext, this.bodyContent.getString());
			this.bodyContent.clearBody();
		}

		// The usual cap allows 10000 passes: the count starts at 1 and the body repeats while it
		// is below the cap. When isTurnPage is "true", record_num from the properties is used
		// instead, and parseInt throws if that value is not an integer.
		int recordNum = 10000;
		if ("true".equals(this.isTurnPage)) {// 处理分页，每次为配置文件所设置的条数
			recordNum = Integer.parseInt(ReadProperties
					.getString("record_num"));
		}
		if (this.lengthCount < recordNum) {
			this.lengthCount++;
			// 将下标存入上下文中，键值为indexId，默认为index
			if (indexId != null)
				pageContext
						.setAttribute(indexId, new Integer(this.getIndex()));
			else
				pageContext.setAttribute("index", new Integer(this.getIndex()));

			// 将tr样式值存入上下文中
			if (this.getIndex() % 2 == 0) {
				pageContext.setAttribute("loop_tr_class", "InputTrou");
			} else {
				pageContext.setAttribute("loop_tr_class", "InputTrji");
			}
			return EVAL_BODY_AGAIN;
		} else {
			return SKIP_BODY;
		}
	}

	/**
	 * 处理结束
	 * @return 标记处理后续内容开始或略过
	 */
	public int doEndTag() throws JspException {
		// Clearing started makes getIndex return 0 until the next doStartTag.
		started = false;

		if (pageContext.getAttribute("loop_break") != null) {
			pageContext.removeAttribute("loop_break");
		}
		if (indexId != null && pageContext.getAttribute(indexId) != null) {
			pageContext.removeAttribute(indexId);
		}
		if (pageContext.getAttribute("save_body") != null) {
			pageContext.removeAttribute("save_body");
		}
		new LoadPool().deletePool(this.getPool(), "temp_");

		return this.EVAL_PAGE;
	}

	/**
	 * 处理开始
	 * @return 标记处理后续内容开始或略过
	 */
	public int doStartTag() throws JspException {
		// 增加中断处理机制
		if (pageContext.getAttribute("loop_break") != null) {
			pageContext.removeAttribute("loop_break");
		}
		// The first check only fails when the cap is zero or negative, since the count has just
		// been reset to 0.
		int recordNum = 500;
		if ("true".equals(this.isTurnPage)) {// 处理分页，每次为配置文件所设置的条数
			recordNum = Integer.parseInt(ReadProperties
					.getString("record_num"));
		}
		this.lengthCount = 0;
		if (this.lengthCount < recordNum) {
			this.lengthCount++;
			this.started = true;
			// 将下标存入上下文中，键值为indexId，默认为index
			if (indexId != null)
				pageContext
						.setAttribute(indexId, new Integer(this.getIndex()));
			else
				pageContext.setAttribute("index", new Integer(this.getIndex()));

			// 将tr样式值存入上下文中
			if (this.getIndex() % 2 == 0) {
				pageContext.setAttribute("loop_tr_class", "InputTrou");
			} else {
				pageContext.setAttribute("loop_tr_class", "InputTrji");
			}
			return EVAL_BODY_BUFFERED;
		} else {
			return SKIP_BODY;
		}
	}

	/**
	 * 返回下标
	 * @return 下标
	 */
	public int getIndex() {
		// While running, the index is one less than the pass count, so passes 1, 2, 3 expose
		// indexes 0, 1, 2.
		if (started)// 确保下标标志重置
			return lengthCount - 1;
		else
			return 0;
	}

}
