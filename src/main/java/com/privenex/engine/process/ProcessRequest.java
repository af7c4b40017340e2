/*
 * Contract for request handlers: turn a MainContext into the view to show.
 */
package com.privenex.engine.process;

import com.privenex.engine.main.MainContext;

import org.springframework.web.servlet.ModelAndView;

public interface ProcessRequest
{

    public abstract ModelAndView processRequest(MainContext maincontext);
}
