/*
 * Builds or refreshes the DataPool of a user. getNewPool creates a pool, fills it and stores it
 * under "datapool" in the user context; getOldPool fetches that stored pool, refills it and then
 * settles _ROLEID. Both call initDataPool, which writes fixed user keys first and then lays the
 * COMMON_ATTRIBUTES_TO_POOL map on top.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.bo.UserContext;
import com.privenex.pool.DataPool;

import java.util.Map;

public class DataPoolUtil {

	/**
	 * 新建DataPool，放入用户数据并存入用户上下文
	 * @param user
	 * @return
	 */
	public static DataPool getNewPool(UserContext user) {
		DataPool pool = new DataPool();

		//把所有必须的数据放入
		initDataPool(pool, user);

		//推入用户上下文
		user.setAttribute("datapool", pool);

		return pool;
	}

	/**
	 * 从用户上下文中取得已有的DataPool，并刷新用户数据
	 * @param user
	 * @return
	 */
	public static DataPool getOldPool(UserContext user) {
		//从上下文中取得
		DataPool pool = (DataPool) user.getAttribute("datapool");
		if (null == pool) {
			// getOldPool returns null until getNewPool has stored a pool for this user.
			return null;
		}

		// Saved before initDataPool overwrites _ROLEID with the user's current role.
		String mmRole = pool.getString("_ROLEID");

		//把所有必须的数据放入
		initDataPool(pool, user);

		//标志_WF_MMROLE_FLAG不为true时，重新放入当前用户的角色
		if (pool.getString("_WF_MMROLE_FLAG") == null) {
			// _WF_MMROLE_FLAG absent or not exactly "true" gives the user's current role. When the
			// flag is "true", the saved role is restored if it is non-null; otherwise the value
			// from initDataPool is kept.
			pool.put("_ROLEID", user.getRoleID());
		}else if (!pool.getString("_WF_MMROLE_FLAG").equals("true")) {
			pool.put("_ROLEID", user.getRoleID());
		}else if (mmRole != null) {
			pool.put("_ROLEID", mmRole);
		}

		return pool;
	}

	/**
	 * 放入相应的值
	 * @param pool
	 * @param user
	 */
	private static void initDataPool(DataPool pool, UserContext user) {
		pool.put("_OPERID", user.getOperID());

		pool.put("_ROLEID", user.getRoleID());

		pool.put("_BRANCHID", user.getOrgID());

		if (user.getAttribute("_INNERID") != null){
			// Written only when present, so a reused pool keeps any earlier _INNER_BRANCHID when
			// the attribute is absent.
			pool.put("_INNER_BRANCHID",user.getAttribute("_INNERID"));
		}

		pool.put("_OPERNAME", user.getOperName());

		pool.put("_BRANCHNAME", user.getOrgName());

		pool.put("_ROLENAME", user.getRoleName());

		pool.put("_LOGINID", user.getLoginID());

		pool.put("_RECDAC", user.getRecdac());

		pool.put("_NETNODE", user.getNetNode());

		pool.put("_ACCTSYS", user.getAcctSys());

		pool.put("_ACCTTYPE", user.getAcctType());

		pool.put("_CURRENCY", user.getCurrency());

		pool.put("_ACCDATE", user.getAccDate());

		pool.put("_CUSTID", user.getCustID());

		pool.put("_TRANDATE", user.gettranDate());

		//增加系统共享变量
		try
		{
			Map attrs = (Map)user.getAttribute("COMMON_ATTRIBUTES_TO_POOL");
			if( attrs != null)
			{
				//两个map的a.putAll(b)把b的数据放在a中，同名时覆盖，与user相比b放的数据优先级高
				pool.putAll(attrs );
			}
		}
		catch (Exception ex)
		{
			// A failure here, such as a non-Map attribute, is printed and the pool keeps only the
			// fixed user keys.
			ex.printStackTrace();

		}
	}


}
