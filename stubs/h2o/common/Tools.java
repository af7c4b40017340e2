/*
 * Stand-in for h2o.common.Tools, an outside helper library that no Maven Central artifact serves.
 * This is not the vendor class: it holds only what the callers use
 * (com.privenex.common.util.jdbc.ConnectionFactory: Tools.log.error(String, Throwable)).
 */
package h2o.common;

import org.apache.log4j.Logger;

public class Tools {

	public static final Logger log = Logger.getLogger(Tools.class);

	private Tools() {
	}
}
