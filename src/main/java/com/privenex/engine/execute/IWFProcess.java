/*
 * Strategy that carries out one step transition for a workflow context and returns the view to
 * render.
 */
package com.privenex.engine.execute;

import com.privenex.engine.main.MainContext;

import org.springframework.web.servlet.ModelAndView;

public interface IWFProcess {
	public ModelAndView process(String currentStepId, String nextStepId,MainContext maincontext);
	
}
