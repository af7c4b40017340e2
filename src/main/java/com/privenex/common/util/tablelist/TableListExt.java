/*
 * Hook that post-processes a list query Result for a user.
 */
package com.privenex.common.util.tablelist;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Result;

public interface TableListExt {
	public Result process(Result oraResult, UserContext uc) throws Exception;
}
