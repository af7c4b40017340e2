/*
 * Wraps one node's handler and runs configured extension hooks before and after it. The handler is
 * either an IRuleParse that returns next step ids or an IWFProcess that returns a ModelAndView.
 * The hooks are the ExtProcess objects that WorkflowConfig lists under a key ending in the node
 * type, and each one gets the same MainContext.
 */
package com.privenex.engine.execute;

import com.privenex.engine.execute.element.IRuleParse;
import com.privenex.engine.execute.element.extinterface.ExtProcess;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.util.WorkflowConfig;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

public class WFNodeProcess implements IRuleParse, IWFProcess {
	
	private static Logger log = Logger.getLogger(WFNodeProcess.class);
	
	private IRuleParse parser = null;
	
	private IWFProcess processer = null;
	
	private int nodeType;

	/**
	 * Only parser is set here, so this instance must be used through parse; process would reach a
	 * null processer after the pre hooks had already run.
	 */
	public WFNodeProcess(IRuleParse parser, int nodeType) {
		this.parser = parser;
		this.nodeType = nodeType;
	}
	
	/**
	 * Only processer is set here, so this instance must be used through process and not parse.
	 */
	public WFNodeProcess(IWFProcess processer, int nodeType) {
		this.processer = processer;
		this.nodeType = nodeType;
	}
	
	/**
	 * The order is pre hooks, then the delegate, then after hooks. If the delegate throws, the
	 * after hooks are skipped.
	 */
	public ModelAndView process(String currstepid, String nextstepid, MainContext maincontext){
		this.doPreAction(currstepid, nextstepid, maincontext);
		ModelAndView view = processer.process(currstepid, nextstepid, maincontext);
		this.doAfterAction(currstepid, nextstepid, maincontext);
		return view;
	}

	public String[] parse(String currstepid, String nextstepid, MainContext maincontext){
		this.doPreAction(currstepid, nextstepid, maincontext);
		String[] nextStepId = parser.parse(currstepid, nextstepid, maincontext);
		this.doAfterAction(currstepid, nextstepid, maincontext);
		return nextStepId;
	}

	private void doPreAction(String currstepid, String nextstepid, MainContext maincontext){
		// The bracketed tag joins the operator id, the datapool's _IS value and both step ids, so
		// the start and end log lines of one call can be matched.
		StringBuffer bf = new StringBuffer();
		bf.append("[OPER_ID,INSTANCE_ID,CURRENT_STEP_ID,NEXT_STEP_ID:").append(maincontext.getUser().getOperID())
		.append(",").append(maincontext.getDatapool().getString("_IS")).append(",").append(currstepid).append(",").append(nextstepid).append("]");
		log.info("Start invoke doPreAction method..." + bf.toString());
		// For nodeType 3 the key is "workflow.element.pre.interface.3". Every object in the
		// returned set must be an ExtProcess, or the cast fails.
		String extInterfaceKey = "workflow.element.pre.interface." + nodeType;
		Set preInterfaces = WorkflowConfig.getInterfaces(extInterfaceKey);
		Iterator it = preInterfaces.iterator();
		while(it.hasNext()){
			ExtProcess aInterface = (ExtProcess)it.next();
			aInterface.process(maincontext);
		}
		log.info("End invoke doPreAction method..." + bf.toString());
	}

	private void doAfterAction(String currstepid, String nextstepid, MainContext maincontext){
		StringBuffer bf = new StringBuffer();
		bf.append("[OPER_ID,INSTANCE_ID,CURRENT_STEP_ID,NEXT_STEP_ID:").append(maincontext.getUser().getOperID())
		.append(",").append(maincontext.getDatapool().getString("_IS")).append(",").append(currstepid).append(",").append(nextstepid).append("]");
		log.info("Start invoke doAfterAction method..." + bf.toString());
		String extInterfaceKey = "workflow.element.after.interface." + nodeType;
		Set afterInterfaces = WorkflowConfig.getInterfaces(extInterfaceKey);
		Iterator it = afterInterfaces.iterator();
		while(it.hasNext()){
			ExtProcess aInterface = (ExtProcess)it.next();
			aInterface.process(maincontext);
		}
		log.info("End invoke doAfterAction method..." + bf.toString());
	}
	
}
