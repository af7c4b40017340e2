/*
 * Defines one hook that takes the workflow's MainContext and may throw the engine's runtime
 * exception.
 */
package com.privenex.engine.execute.element.extinterface;

import com.privenex.engine.exception.EngineBaseRuntimeException;
import com.privenex.engine.main.MainContext;

public interface ExtProcess {
	public void process(MainContext workflowContext) throws EngineBaseRuntimeException;

}
