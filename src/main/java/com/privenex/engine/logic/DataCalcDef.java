/*
 * Holds one data-calculation definition of a workflow step in public fields; ProcessDataCalc fills
 * the business, version and step ids from the data pool and the rest from one processes entry.
 */
package com.privenex.engine.logic;

import java.sql.Date;

public class DataCalcDef {

    public String businessId = "";

    public String version = "";

    public String stepId = "";

    public int serialNo = 0;

    public String calcName = "";

    public String variName = "";

    public String calcExpr = "";

    public String exprMemo = "";

    public String errorMsg = "";

    public char errorPolicy = '\0';

    public Date createDate = null;

    public Date updateDate = null;

    public String recDac = "";

    /**
     * DataCalcDef default constructor.
     */
    public DataCalcDef() {
    }
}
