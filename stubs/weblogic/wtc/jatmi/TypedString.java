/*
 * Stand-in for weblogic.wtc.jatmi.TypedString, a Tuxedo STRING buffer (WebLogic Tuxedo Connector
 * ATMI API; no Maven Central artifact serves it). This is not the vendor class: it holds only what
 * the caller uses (com.privenex.engine.execute.message.SentTuxedoMessage).
 */
package weblogic.wtc.jatmi;

public class TypedString implements TypedBuffer {

	private String text;

	public TypedString(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
