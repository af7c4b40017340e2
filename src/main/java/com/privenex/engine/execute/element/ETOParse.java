/*
 * Resolves the successors of a transition's target step. Using the version in _VS, it loads the
 * target and current step elements from FlowXMLCache and returns what WFNextStepID gives for the
 * target with selector 3. Unlike EMoParse, it returns a null or empty result as is.
 */
package com.privenex.engine.execute.element;

import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.main.MainContext;

import org.jdom.Element;

public class ETOParse implements IRuleParse {

	private WFNextStepID wfNextStepid = null;

	private WFExecuteSQL wfexecute = null;

	public String[] parse(String currstepid, String nextstepid,
			MainContext maincontext) {
		String[] nextstep = ( String[] ) null;
		Element nextElement = null;
		String versionid = maincontext.getDatapool().getString("_VS");

		try {
			nextElement = FlowXMLCache.getInstance().getWorkStepInfo(versionid,
					nextstepid);
			// 取当前节点
			Element currElement = null;
			currElement = FlowXMLCache.getInstance().getWorkStepInfo(versionid,
					currstepid);
			// 节点检查
			nextstep = wfNextStepid.getNextStepID(
					3, nextElement,
					maincontext);

			String flowtype = "";
			flowtype = maincontext.getDatapool().getString("_FLOWTYPE");
		} catch (Exception e) {
			// The catch also covers getNextStepID, so any exception it throws, including engine
			// exceptions, reaches the caller as a version error with the version and the target
			// step id.
			throw new NoSuchFlowVersionException("nosuchflowverion", e,
					new Object[] {
							maincontext.getDatapool().getString("_VS"),
							nextstepid });
		}
		return nextstep;
	}

	/**
	 * @param wfNextStepid
	 *            The wfNextStepid to set.
	 */
	public void setWfNextStepid(WFNextStepID wfNextStepid) {
		this.wfNextStepid = wfNextStepid;
	}

	/**
	 * @param wfexecute
	 *            The wfexecute to set.
	 */
	public void setWfexecute(WFExecuteSQL wfexecute) {
		this.wfexecute = wfexecute;
	}
}
