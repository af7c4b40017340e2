package com.privenex.engine.util;

/**
 * Holds a message text and the URL to go back to; both stay null unless set.
 */
public class Msg {
    private String msg = null;

    private String backUrl = null;

    public Msg() {
        super();
    }

    public Msg(String msg, String backUrl) {
        this.setMsg(msg);
        this.setBackUrl(backUrl);
    }

    /**
     * @return Returns the backurl.
     */
    public String getBackUrl() {
        return backUrl;
    }

    /**
     * @return Returns the msg.
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @param backurl
     *            The backurl to set.
     */
    public void setBackUrl(final String backUrl) {

        this.backUrl = backUrl;
    }

    /**
     * @param msg
     *            The msg to set.
     */
    public void setMsg(final String msg) {

        this.msg = msg;
    }
}
