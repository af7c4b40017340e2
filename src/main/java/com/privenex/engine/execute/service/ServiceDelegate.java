/*
 * Calls a service method named in a ServiceExpression. It looks the service up by name and
 * evaluates the expression's parameters against the pool. It then reflectively invokes the first
 * method, in the order ReflectUtil lists them, whose name and parameter count fit. A method whose
 * first parameter is DataPool also receives the pool in front of the evaluated arguments. A
 * non-null result is stored back in the pool under the expression's return name.
 */
package com.privenex.engine.execute.service;

import com.privenex.pool.DataPool;

import h2o.common.exception.ExceptionUtil;

import java.lang.reflect.Method;

import jodd.util.ReflectUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceDelegate {
	private static Logger log = Logger.getLogger(ServiceDelegate.class);
	/**
	 * 调用此方法实现业务
	 * @param serviceExpression
	 * @param pool
	 */
	public static void invoke(ServiceExpression serviceExpression,DataPool pool){
		if(log.isDebugEnabled()){
			log.debug("DataPool:"+pool.toString());
		}
		Object service = ServiceFactory.get(serviceExpression.getServiceName());
		try{
			String actionName = serviceExpression.getActionName();
			// An expression with no action, such as service{orderService}, calls doBusiness, the
			// method BusinessService declares.
			if(StringUtils.isEmpty(actionName)){
				actionName="doBusiness";
			}
			Object[] args = serviceExpression.getParameterValues(pool);
			Method[] ms = ReflectUtil.getSupportedMethods(service.getClass());
			Object r=null;
			boolean invokeSuccess = false;
			for(Method m : ms){
				if(StringUtils.equals(actionName, m.getName())){
					Class[] cs = m.getParameterTypes();
					// Only the name and the parameter count are checked, not the types. For
					// example, two evaluated args match a two-parameter method unless its first
					// parameter is DataPool.
					if((cs.length==0 || !cs[0].equals(DataPool.class)) && cs.length!=args.length){
						continue;
					}
					// With a leading DataPool parameter the pool is prepended, so two evaluated
					// args need three parameters: (pool, a, b).
					if(cs.length>0 && cs[0].equals(DataPool.class)){
						if(cs.length!=(args.length+1)){
							continue;
						}
						else{
							Object[] nargs = new Object[args.length+1];
							nargs[0]=pool;
							System.arraycopy(args, 0, nargs,1, args.length);
							args=nargs;
						}
					}
					// An argument whose type does not fit makes invoke throw, and that error is
					// rethrown unchecked at the catch below.
					r = m.invoke(service, args);
					invokeSuccess=true;
					break;
				}
			}
			if(!invokeSuccess){
				throw new RuntimeException("方法无效[类名："+service.getClass().getName()+",方法名:"+actionName);
			}
			// Nothing is stored when there is no return name or the call gave null, so an existing
			// pool entry under that name is left as it was.
			if(StringUtils.isEmpty(serviceExpression.getReturnName())){
				return;
			}
			if(r==null){
				return;
			}
			if(r instanceof Void){
				return;
			}
			pool.put(serviceExpression.getReturnName(), r);
		}catch(Exception e){
			throw ExceptionUtil.toRuntimeException(e);
		}
	}
}
