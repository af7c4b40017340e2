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

/**
 * <p>
 * This filter allows the user to specify a character set(GBK,GB2312 and so on) to use for decoding request text.
 * The user may specify an explicit character set.
 * </p>
 *
 */
public class SetCharacterEncodingFilter implements Filter {

    private FilterConfig config = null;
    /**
     * Used for every request unless the "Charset" init parameter is given.
     */
    private String defaultEncode = "GBK";
    
    /**
     * Holds the session's UserContext for the request running on the current thread. It is set
     * before the chain runs and cleared after it. It is untyped, so readers must cast.
     */
    public final static ThreadLocal threadLocal = new ThreadLocal();

    /**
     * Initializes this filter. This implementation processes the 'Charset' initialization parameter.
     *
     * @param config The filter configuration
     * @throws ServletException if an error occurs during this method
     */
    public void init(FilterConfig config) throws ServletException {
        this.config = config;
        if( config.getInitParameter("Charset") != null )
            defaultEncode = config.getInitParameter("Charset");
    }

    /**
     * Destroys this filter. This implementation nulls out any reference to the filter configuration.
     */
    public void destroy() {
        this.config = null;
    }

    /**
     * Enforces the character encoding. This implementation always sets the character encoding of the request
     * to the configured encoding.
     * @param request The current servlet request
     * @param response The current servlet response
     * @param chain The filter chain
     * @throws IOException if an I/O error occurs
     * @throws ServletException if the filter chain fails
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        ServletRequest srequest = request;
        // The encoding must be set before anything reads a parameter or the body, or it has no
        // effect. That is why it comes before the chain.
        srequest.setCharacterEncoding(defaultEncode);
        
        HttpServletRequest req = (HttpServletRequest)request;
        // The indexOf test guarantees at least three characters, so substring(length-3) cannot go
        // out of range. Together they match URIs ending in "htc".
        if( req.getRequestURI().indexOf("htc")>-1 &&
                 req.getRequestURI().substring(req.getRequestURI().length()-3).equals("htc") ) {
            response.setContentType("text/plain");
        }
        // Any URI ending in "doc" matches, with or without a dot. Later components may still
        // replace the content type.
        if(req.getRequestURI().endsWith("doc")) {
            response.setContentType("application/word");
        }
        // getSession() creates a session if absent. user is null when no context is stored under
        // the configured key.
        UserContext user = (UserContext)req.getSession().getAttribute(Paras.get("session"));
        threadLocal.set(user);
        try {
            chain.doFilter(srequest, response);
        } finally {
            threadLocal.set(null);
        }
        
        // commitLog runs only for URIs ending in "jsp" and only when a user was in the session.
        if(user!=null) {
        if( req.getRequestURI().indexOf("jsp")>-1 &&
                req.getRequestURI().substring(req.getRequestURI().length()-3).equals("jsp")) {
            user.commitLog();
        }
        }
    }
}
