/*
 * Name and value pair that initDataPool copies into a data pool; null values are skipped.
 */
package com.privenex.engine.instance;

/**
 * 流程上下文变量
 */
public interface WFContextVariable {
    public String getName();

    public Object getValue();
}
