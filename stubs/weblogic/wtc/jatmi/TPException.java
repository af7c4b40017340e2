/*
 * Stand-in for weblogic.wtc.jatmi.TPException, the failure of an ATMI call (WebLogic Tuxedo
 * Connector; no Maven Central artifact serves it). This is not the vendor class: it holds only
 * what the callers need (SentTuxedoMessage catches it; the stand-in TuxedoConnection and
 * TuxedoConnectionFactory throw it when the host cannot be reached or gives no reply).
 */
package weblogic.wtc.jatmi;

public class TPException extends Exception {

	public TPException(String s) {
		super(s);
	}

	public TPException(String s, Throwable cause) {
		super(s, cause);
	}
}
