package com.privenex.adp.stp_template;

import com.privenex.common.bean.FormBean;

import java.sql.Date;

/**
 * This class uses for storing data temporarily.
 */
public class Stp_templateFormBean extends FormBean {

    private String templateid = null;
    private String messagetype = null;
    private String tempname = null;
    private String tempstate = null;
    private Date createdate = null;
    private Date updatedate = null;
    private String createuser = null;
    private String updateuser = null;
    private String tempmemo = null;

    private String templateidFlag = null;


    /**
     * Method getTemplateid
     * 
     * 
     * @return String
     */
    public String getTemplateid() {
        return this.templateid;
    }

    /**
     * Method setTemplateid
     * 
     * @param templateid 
     */
    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    /**
     * Method getMessagetype
     * 
     * 
     * @return String
     */
    public String getMessagetype() {
        return this.messagetype;
    }

    /**
     * Method setMessagetype
     * 
     * @param messagetype 
     */
    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    /**
     * Method getTempname
     * 
     * 
     * @return String
     */
    public String getTempname() {
        return this.tempname;
    }

    /**
     * Method setTempname
     * 
     * @param tempname 
     */
    public void setTempname(String tempname) {
        this.tempname = tempname;
    }

    /**
     * Method getTempstate
     * 
     * 
     * @return String
     */
    public String getTempstate() {
        return this.tempstate;
    }

    /**
     * Method setTempstate
     * 
     * @param tempstate 
     */
    public void setTempstate(String tempstate) {
        this.tempstate = tempstate;
    }

    /**
     * Method getCreatedate
     * 
     * 
     * @return Date
     */
    public Date getCreatedate() {
        return this.createdate;
    }

    /**
     * Method setCreatedate
     * 
     * @param createdate 
     */
    public void setCreatedate(Date createdate) {
        this.createdate = createdate;
    }

    /**
     * Method getUpdatedate
     * 
     * 
     * @return Date
     */
    public Date getUpdatedate() {
        return this.updatedate;
    }

    /**
     * Method setUpdatedate
     * 
     * @param updatedate 
     */
    public void setUpdatedate(Date updatedate) {
        this.updatedate = updatedate;
    }

    /**
     * Method getCreateuser
     * 
     * 
     * @return String
     */
    public String getCreateuser() {
        return this.createuser;
    }

    /**
     * Method setCreateuser
     * 
     * @param createuser 
     */
    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    /**
     * Method getUpdateuser
     * 
     * 
     * @return String
     */
    public String getUpdateuser() {
        return this.updateuser;
    }

    /**
     * Method setUpdateuser
     * 
     * @param updateuser 
     */
    public void setUpdateuser(String updateuser) {
        this.updateuser = updateuser;
    }

    /**
     * Method getTempmemo
     * 
     * 
     * @return String
     */
    public String getTempmemo() {
        return this.tempmemo;
    }

    /**
     * Method setTempmemo
     * 
     * @param tempmemo 
     */
    public void setTempmemo(String tempmemo) {
        this.tempmemo = tempmemo;
    }






    /**
     * Method getTemplateidFlag
     * 
     * 
     * @return String
     */
    public String getTemplateidFlag() {
        return this.templateidFlag;
    }

    /**
     * Method setTemplateidFlag
     * 
     * @param templateidFlag 
     */
    public void setTemplateidFlag(String templateidFlag) {
        this.templateidFlag = templateidFlag;
    }



}
