/*
 * Carries one transaction record, with the workflow instance ID and user context that tie it to a
 * workflow. Two Long keys and a set of String fields mirror the columns that DayvoumngPO copies
 * in, so amounts and dates travel as text. Three lookup methods read workflow data keyed on
 * instanceID: the instance itself, the Flw_waittaskBO record for the current user's operator ID,
 * and the instance step at the flow step of the latest steptype 1 row. Each lookup builds fresh
 * query objects per call and turns any failure into a RuntimeException after printing its stack
 * trace. instanceID must be set before any lookup, and user must also be set before getTask.
 */
package com.privenex.ficos.dayvoumng;

import com.privenex.common.bean.FormBean;
import com.privenex.common.bo.UserContext;
import com.privenex.flw.flw_instance.Flw_instanceBO;
import com.privenex.flw.flw_instance.Flw_instanceFormBean;
import com.privenex.flw.flw_inststep.Flw_inststepFormBean;
import com.privenex.flw.flw_inststep.Flw_inststepPO;
import com.privenex.flw.flw_waittask.Flw_waittaskBO;
import com.privenex.flw.flw_waittask.Flw_waittaskFormBean;

/**
 * Extends FormBean so DayvoumngPO.fetchResult can return it as its result type. A new instance
 * starts with every field null until the setters or DayvoumngPO fill it.
 */
public class DayvoumngBean extends FormBean {
	private static final long serialVersionUID = -7510100912160887244L;
	
	/**
	 * Context of the current user. It is null until setUser is called, and only getTask reads it,
	 * to take the operator ID.
	 */
	private UserContext user=null;

	/**
	 * Transaction number. DayvoumngPO fills it from the TRANNO column, by getInt on a result set
	 * or by Long.decode on a map value. getBaseBean writes it back under the same key.
	 */
	private Long TRANNO = null;

	/**
	 * Workflow instance key used by all three lookups below. If it is null, getStep appends the
	 * text null into its SQL, and the other two lookups set null on their query beans.
	 */
	private Long instanceID = null;
	
	/**
	 * With TRANNO, instanceID and orgID, this is one of the four fields that
	 * DayvoumngPO.getBaseBean copies into a BaseBean; the other fields are only filled when
	 * reading.
	 */
	private String TRANSTATUS = null;
	
	private String orgID = null;

	/**
	 * From here to MEMO3 each field is a String named after its source column and copied as-is. In
	 * the map path of DayvoumngPO, a non-String value for any of them except TRANAMT fails the
	 * cast there.
	 */
	private String TELLER = null;

	private String OPERATOR = null;

	private String CCY = null;

	private String BUSICODE = null;

	private String TRANDATE = null;

	private String EFTDATE = null;

	private String SUBMITDATE = null;

	private String ISREG = null;

	private String REGID = null;

	private String ACCTTYPECODE = null;

	private String ACCTNO = null;

	private String ACCTNAME = null;

	private String SUBACCTNO = null;

	private String SUBACCTDESC = null;

	private String ACCTBRC = null;

	private String CDFLAG = null;

	/**
	 * The amount is kept as text, not a number. In the map path of DayvoumngPO it is set from
	 * toString of any non-null, non-empty value. For null or an empty string it stays null.
	 */
	private String TRANAMT = null;

	private String OPPACCTISIN = null;

	private String OPPACCTNO = null;

	private String OPPACCTNAME = null;

	private String OPPSUBACCTNO = null;

	private String OPPSUBACCTDESC = null;

	private String OPPACCTBRC = null;

	private String OPPBRCNAME = null;

	private String VOUKIND = null;

	private String VOUNO = null;

	private String PAYBANKACCTNO = null;

	private String PAYBANKACCTNAME = null;

	private String PAYBANKBRCNAME = null;

	private String RECBANKACCTNO = null;

	private String RECBANKACCTNAME = null;

	private String RECBANKBRCNAME = null;

	private String BANKSETTMODE = null;

	private String BANKVOUNO = null;

	private String CONTRACTNO = null;

	private String DUEBILLNO = null;

	private String MEMO1 = null;

	private String MEMO2 = null;

	private String MEMO3 = null;


	public Long getTRANNO() {
		return TRANNO;
	}

	public void setTRANNO(Long TRANNO) {
		this.TRANNO = TRANNO;
	}

	public Long getInstanceID() {
		return instanceID;
	}

	public void setInstanceID(Long instanceID) {
		this.instanceID = instanceID;
	}

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

	public String getTRANSTATUS() {
		return this.TRANSTATUS;
	}

	public void setTRANSTATUS(String TRANSTATUS) {
		this.TRANSTATUS = TRANSTATUS;
	}

	public String getTELLER() {
		return this.TELLER;
	}

	public void setTELLER(String TELLER) {
		this.TELLER = TELLER;
	}

	public String getOPERATOR() {
		return this.OPERATOR;
	}

	public void setOPERATOR(String OPERATOR) {
		this.OPERATOR = OPERATOR;
	}

	public String getCCY() {
		return this.CCY;
	}

	public void setCCY(String CCY) {
		this.CCY = CCY;
	}

	public String getBUSICODE() {
		return this.BUSICODE;
	}

	public void setBUSICODE(String BUSICODE) {
		this.BUSICODE = BUSICODE;
	}

	public String getTRANDATE() {
		return this.TRANDATE;
	}

	public void setTRANDATE(String TRANDATE) {
		this.TRANDATE = TRANDATE;
	}

	public String getEFTDATE() {
		return this.EFTDATE;
	}

	public void setEFTDATE(String EFTDATE) {
		this.EFTDATE = EFTDATE;
	}

	public String getSUBMITDATE() {
		return this.SUBMITDATE;
	}

	public void setSUBMITDATE(String SUBMITDATE) {
		this.SUBMITDATE = SUBMITDATE;
	}

	public String getISREG() {
		return this.ISREG;
	}

	public void setISREG(String ISREG) {
		this.ISREG = ISREG;
	}

	public String getREGID() {
		return this.REGID;
	}

	public void setREGID(String REGID) {
		this.REGID = REGID;
	}

	public String getACCTTYPECODE() {
		return this.ACCTTYPECODE;
	}

	public void setACCTTYPECODE(String ACCTTYPECODE) {
		this.ACCTTYPECODE = ACCTTYPECODE;
	}

	public String getACCTNO() {
		return this.ACCTNO;
	}

	public void setACCTNO(String ACCTNO) {
		this.ACCTNO = ACCTNO;
	}

	public String getACCTNAME() {
		return this.ACCTNAME;
	}

	public void setACCTNAME(String ACCTNAME) {
		this.ACCTNAME = ACCTNAME;
	}

	public String getSUBACCTNO() {
		return this.SUBACCTNO;
	}

	public void setSUBACCTNO(String SUBACCTNO) {
		this.SUBACCTNO = SUBACCTNO;
	}

	public String getSUBACCTDESC() {
		return this.SUBACCTDESC;
	}

	public void setSUBACCTDESC(String SUBACCTDESC) {
		this.SUBACCTDESC = SUBACCTDESC;
	}

	public String getACCTBRC() {
		return this.ACCTBRC;
	}

	public void setACCTBRC(String ACCTBRC) {
		this.ACCTBRC = ACCTBRC;
	}

	public String getCDFLAG() {
		return this.CDFLAG;
	}

	public void setCDFLAG(String CDFLAG) {
		this.CDFLAG = CDFLAG;
	}

	public String getTRANAMT() {
		return this.TRANAMT;
	}

	public void setTRANAMT(String TRANAMT) {
		this.TRANAMT = TRANAMT;
	}

	public String getOPPACCTISIN() {
		return this.OPPACCTISIN;
	}

	public void setOPPACCTISIN(String OPPACCTISIN) {
		this.OPPACCTISIN = OPPACCTISIN;
	}

	public String getOPPACCTNO() {
		return this.OPPACCTNO;
	}

	public void setOPPACCTNO(String OPPACCTNO) {
		this.OPPACCTNO = OPPACCTNO;
	}

	public String getOPPACCTNAME() {
		return this.OPPACCTNAME;
	}

	public void setOPPACCTNAME(String OPPACCTNAME) {
		this.OPPACCTNAME = OPPACCTNAME;
	}

	public String getOPPSUBACCTNO() {
		return this.OPPSUBACCTNO;
	}

	public void setOPPSUBACCTNO(String OPPSUBACCTNO) {
		this.OPPSUBACCTNO = OPPSUBACCTNO;
	}

	public String getOPPSUBACCTDESC() {
		return this.OPPSUBACCTDESC;
	}

	public void setOPPSUBACCTDESC(String OPPSUBACCTDESC) {
		this.OPPSUBACCTDESC = OPPSUBACCTDESC;
	}

	public String getOPPACCTBRC() {
		return this.OPPACCTBRC;
	}

	public void setOPPACCTBRC(String OPPACCTBRC) {
		this.OPPACCTBRC = OPPACCTBRC;
	}

	public String getOPPBRCNAME() {
		return this.OPPBRCNAME;
	}

	public void setOPPBRCNAME(String OPPBRCNAME) {
		this.OPPBRCNAME = OPPBRCNAME;
	}

	public String getVOUKIND() {
		return this.VOUKIND;
	}

	public void setVOUKIND(String VOUKIND) {
		this.VOUKIND = VOUKIND;
	}

	public String getVOUNO() {
		return this.VOUNO;
	}

	public void setVOUNO(String VOUNO) {
		this.VOUNO = VOUNO;
	}

	public String getPAYBANKACCTNO() {
		return this.PAYBANKACCTNO;
	}

	public void setPAYBANKACCTNO(String PAYBANKACCTNO) {
		this.PAYBANKACCTNO = PAYBANKACCTNO;
	}

	public String getPAYBANKACCTNAME() {
		return this.PAYBANKACCTNAME;
	}

	public void setPAYBANKACCTNAME(String PAYBANKACCTNAME) {
		this.PAYBANKACCTNAME = PAYBANKACCTNAME;
	}

	public String getPAYBANKBRCNAME() {
		return this.PAYBANKBRCNAME;
	}

	public void setPAYBANKBRCNAME(String PAYBANKBRCNAME) {
		this.PAYBANKBRCNAME = PAYBANKBRCNAME;
	}

	public String getRECBANKACCTNO() {
		return this.RECBANKACCTNO;
	}

	public void setRECBANKACCTNO(String RECBANKACCTNO) {
		this.RECBANKACCTNO = RECBANKACCTNO;
	}

	public String getRECBANKACCTNAME() {
		return this.RECBANKACCTNAME;
	}

	public void setRECBANKACCTNAME(String RECBANKACCTNAME) {
		this.RECBANKACCTNAME = RECBANKACCTNAME;
	}

	public String getRECBANKBRCNAME() {
		return this.RECBANKBRCNAME;
	}

	public void setRECBANKBRCNAME(String RECBANKBRCNAME) {
		this.RECBANKBRCNAME = RECBANKBRCNAME;
	}

	public String getBANKSETTMODE() {
		return this.BANKSETTMODE;
	}

	public void setBANKSETTMODE(String BANKSETTMODE) {
		this.BANKSETTMODE = BANKSETTMODE;
	}

	public String getBANKVOUNO() {
		return this.BANKVOUNO;
	}

	public void setBANKVOUNO(String BANKVOUNO) {
		this.BANKVOUNO = BANKVOUNO;
	}

	public String getCONTRACTNO() {
		return this.CONTRACTNO;
	}

	public void setCONTRACTNO(String CONTRACTNO) {
		this.CONTRACTNO = CONTRACTNO;
	}

	public String getDUEBILLNO() {
		return this.DUEBILLNO;
	}

	public void setDUEBILLNO(String DUEBILLNO) {
		this.DUEBILLNO = DUEBILLNO;
	}

	public String getMEMO1() {
		return this.MEMO1;
	}

	public void setMEMO1(String MEMO1) {
		this.MEMO1 = MEMO1;
	}

	public String getMEMO2() {
		return this.MEMO2;
	}

	public void setMEMO2(String MEMO2) {
		this.MEMO2 = MEMO2;
	}

	public String getMEMO3() {
		return this.MEMO3;
	}

	public void setMEMO3(String MEMO3) {
		this.MEMO3 = MEMO3;
	}
	
	public UserContext getUser() {
		return user;
	}

	public void setUser(UserContext user) {
		this.user = user;
	}


	/**
	 * Loads the workflow instance for instanceID. Any exception is printed and rethrown as a
	 * RuntimeException.
	 */
	public Flw_instanceFormBean getWFInstance() {
		Flw_instanceBO bo = new Flw_instanceBO();
		Flw_instanceFormBean bean = new Flw_instanceFormBean();
		// The query bean carries only the instance ID from this form.
		bean.setInstanceid(this.instanceID);
		try {
			return bo.retrieveForm(bean);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Looks up the Flw_waittaskBO record matching both this instance and the current user's
	 * operator ID. As with getWFInstance, a failure is printed and rethrown as an unchecked
	 * exception.
	 */
	public Flw_waittaskFormBean getTask() {
		Flw_waittaskBO bo = new Flw_waittaskBO();
		Flw_waittaskFormBean bean = new Flw_waittaskFormBean();
		bean.setInstanceid(this.instanceID);
		// user must be set first. A null user throws NullPointerException before the try block.
		bean.setBelong_to(this.user.getOperID());
		try {
			return bo.retrieveForm(bean);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Fetches the instance step whose flowstep equals that of the latest steptype 1 row of this
	 * instance. It does this by handing Flw_inststepPO a raw where clause instead of a query bean.
	 */
	public Flw_inststepFormBean getStep() {
		Flw_inststepPO po = new Flw_inststepPO();
		// For instanceID 42 the clause reads: flowstep =(select flowstep from flw_inststep where
		// tracestepid = (select max(tracestepid) from flw_inststep where instanceid = 42 and
		// steptype = 1)) and instanceid = 42. The outer instanceid test keeps out rows of other
		// instances that share that flowstep.
		StringBuffer sb=new StringBuffer(" flowstep =(select flowstep from flw_inststep where tracestepid = (select max(tracestepid) from flw_inststep where instanceid = ");
		// The same ID is appended twice, once for the max subquery and once for the outer filter,
		// so both conditions always test the same instance.
		sb.append(this.instanceID).append(" and steptype = 1)) and instanceid = ").append(this.instanceID);
		
		String whereClause=sb.toString();
		// The whole condition is passed as text, so it must already be valid SQL against the
		// flw_inststep table.
		po.setWhereClause(whereClause);
		try {
			// A failed cast is also caught below and rethrown as a RuntimeException.
			return (Flw_inststepFormBean) po.retrieveForm();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}	
}
