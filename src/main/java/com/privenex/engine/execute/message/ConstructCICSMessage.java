/*
 * Keeps the XML step element given to its constructor; build returns null without reading it.
 */
package com.privenex.engine.execute.message;

import org.jdom.Element;

public class ConstructCICSMessage {
    // XML文件节点对象.
    private Element element;

    public ConstructCICSMessage(Element element) {
        this.element = element;
    }

    public TradeMessage build() {
        return null;
    }

}
