package com.privenex.common.bo;

/**
 * <p>Title: ESSBO</p>
 * <p>Description: 业务对象的基类</p>
 */
public class ESSBO extends ESSObject {

    public ESSBO() {
    }
}
