/*
 * Stand-in for weblogic.jndi.Environment (WebLogic server API; no Maven Central artifact serves it).
 * This is not the vendor class: it holds only what the caller uses
 * (com.privenex.engine.execute.message.SentTuxedoMessage). Together with the stand-ins in
 * weblogic.wtc.gwt and weblogic.wtc.jatmi it lets that code reach a Tuxedo stand-in host over TCP
 * (see weblogic.wtc.gwt.TuxedoConnection).
 */
package weblogic.jndi;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import weblogic.wtc.gwt.TuxedoConnectionFactory;

public class Environment {

	/** The JNDI name the caller looks the Tuxedo connection factory up by. */
	private static final String TUXEDO_FACTORY = "tuxedo.services.TuxedoConnection";

	public Environment() {
	}

	/**
	 * A context that answers the Tuxedo factory name itself; any other name goes to the JDK's
	 * ordinary InitialContext (which needs java.naming.factory.initial set to find anything).
	 */
	public Context getInitialContext() throws NamingException {
		return new InitialContext(true) {
			public Object lookup(String name) throws NamingException {
				if (TUXEDO_FACTORY.equals(name)) {
					return new TuxedoConnectionFactory();
				}
				return super.lookup(name);
			}
		};
	}
}
