/*
 * Base checked exception carrying an error code, which is the message text, plus an optional cause
 * and optional arguments. getMessage() appends the cause's class and message. printStackTrace(Log,
 * Level) sends the cause to a commons-logging Log at the given log4j level. contains() searches
 * the cause chain for an exception type.
 */
package com.privenex.common.exp;

import org.apache.commons.logging.Log;
import org.apache.log4j.Level;

/**
 *
 * <p>Title: 根异常类：检查异常</p>
 *
 */
public abstract class YBaseCheckedException extends Exception {

    /**
     * argument and cause stay null unless a constructor sets them; the cause is kept here instead
     * of being passed to Exception.
     */
    private Object[] argument;
    private String code;
    private Throwable cause;

    /**
     * 初始化错误代码
     * @param message String
     */
    public YBaseCheckedException(String message) {
        super(message);
        // In every constructor the code is the same string as the message.
        this.code = message;
    }

    /**
     * 初始化错误代码和原始错误
     * @param message String
     * @param ex Throwable
     */
    public YBaseCheckedException(String message, Throwable ex) {
        super(message);
        this.cause = ex;
        this.code = message;
    }

    /**
     * 初始化错误代码，原始错误和参数
     * @param message String
     * @param ex Throwable
     * @param argument Object[]
     */
    public YBaseCheckedException(String message, Throwable ex,
                                 Object[] argument) {
        super(message);
        this.code = message;
        this.cause = ex;
        this.argument = argument;
    }

    /**
     * 初始化错误代码和参数
     * @param message String
     * @param argument Object[]
     */
    public YBaseCheckedException(String message, Object[] argument) {
        super(message);
        this.code = message;
        this.argument = argument;
    }

    public Throwable getCause() {
        // A cause that is this exception itself is reported as null, so walks such as contains()
        // stop instead of looping on it.
        return cause == this ? null : cause;
    }

    public String getClientMessage(){
        // Uses the raw message, without the cause text that getMessage() adds.
        return this.getClass().getName()+": "+super.getMessage();
    }

    public String getMessage() {
        if (getCause() == null) {
            return super.getMessage();
        }
        else {
            // For example, a cause IOException with message "disk" gives "msg; [内部错误是:]
            // java.io.IOException :disk".
            return super.getMessage() +
                "; [内部错误是:] " +
                getCause().getClass().getName() +
                " :" +
                getCause().getMessage();
        }
    }

    public String getCode() {
        return code;
    }

    public void printStackTrace(Log log,Level level){
        // Without a cause the log is ignored and the trace goes to standard error; with a cause,
        // any level other than the five listed produces no output.
        if(getCause()==null){
            super.printStackTrace();
        }else{
            if(Level.FATAL==level){
                log.fatal(this.getClass().getName()+": "+this.getMessage(),this.getCause());
            }else if(Level.ERROR==level){
                log.error(this.getClass().getName()+": "+this.getMessage(),this.getCause());
            }else if(Level.WARN==level){
                log.warn(this.getClass().getName()+": "+this.getMessage(),this.getCause());
            }else if(Level.INFO==level){
                log.info(this.getClass().getName()+": "+this.getMessage(),this.getCause());
            }else if(Level.DEBUG==level){
                log.debug(this.getClass().getName()+": "+this.getMessage(),this.getCause());
            }
        }
    }

    public boolean contains(Class exClass) {
        boolean returnValue = false ;
        if (exClass == null)
        return returnValue ;
        // Example: this exception caused by an IOException caused by X: both this and the
        // IOException are tested, then the walk ends, so X is never tested.
        Throwable pointer =  (Throwable)this ;
        while (pointer != null) {
            if (exClass.isInstance(pointer)) {
                returnValue = true;
                break;
            }
            // 仅沿本类异常的原始错误链继续查找
            pointer = (pointer instanceof YBaseCheckedException)
            ? ((YBaseCheckedException)pointer).getCause()
            : null;
        }
        return returnValue;
    }


    /**
     * Returns the stored array itself, or null when no constructor was given one.
     */
    public Object[] getArgument() {
        return argument;
    }
}
