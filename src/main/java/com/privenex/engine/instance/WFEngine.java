package com.privenex.engine.instance;

import com.privenex.engine.exception.EngineBaseRuntimeException;

import java.io.Serializable;

/**
 * 流程引擎接口：启动流程、提交任务、签收任务和流程撤回。
 */
public interface WFEngine {
    /**
     * 启动流程
     *
     * @param flowID  流程ID
     * @param context 流程上下文
     * @return 流程实例 ID
     * @throws EngineBaseRuntimeException 引擎对外接口运行时异常
     */
    public String start(String flowID, Serializable context) throws EngineBaseRuntimeException;

    /**
     * 启动流程
     *
     * @param flowID            流程ID
     * @param context           流程上下文
     * @param autoPassFirstNode 是否自动通过第一步
     * @return 流程实例 ID
     * @throws EngineBaseRuntimeException 引擎对外接口运行时异常
     */
    public String start(String flowID, Serializable context, boolean autoPassFirstNode) throws EngineBaseRuntimeException;

    /**
     * 提交流程的下一步
     *
     * @param flowInstanceID 流程实例ID
     * @param currentStepID  流程当前的步骤名称
     * @param context        流程上下文
     * @return 当前步骤的后继步骤ID
     * @throws EngineBaseRuntimeException 引擎对外接口运行时异常
     */
    public String next(String flowInstanceID, String currentStepID,
                       Serializable context) throws EngineBaseRuntimeException;

    /**
     * 按任务编号提交任务，从任务中获得流程实例ID和当前步骤ID
     *
     * @param taskNo  任务编号
     * @param context 流程上下文
     * @return 当前步骤的后继步骤ID
     * @throws EngineBaseRuntimeException 引擎对外接口运行时异常
     */
    public String sign(String taskNo, Serializable context) throws EngineBaseRuntimeException;

    /**
     * 提供的流程撤回
     *
     * @param flowInstanceID 流程实例ID
     * @param currentStepID  流程当前的步骤名称
     * @param context
     * @return
     * @throws EngineBaseRuntimeException 引擎对外接口运行时异常
     * @see #next(String, String, Serializable)
     */
    public String withdraw(String flowInstanceID, String currentStepID, Serializable context)
            throws EngineBaseRuntimeException;

}
