/*
 * Servlet filter that, when debug logging is on, writes one line per request with JVM total and
 * free memory, the session user's operator ID or "Anonymous", the request URI and the query
 * string, then passes the request down the chain. Runtime exceptions from later filters or the
 * servlet are logged at error level with the path and rethrown, while IO and servlet exceptions
 * pass up unlogged.
 */
package com.privenex.common.filters;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Paras;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ApplicationLogFilter implements Filter {

    private static final Logger logger = Logger.getLogger(ApplicationLogFilter.class);

   
    public void init(FilterConfig filterConfig) throws ServletException {}
   

   
    public void destroy() {}

    
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
                        throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest)request;
        String path = req.getRequestURI();
        // getSession() with no argument creates a session when none exists, so every request
        // through this filter ends up with one.
        HttpSession session = req.getSession();
        UserContext user = null;
        // Any failure in the lookup or the cast is swallowed, leaving user null so the request is
        // logged as Anonymous.
        try {
            user= (UserContext)session.getAttribute(Paras.get("session"));
        }catch(Exception ex) {}
        if(logger.isDebugEnabled()) {
            String userID = "Anonymous";
            if(user!=null) {
                userID=user.getOperID();
            }
            // A request without a query string gives null, which the concatenation prints as
            // "null".
            String queryString = req.getQueryString();
            Runtime runtime = Runtime.getRuntime();
            // Integer division truncates, so 1,572,864 bytes shows as 1M.
            String log = "Total Mem:"
                                            + (runtime.totalMemory()/(1024*1024))
                                            + "M Free Mem:"
                                            + (runtime.freeMemory()/(1024*1024))
                                            + "M User:" + userID
                                            + " Path:" + path
                                            + " QueryString:" + queryString;
            logger.debug(log);
        }
        try {
            chain.doFilter(request, response);
        }catch(IOException ex ) {
            throw ex;
        }catch(ServletException ex ) {
            throw ex;
        }catch(RuntimeException ex) {
            // Logged at error level whatever the debug setting, before rethrowing.
            logger.error("Request failed for path " + path, ex);
            throw ex;
        }
    }

}
