/*
 * Shared contract of the step handlers: turn a transition into next step ids.
 */
package com.privenex.engine.execute.element;

import com.privenex.engine.main.MainContext;

public interface IRuleParse {
	public abstract String[] parse(String currstepid, String nextstepid,
			MainContext maincontext);
}
