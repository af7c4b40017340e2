/*
 * Contract for a service that works on a data pool and returns any object.
 */
package com.privenex.engine.execute.service;

import com.privenex.pool.DataPool;

public interface BusinessService {
	Object doBusiness(DataPool pool);
}
