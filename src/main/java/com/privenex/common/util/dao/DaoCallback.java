/*
 * Unit of work run against a PersistentTool inside DaoUtil's commit-or-rollback wrapper.
 */
package com.privenex.common.util.dao;

import com.privenex.hibernate.PersistentTool;

public interface DaoCallback {

	public void doCallBack(PersistentTool pt) throws Exception;
	
}
