package com.privenex.common.exp;

/**
 * 表示产生主键时发生的异常
 * 
 */

public class GenPrimaryKeyException extends YBaseRuntimeException {
    /**
     * <strong>构造函数</strong><br>
     * 
     * @param msg 表示错误信息说明
     * @param arg 表示参数
     */
    public GenPrimaryKeyException(String msg, Object[] arg) {
        // msg and arg go unchanged to the superclass; this class adds no state.
        super(msg, arg);
    }

    /**
     * <strong>构造函数</strong><br>
     * 
     * @param msg 表示错误信息说明
     * @param e 表示异常
     * @param arg 表示参数
     */
    public GenPrimaryKeyException(String msg, Throwable e, Object[] arg) {
        super(msg, e, arg);
    }

    /**
     * <strong>构造函数</strong><br>
     * 
     * @param msg 表示错误信息说明
     * @param ex 异常对象
     */
    public GenPrimaryKeyException(String msg, Throwable ex) {
        // Same as the three-argument form but without message arguments.
        super(msg, ex);
    }

    /**
     * <strong>构造函数</strong><br>
     * 
     * @param msg 表示错误信息说明
     */
    public GenPrimaryKeyException(String msg) {
        super(msg);
    }
}
