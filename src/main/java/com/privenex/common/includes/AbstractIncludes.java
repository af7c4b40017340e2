/*
 * Abstract base whose subclasses return text fragments for a page head and foot, for list, input,
 * search, memo and button tables, and for paging controls built from a TurnPageResult. Each of
 * these has a frame variant that takes the same arguments. Head methods take a title and foot
 * methods take none, so callers pair each head with its matching foot. Every abstract method
 * declares Exception, so callers must handle it. The class also holds two mutable strings, a style
 * ID and a context path, with plain accessors.
 */
package com.privenex.common.includes;

import com.privenex.common.util.TurnPageResult;

abstract public class AbstractIncludes {

    /**
     * Null until setStyleID is called; nothing in this class reads it, so any effect comes from
     * subclasses.
     */
    private String styleID = null;

    /**
     * Null until setContextPath is called; like styleID, it is stored here but only used where
     * subclasses read it.
     */
    private String contextPath = null;

    public void setStyleID(String styleID) {
        this.styleID = styleID;
    }

    public String getStyleID() {
        return this.styleID;
    }

    abstract public String getHead(String pageTitle) throws Exception;

    abstract public String getFoot() throws Exception;

    abstract public String getFrameHead(String pageTitle) throws Exception;

    abstract public String getFrameFoot() throws Exception;

    abstract public String getListTableHead(String tableTitle) throws Exception;

    abstract public String getListTableFoot() throws Exception;

    abstract public String getFrameListTableHead(String tableTitle) throws Exception;

    abstract public String getFrameListTableFoot() throws Exception;

    abstract public String getInputTableHead(String tableTitle) throws Exception;

    abstract public String getInputTableFoot() throws Exception;

    abstract public String getFrameInputTableHead(String tableTitle) throws Exception;

    abstract public String getFrameInputTableFoot() throws Exception;

    abstract public String getSearchTableHead(String tableTitle) throws Exception;

    abstract public String getSearchTableFoot() throws Exception;

    abstract public String getFrameSearchTableHead(String tableTitle) throws Exception;

    abstract public String getFrameSearchTableFoot() throws Exception;

    abstract public String getMemoTableHead(String tableTitle) throws Exception;

    abstract public String getMemoTableFoot() throws Exception;

    abstract public String getFrameMemoTableHead(String tableTitle) throws Exception;

    abstract public String getFrameMemoTableFoot() throws Exception;

    abstract public String getButtonTableHead(String tableTitle) throws Exception;

    abstract public String getButtonTableFoot() throws Exception;

    abstract public String getFrameButtonTableHead(String tableTitle) throws Exception;

    abstract public String getFrameButtonTableFoot() throws Exception;

    /**
     * The up and bottom paging methods each receive the same TurnPageResult, so both fragments can
     * be built from one paging state.
     */
    abstract public String turnPageUp(TurnPageResult result) throws Exception;

    abstract public String turnPageBottom(TurnPageResult result) throws Exception;

    abstract public String frameTurnPageUp(TurnPageResult result) throws Exception;

    abstract public String frameTurnPageBottom(TurnPageResult result) throws Exception;

    /**
     * Takes no arguments, unlike the head and paging methods, and returns its fragment whatever
     * the current page.
     */
    abstract public String mustInput() throws Exception;

    public String getContextPath() {
        return contextPath;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

}
