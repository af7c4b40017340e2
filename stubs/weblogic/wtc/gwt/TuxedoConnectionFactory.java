/*
 * Stand-in for weblogic.wtc.gwt.TuxedoConnectionFactory (WebLogic Tuxedo Connector; no Maven
 * Central artifact serves it). This is not the vendor class: it holds only what the caller uses
 * (com.privenex.engine.execute.message.SentTuxedoMessage). Found through
 * weblogic.jndi.Environment.getInitialContext().lookup("tuxedo.services.TuxedoConnection").
 */
package weblogic.wtc.gwt;

import weblogic.wtc.jatmi.TPException;

public class TuxedoConnectionFactory {

	public TuxedoConnectionFactory() {
	}

	/**
	 * A connection to the host named by the system properties tuxedo.host (default 127.0.0.1) and
	 * tuxedo.port (default 17300); tuxedo.timeout (milliseconds, default 30000) bounds connect and
	 * reply. Nothing is opened here; each tpcall opens its own socket.
	 */
	public TuxedoConnection getTuxedoConnection() throws TPException {
		String host = System.getProperty("tuxedo.host", "127.0.0.1");
		String port = System.getProperty("tuxedo.port", "17300");
		String timeout = System.getProperty("tuxedo.timeout", "30000");
		try {
			return new TuxedoConnection(host, Integer.parseInt(port.trim()), Integer.parseInt(timeout.trim()));
		} catch (NumberFormatException e) {
			throw new TPException("bad tuxedo.port/tuxedo.timeout: " + port + "/" + timeout, e);
		}
	}
}
