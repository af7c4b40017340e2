/*
 * Holds one template item as a Struts form bean. It has the ten STP_TEMPITEM column values as
 * strings, plus tempname and itemidFlag, which the PO in this package neither reads nor writes.
 * Every field starts as null, so a field not bound from the request stays null when the bean
 * reaches the BO and PO.
 */
package com.privenex.adp.stp_tempitem;

import com.privenex.common.bean.FormBean;

/**
 * Title: Stp_tempitem
 * Description: 标准交易(报文)元素录入
 */

public class Stp_tempitemFormBean extends FormBean {
    private String itemid = null; //元素编号
    private String templateid = null; //交易报文编号
    /**
     * Not among the PO's columns, so it is never loaded from or saved to STP_TEMPITEM.
     */
    private String tempname = null;
    /**
     * The codes offered for a given template come from Stp_tempitemBO.getItemtype, which gives 00
     * to 05 or 06 to 09 depending on the template's message type.
     */
    private String itemtype = null; //元素类型:00Int\01Long\02Float\03Double\04Char\05Mac\06位控元\07定长元\08变长元\09校验元
    private String itemname = null; //元素名称
    private String itemsite = null; //元素位置
    private String itemsize = null; //元素长度
    private String fillmode = null; //补位类型L左补R右补
    private String checkflg = null; //检验值否0否1是
    private String tranmode = null; //处理方式0转发1处理
    private String normterm = null; //是否认证0否1是
    /**
     * Key of the row being edited. Stp_tempitemBO.update matches ITEMID against this value while
     * itemid holds the value to store, so an edit form must post the original id here.
     */
    private String itemidFlag = null;
    public String getItemid() {
        return itemid;
    }
    public void setItemid(String value) {
        this.itemid = value;
    }

    public String getTemplateid() {
         return templateid;
     }
     public void setTemplateid(String value) {
         this.templateid = value;
     }
     public String getTempname() {
         return tempname;
     }
     public void setTempname(String value) {
         this.tempname = value;
     }
    public String getItemtype() {
        return itemtype;
    }
    public void setItemtype(String value) {
        this.itemtype = value;
    }
    public String getItemname() {
        return itemname;
    }
    public void setItemname(String value) {
        this.itemname = value;
    }
    public String getItemsite() {
        return itemsite;
    }
    public void setItemsite(String value) {
        this.itemsite = value;
    }
    public String getItemsize() {
        return itemsize;
    }
    public void setItemsize(String value) {
        this.itemsize = value;
    }
    public String getFillmode() {
        return fillmode;
    }
    public void setFillmode(String value) {
        this.fillmode = value;
    }
    public String getCheckflg() {
        return checkflg;
    }
    public void setCheckflg(String value) {
        this.checkflg = value;
    }
    public String getTranmode() {
        return tranmode;
    }
    public void setTranmode(String value) {
        this.tranmode = value;
    }
    public String getNormterm() {
        return normterm;
    }
    public void setNormterm(String value) {
        this.normterm = value;
    }
    public String getItemidFlag() {
        return itemidFlag;
    }
    public void setItemidFlag(String itemidFlag) {
        this.itemidFlag = itemidFlag;
    }
}
