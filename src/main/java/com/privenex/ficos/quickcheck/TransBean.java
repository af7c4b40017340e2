package com.privenex.ficos.quickcheck;

import com.privenex.common.bean.FormBean;
import com.privenex.common.bo.UserContext;
import com.privenex.flw.flw_instance.Flw_instanceBO;
import com.privenex.flw.flw_instance.Flw_instanceFormBean;
import com.privenex.flw.flw_inststep.Flw_inststepFormBean;
import com.privenex.flw.flw_inststep.Flw_inststepPO;
import com.privenex.flw.flw_waittask.Flw_waittaskBO;
import com.privenex.flw.flw_waittask.Flw_waittaskFormBean;

import javax.servlet.ServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 *
 * The TransactionMatch Object
 *
 */
public class TransBean extends FormBean {

	private static final long serialVersionUID = -7510100912160887244L;
	/**
     * the user
     */
    private UserContext user = null;
    /**
     * the id property
     */
    private Long          id = null;
    /**
     * 流程的id property
     */
    private Long          instanceID = null;
    /**
     * the orgID property
     */
    private String        orgID = null;
    /**
     * the contractNo property
     */
    private String        contractNo = null;
    /**
     * the formNo propery
     */
    private String        formNo = null;
    /**
     * the payAccountNo property
     */
    private String        payAccountNo = null;
    /**
     * the payBankAccountNo property
     */
    private String        payBankAccountNo = null;
    /**
     * the receiveAccountNo property
     */
    private String        receiveAccountNo = null;
    /**
     * the receiveBankAccountNo property
     */
    private String        receiveBankAccountNo = null;
    /**
     * the amount property
     */
    private String        amount = null;
    /**
     * the valueDate property
     */
    private String        valueDate = null;
    /**
     * the billNo property
     */
    private String        billNo = null;
    /**
     * the tsmode property
     */
    private String        tsmode = null;

    /**
     * get the property of "id"
     * @return Long
     */
    public Long getId() {
        return id;
    }
    /**
     * set the property of "id"
     * @param id The id to set.
     */
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * get the property of "instanceID"
     * @return Long
     */
    public Long getInstanceID() {
		return instanceID;
	}
    /**
     * set the property of "instanceID"
     * @param instanceID The instanceID to set.
     */
	public void setInstanceID(Long instanceID) {
		this.instanceID = instanceID;
	}
	/**
     * get the property of "orgID"
     * @return String
     */
    public String getOrgID() {
        return orgID;
    }
    /**
     * set the property of "orgID"
     * @param orgID The orgID to set.
     */
    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }
    /**
     * get the property of "contractNo"
     * @return String
     */
    public String getContractNo() {
        return contractNo;
    }
    /**
     * set the property of "contractNo"
     * @param contractNo The contractNo to set.
     */
    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }
    /**
     * get the property of "formNo"
     * @return String
     */
    public String getFormNo() {
        return formNo;
    }
    /**
     * set the property of "formNo"
     * @param formNo The formNo to set.
     */
    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }
    /**
     * get the property of "payAccountNo"
     * @return String
     */
    public String getPayAccountNo() {
        return payAccountNo;
    }
    /**
     * set the property of "payAccountNo"
     * @param payAccountNo The payAccountNo to set.
     */
    public void setPayAccountNo(String payAccountNo) {
        this.payAccountNo = payAccountNo;
    }
    /**
     * get the property of "payBankAccountNo"
     * @return String
     */
    public String getPayBankAccountNo() {
        return payBankAccountNo;
    }
    /**
     * set the property of "payBankAccountNo"
     * @param payBankAccountNo The payBankAccountNo to set.
     */
    public void setPayBankAccountNo(String payBankAccountNo) {
        this.payBankAccountNo = payBankAccountNo;
    }
    /**
     * get the property of "receiveAccountNo"
     * @return String
     */
    public String getReceiveAccountNo() {
        return receiveAccountNo;
    }
    /**
     * set the property of "receiveAccountNo"
     * @param receiveAccountNo The receiveAccountNo to set.
     */
    public void setReceiveAccountNo(String receiveAccountNo) {
        this.receiveAccountNo = receiveAccountNo;
    }
    /**
     * get the property of "receiveBankAccountNo"
     * @return String
     */
    public String getReceiveBankAccountNo() {
        return receiveBankAccountNo;
    }
    /**
     * set the property of "receiveBankAccountNo"
     * @param receiveBankAccountNo The receiveBankAccountNo to set.
     */
    public void setReceiveBankAccountNo(String receiveBankAccountNo) {
        this.receiveBankAccountNo = receiveBankAccountNo;
    }
    /**
     * get the property of "amount"
     * @return String
     */
    public String getAmount() {
        return amount;
    }
    /**
     * set the property of "amount"
     * @param amount The amount to set.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }
    /**
     * get the property of "valueDate"
     * @return String
     */
    public String getValueDate() {
        return valueDate;
    }
    /**
     * set the property of "valueDate"
     * @param valueDate The valueDate to set.
     */
    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }
    /**
     * get the property of "billNo"
     * @return String
     */
    public String getBillNo() {
        return billNo;
    }
    /**
     * set the property of "billNo"
     * @param billNo The billNo to set.
     */
    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }
    /**
     * get the property of "tsmode"
     * @return String
     */
    public String getTsmode() {
        return tsmode;
    }
    /**
     * set the property of "tsmode"
     * @param tsmode The tsmode to set.
     */
    public void setTsmode(String tsmode) {
        this.tsmode = tsmode;
    }

	/**
	 * get the property of "user"
	 * @return Returns the user.
	 */
	public UserContext getUser() {
		return user;
	}

	/**
	 * set the property of "user"
	 * @param user The user to set.
	 */
	public void setUser(UserContext user) {
		this.user = user;
	}

	/* (non-Javadoc)
	 * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action.ActionMapping, javax.servlet.ServletRequest)
	 */
	public void reset(ActionMapping mapping, ServletRequest request) {
        // Struts calls reset before copying request parameters into the form, so clearing here
        // keeps a value from an earlier request from surviving when its parameter is absent. The
        // id and user fields are not cleared and keep their values across reset.
        instanceID = null;
        orgID = null;
        contractNo = null;
        formNo = null;
        payAccountNo = null;
        payBankAccountNo = null;
        receiveAccountNo = null;
        receiveBankAccountNo = null;
        amount = null;
        valueDate = null;
        billNo = null;
        tsmode = null;
		// The superclass reset runs after the local fields are cleared.
		super.reset(mapping, request);
	}
	
	public Flw_instanceFormBean getWFInstance(){
		Flw_instanceBO Flow=null;
		Flw_instanceFormBean WFInstance = new Flw_instanceFormBean();
		Flow =new Flw_instanceBO();
		// instanceID is the only key filled in, so it alone selects the workflow instance.
		WFInstance.setInstanceid(this.instanceID);
        try {
        	WFInstance = Flow.retrieveForm(WFInstance);
		} catch (Exception e) {			
			e.printStackTrace();
			// On any exception the error is printed and passed up as an unchecked exception, so
			// callers do not proceed with missing instance data.
			throw new RuntimeException(e);
		}		
		return WFInstance;
	}
	public Flw_waittaskFormBean getTask(){
		Flw_waittaskBO Task = null;
		Flw_waittaskFormBean WorkTask = new Flw_waittaskFormBean();
		Task = new Flw_waittaskBO();
		WorkTask.setInstanceid(this.instanceID);
		// This requires setUser to have been called first, because the lookup dereferences user.
		// It narrows the waiting task to the current operator as well as the instance.
		WorkTask.setBelong_to(user.getOperID());
		try {
			WorkTask=Task.retrieveForm(WorkTask);
		} catch (Exception e) {			
			e.printStackTrace();
			// Failure is handled as in getWFInstance: the trace is printed and the error is passed
			// up as an unchecked exception.
			throw new RuntimeException(e);
		}
		return WorkTask;
	}
	public Flw_inststepFormBean getStep(){
		Flw_inststepPO StepPo = null;
		Flw_inststepFormBean Step = new Flw_inststepFormBean();
		StepPo = new Flw_inststepPO();
		// Finds the latest step of this instance with steptype 1 (highest tracestepid), then
		// selects the step row of this instance with the same flowstep. The instanceID value is
		// pasted into the SQL text. A null instanceID gives "instanceid = null", which matches no
		// row.
		StepPo.setWhereClause(" flowstep =(select flowstep from flw_inststep where tracestepid = (select max(tracestepid) from flw_inststep where instanceid = " + instanceID + " and steptype = 1)) and instanceid = " + instanceID);
		try {
			Step = (Flw_inststepFormBean)StepPo.retrieveForm();
		} catch (Exception e) {
			e.printStackTrace();
			// Failure is handled as in getWFInstance: the trace is printed and the error is passed
			// up as an unchecked exception.
			throw new RuntimeException(e);
		}	
		return Step;
	}
}
