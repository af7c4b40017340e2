/*
 * Subclasses' log() writes each message at error level to a log4j logger for the runtime class.
 */
package com.privenex.common.bo;

import org.apache.log4j.Logger;

/**
 * <p>Title: ESSObject</p>
 * <p>Description: 基础对象,提供日志输出</p>
 */
public class ESSObject {

    public ESSObject() {
    }

    protected void log(String message) {
        Logger.getLogger(getClass()).error(message);
    }
}
