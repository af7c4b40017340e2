/*
 * Starts the Spring web application context through the inherited ContextLoaderListener, then
 * hands that context to BeanContextUtil so code outside Spring can look up beans; the second step
 * depends on the first.
 */
package com.privenex.common.listener;

import com.privenex.common.util.BeanContextUtil;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class StartupListener extends ContextLoaderListener implements ServletContextListener {
  private static final Log log = LogFactory.getLog(StartupListener.class);

  public void contextInitialized(ServletContextEvent event) {
    log.info("initializing context...");
    initParam();
    super.contextInitialized(event);

    ServletContext context = event.getServletContext();

    // This must follow super.contextInitialized, because getRequiredWebApplicationContext throws
    // IllegalStateException when no root context is registered in the ServletContext yet.
    setupContext(context);

    log.info("initializing context ok");
  }

  private void initParam() {
  }

  private void setupContext(ServletContext context) {
    ApplicationContext ctx = 
        WebApplicationContextUtils.getRequiredWebApplicationContext(context);
    BeanContextUtil.setApplicationContext(ctx);
   
  }

  
 }
