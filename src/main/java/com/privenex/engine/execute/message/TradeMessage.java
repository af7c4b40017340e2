/*
 * Common contract for trade senders: set the info map and body, call a send method, then read the
 * reply through receive.
 */
package com.privenex.engine.execute.message;

import com.privenex.common.bo.UserContext;

import java.util.Map;

public interface TradeMessage {
    public void send(UserContext user);
    public void send_Bulk();
    public String receive();
    public void setUploadMessage(String message);
    public void setInfomation(Map map);
}
