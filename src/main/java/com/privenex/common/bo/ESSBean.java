package com.privenex.common.bo;

/**
 * <p>Title: ESSBean</p>
 * <p>Description: 持久化对象的基类</p>
 */
public abstract class ESSBean extends ESSObject {

    /**
     * 构成本次操作的对象
     */
    public ESSBean[] getBeans() {
        return new ESSBean[] { this };
    }
}
