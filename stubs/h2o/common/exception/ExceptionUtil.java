/*
 * Stand-in for h2o.common.exception.ExceptionUtil, an outside helper library that no Maven Central
 * artifact serves. This is not the vendor class: it holds only what the callers use
 * (com.privenex.common.util.jdbc.ConnectionFactory, com.privenex.engine.execute.service.ServiceDelegate).
 */
package h2o.common.exception;

public class ExceptionUtil {

	private ExceptionUtil() {
	}

	/**
	 * Returns e itself when it already is a RuntimeException, else a RuntimeException that wraps
	 * it (message and cause kept). Callers write "throw ExceptionUtil.toRuntimeException(e)".
	 */
	public static RuntimeException toRuntimeException(Throwable e) {
		if (e instanceof RuntimeException) {
			return (RuntimeException) e;
		}
		return new RuntimeException(e);
	}
}
