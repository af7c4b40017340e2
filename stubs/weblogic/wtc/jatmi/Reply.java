/*
 * Stand-in for weblogic.wtc.jatmi.Reply, the answer of a tpcall (WebLogic Tuxedo Connector ATMI
 * API; no Maven Central artifact serves it). This is not the vendor type: it holds only what the
 * caller uses (com.privenex.engine.execute.message.SentTuxedoMessage); the stand-in
 * weblogic.wtc.gwt.TuxedoConnection builds it.
 */
package weblogic.wtc.jatmi;

public class Reply {

	private TypedBuffer replyBuffer;

	public Reply(TypedBuffer replyBuffer) {
		this.replyBuffer = replyBuffer;
	}

	public TypedBuffer getReplyBuffer() {
		return replyBuffer;
	}
}
