package com.privenex.common.exp;

/**
 * ESS异常类。
 */
public class ESSException extends Exception {

    /**
     * 内部异常的实例.
     */
    private Throwable innerException = null;

    /**
     * 异常类，使用未知异常消息.
     */
    public ESSException() {
        this("由于未知原因引起的运行时例外，请稍后再试");
    }

    /**
     * 异常类，设置异常中的消息.
     *
     * @param strExDesc 异常消息.
     */
    public ESSException(String strExDesc) {
        // Delegates with a null inner exception, so getException() returns null.
        this(strExDesc, null);
    }

    /**
     * 异常类，设置异常的信息以及内部异常的例外.
     *
     * @param strExDesc 异常描述.
     * @param exp       内部异常.
     */
    public ESSException(String strExDesc, Throwable exp) {
        // The inner exception is kept only in this class's field. It is not passed to Exception as
        // the cause, so getCause() stays null and printStackTrace does not show it.
        super(strExDesc);
        this.setException(exp);
    }

    /**
     * 获得内部异常.
     *
     * @return 内部异常.
     */
    public Throwable getException() {
        return this.innerException;
    }

    /**
     * 设置异常对象.
     *
     * @param exp 异常.
     */
    public void setException(Throwable exp) {
        this.innerException = exp;
    }
}
