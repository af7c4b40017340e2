/*
 * Builds MainContext objects for workflow calls. It loads an instance's stored data pool, or
 * creates an empty one, and copies HTTP request data into it when a request is given. It then
 * writes the current user's identity into the pool under underscore-prefixed keys. The
 * request-based builders read the user from the session attribute named by Paras.get("session").
 * Every builder ends in setBasicInfo2Context, so each needs a non-null user, and that user also
 * receives the pool as its "datapool" attribute.
 */
package com.privenex.engine.instance;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Paras;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.main.MainContext;
import com.privenex.flw.flw_waittask.Flw_waittaskBO;
import com.privenex.flw.flw_waittask.Flw_waittaskFormBean;
import com.privenex.pool.DataPool;
import com.privenex.pool.LoadPool;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class WFContextUtil {
    /**
     * 获得任务上下文
     *
     * @param request
     * @param taskNo
     * @return
     */
    public static MainContext getWFContextByTask(HttpServletRequest request,
                                                 String taskNo) {
        Flw_waittaskFormBean task = null;
        try {
            // Failures to load the task are rethrown unchecked, and the task's instance and step
            // then choose which stored pool to load.
            task = new Flw_waittaskBO().getTask(taskNo);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The task's own flow step picks that step's registered data rather than the instance's
        // latest snapshot.
        DataPool pool = getLatestPool(String.valueOf(task.getInstanceid()), task.getFlowstep());
        MainContext context = new MainContext();
        context.setDatapool(pool);
        setBasicInfo2Context(request, context);
        return context;
    }

    /**
     * 根据instanceID获得MainContext
     *
     * @param request
     * @param wfInstanceID
     * @return
     */
    public static MainContext getWFContextByInstance(
            HttpServletRequest request, String wfInstanceID) {
        MainContext context = new MainContext();
        UserContext user = (UserContext) request.getSession().getAttribute(
                Paras.get("session"));
        context.setUser(user);
        context.setRequest(request);
        // A null step means the latest stored snapshot for the instance.
        DataPool pool = getLatestPool(wfInstanceID, null);
        context.setDatapool(pool);
        setBasicInfo2Context(request, context);
        return context;
    }

    /**
     * 根据instanceID和当前步骤号获得MainContext
     *
     * @param request
     * @param wfInstanceID
     * @param stepid
     * @return
     */
    public static MainContext getWFContextByInstance(
            HttpServletRequest request, String wfInstanceID, String stepid) {
        MainContext context = new MainContext();
        UserContext user = (UserContext) request.getSession().getAttribute(
                Paras.get("session"));
        context.setUser(user);
        context.setRequest(request);
        DataPool pool = getLatestPool(wfInstanceID, stepid);
        context.setDatapool(pool);
        setBasicInfo2Context(request, context);
        return context;
    }

    /**
     * 获取非持久化的流程工作池
     *
     * @param user
     * @param vars
     * @return
     */
    public static MainContext getWFContext(UserContext user, List<WFContextVariable> vars) {
        MainContext context = new MainContext();
        context.setUser(user);
        DataPool pool = new DataPool();
        context.setDatapool(pool);
        // Only the given variables fill the pool; no request data is read for this variant.
        initDataPool(pool, vars);
        setBasicInfo2Context(user, context);
        return context;
    }

    /**
     * 获取非持久化的流程工作池
     *
     * @param user
     * @param vars
     * @return
     */
    public static MainContext getWFContext(UserContext user, DataPool vars) {
        MainContext context = new MainContext();
        context.setUser(user);
        // The caller's pool is used directly, so the user fields below are written into that same
        // object.
        context.setDatapool(vars);
        setBasicInfo2Context(user, context);
        return context;
    }

    /**
     * 初始化工作池
     *
     * @param pool
     * @param vars
     */
    public static void initDataPool(DataPool pool, List<WFContextVariable> vars) {
        if (null == pool) {
            return;
        }
        if (null == vars || vars.size() == 0) {
            return;
        }
        for (WFContextVariable v : vars) {
            // Variables with null values are skipped, so the pool never receives a null from this
            // list.
            if (v.getValue() == null) {
                continue;
            }
            pool.put(v.getName(), v.getValue());
        }
    }

    /**
     * 获取最新的登记池
     *
     * @param wfInstanceID
     * @param stepID
     * @return
     */
    public static DataPool getLatestPool(String wfInstanceID, String stepID) {
        // A null or blank instance ID gives a fresh empty pool without a database lookup, as for a
        // flow that has not started yet.
        if (null == wfInstanceID || 0 == wfInstanceID.trim().length()) {
            return new DataPool();
        }
        DataPool pool = null;
        try {
            // A null stepID reads the latest snapshot; otherwise the data registered for that
            // step.
            if (null == stepID) {
                pool = WFExecuteSQL.selectLatestSpotData(wfInstanceID);
            } else {
                pool = WFExecuteSQL.selectSpotregister(wfInstanceID, stepID);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // A missing record also yields an empty pool, so callers never receive null here.
        if (null == pool) {
            pool = new DataPool();
        }
        return pool;
    }

    // ------------------------- private method -------------------------

    /**
     * 将基本信息放入context & datapool
     *
     * @param request
     * @param context
     */
    private static void setBasicInfo2Context(HttpServletRequest request, MainContext context) {
        UserContext user = (UserContext) request.getSession().getAttribute(Paras.get("session"));
        context.setRequest(request);
        DataPool pool = context.getDatapool();

        LoadPool loadpool = new LoadPool();
        // Request data goes into the pool already on the context, so the pool must be set before
        // this is called.
        loadpool.loadDataFromRequest(pool, request, false);

        // User fields are written after the request data has been loaded.
        setBasicInfo2Context(user, context);
    }

    /**
     * 将基本信息放入context & datapool
     *
     * @param user
     * @param context
     */
    private static void setBasicInfo2Context(UserContext user, MainContext context) {
        //user
        context.setUser(user);
        DataPool pool = context.getDatapool();
        // Storing the pool on the user lets code that holds only the user reach the same pool.
        user.setAttribute("datapool", pool);
        // The keys _OPERID, _ROLEID, _BRANCHID, _OPERNAME, _BRANCHNAME, _ROLENAME, _LOGINID,
        // _RECDAC and _NETNODE carry the user's identity for later expressions and steps.
        pool.put("_OPERID", user.getOperID());
        pool.put("_ROLEID", user.getRoleID());
        pool.put("_BRANCHID", user.getOrgID());
        pool.put("_OPERNAME", user.getOperName());
        pool.put("_BRANCHNAME", user.getOrgName());
        pool.put("_ROLENAME", user.getRoleName());
        // 加入用户ID
        pool.put("_LOGINID", user.getLoginID());
        // 机构注册编码和节点名称
        pool.put("_RECDAC", user.getRecdac());
        pool.put("_NETNODE", user.getNetNode());
        // set context
        context.setDatapool(pool);
    }
    
}
