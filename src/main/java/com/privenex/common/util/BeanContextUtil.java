/*
 * Static holder of the Spring ApplicationContext. setApplicationContext must run first, or getBean
 * throws NullPointerException; its cast is unchecked.
 */
package com.privenex.common.util;

import org.springframework.context.ApplicationContext;

/**
 * 保存Spring的ApplicationContext,供Spring装配之外的代码按名称取bean
 */
public class BeanContextUtil {

	private static ApplicationContext applicationContext;

	public static void setApplicationContext(ApplicationContext context) {
		applicationContext = context;
	}

	public static <T> T getBean(String name) {
		return (T) applicationContext.getBean(name);
	}
}
