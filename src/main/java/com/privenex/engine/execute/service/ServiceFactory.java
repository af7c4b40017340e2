/*
 * Resolves a service object by bean name through BeanContextUtil, typed to whatever the caller
 * assigns it to.
 */
package com.privenex.engine.execute.service;

import com.privenex.common.util.BeanContextUtil;

public class ServiceFactory {

	public static <T> T get(String serviceName) {
		return BeanContextUtil.getBean(serviceName);
	}
	private ServiceFactory(){
		
	}
}
