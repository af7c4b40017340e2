/*
 * Stand-in for weblogic.wtc.jatmi.TypedBuffer (WebLogic Tuxedo Connector ATMI API; no Maven
 * Central artifact serves it). This is not the vendor type: it is only the common type of the
 * buffers that the stand-in TuxedoConnection.tpcall takes and Reply.getReplyBuffer gives.
 * The one buffer type used by the caller is TypedString; its text is toString().
 */
package weblogic.wtc.jatmi;

public interface TypedBuffer {
}
