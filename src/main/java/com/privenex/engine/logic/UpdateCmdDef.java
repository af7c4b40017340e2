/*
 * Holds one persistent command of a step together with its flow, version and step keys;
 * ProcessUpdateCmd fills it from the step XML and reads updateCmd and datasource back.
 */
package com.privenex.engine.logic;

import java.sql.Date;

/**
 * 更新指令对象
 */
public class UpdateCmdDef {
    public String businessId;
    public String version;
    public String stepId;
    public int serialNo;
    public String updateName;
    public String updateCmd;
    public String updateMemo;
    public String errorMsg;
    /**
     * Only the first character of the configured policy is stored here; the constructor leaves it
     * as character code 0.
     */
    public char errorPolicy;
    public Date createDate;
    public Date updateDate;
    public String recDac;
    
    public String datasource;
    
    public UpdateCmdDef() {
        businessId = "";
        version = "";
        stepId = "";
        serialNo = 0;
        updateName = "";
        updateCmd = "";
        updateMemo = "";
        errorMsg = "";
        errorPolicy =0;
        createDate = null;
        updateDate = null;
        recDac = "";
        
        datasource="";
    }

}
