/*
 * Dispatches a Struts request to a subclass handler chosen by the task value. At construction,
 * each name from getServiceNames is mapped to a public method named "do" plus the name with its
 * first letter upper-cased. At request time, execute looks up the current task in that map and
 * runs beforeProc, the handler, then afterProc, in that order. The task field is set by the parent
 * execute before it calls this one.
 */
package com.privenex.common.webapp;

import com.privenex.common.bo.UserContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 实现ActiveAction的基本类，
 * 按task参数分派到对应的do方法
 */
public abstract class AbstractActiveAction extends ActiveAction {


	/**
	 * Any name without a matching public method makes construction fail with a RuntimeException.
	 */
	public AbstractActiveAction(){
		// This runs inside the superclass constructor chain, so getServiceNames must not rely on
		// subclass instance fields.
		String[] serviceNames = getServiceNames();
		for (String serviceName : serviceNames) {
			// For example, "add" becomes "doAdd". An empty name throws
			// StringIndexOutOfBoundsException here, outside the try.
			String serviceMethedName = "do"+serviceName.substring(0, 1).toUpperCase()+serviceName.substring(1);
			try {
				Method m = this.getClass().getMethod(serviceMethedName,ActionMapping.class
						,ActionForm.class
						,HttpServletRequest.class
						,HttpServletResponse.class
						,UserContext.class);
				servceMethedMap.put(serviceName, m);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
	}

	//存放服务名与处理方法之间的映射
	private Map<String,Method> servceMethedMap = new HashMap<String,Method>();

	public abstract String[] getServiceNames();

	@Override
	public final ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		// A missing task never reaches the map and goes to the error page.
		if(task==null || task.equals("")){
			//返回异常数据
			return forwardErrorPage(request, mapping, "操作类型参数丢失！");
		}
		if(servceMethedMap.containsKey(task)){
			beforeProc(this.task, mapping, form, request, response, user);
			Method m = servceMethedMap.get(task);
			ActionForward af;
			try {
				// The handler's return value becomes the af argument of afterProc.
				af = (ActionForward)m.invoke(this, mapping, form, request, response, user);
			} catch (InvocationTargetException e) {
				// Unwrapping the cause rethrows the handler's own exception, so the parent's catch
				// rolls back and reports that message.
				Throwable cause = e.getCause();
				if (cause instanceof Exception) throw (Exception)cause;
				if (cause instanceof Error) throw (Error)cause;
				throw e;
			}
			return afterProc(af,this.task, mapping, form, request, response, user);
		}else{
			//返回异常数据
			return forwardErrorPage(request, mapping, "操作类型参数不存在！");
		}
	}

	protected void beforeProc(String task,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception{}

	/**
	 * By default the handler's forward is returned unchanged.
	 */
	protected ActionForward afterProc(ActionForward af
			,String task,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception{
		return af;
	}

}
