/*
 * Maps transaction rows into DayvoumngBean objects and supplies table and column text for the
 * ESSPO persistence base class. The two fetchResult overloads cover two sources: a JDBC ResultSet
 * read by column name, and BaseBean entries read by key. Both fill the same bean fields.
 * getBaseBean goes the other way and copies four key fields of the current essForm into a BaseBean
 * tagged with getTableName. The column list, placeholder strings and table name are fixed text
 * returned for building insert and update SQL.
 */
package com.privenex.ficos.dayvoumng;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.ESSPO;
import com.privenex.hibernate.PersistentTool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.log4j.Logger;

public class DayvoumngPO extends ESSPO {
	/**
	 * <?>ID for PO<?>
	 */
	private static final long serialVersionUID = 3528488417848194496L;

	private static Logger log = Logger.getLogger(DayvoumngPO.class);
	private static DecimalFormat decimalformat = new DecimalFormat("###,###.00", new DecimalFormatSymbols(Locale.CHINESE));

	/**
	 * Both persistence handles read the same configuration file. They differ only in the boolean
	 * flag and the name string passed to PersistentTool.getInstance.
	 */
	public DayvoumngPO() {
		commonPersistent = PersistentTool.getInstance(
				"resources/workflow.cfg.xml",// 通用配置文件
				false, "COMMONPERSISTENT");
		tranPersistent = PersistentTool.getInstance(
				"resources/workflow.cfg.xml",// 通用配置文件
				true, "TRANPERSISTENT");
	}

	@Override
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		DayvoumngBean bean = new DayvoumngBean();
		// rs.getInt limits both keys to the int range before they are widened to Long, and per
		// JDBC an SQL NULL yields 0 here rather than null.
		bean.setTRANNO(new Long(rs.getInt("TRANNO")));
		bean.setInstanceID(new Long(rs.getInt("INSTANCEID")));
		// The string columns go through getString, so an SQL NULL becomes a null field.
		bean.setOrgID(rs.getString("ORGID"));
		bean.setTRANSTATUS(rs.getString("TRANSTATUS"));
		bean.setTELLER(rs.getString("TELLER"));
		bean.setOPERATOR(rs.getString("OPERATOR"));
		bean.setCCY(rs.getString("CCY"));
		bean.setBUSICODE(rs.getString("BUSICODE"));
		bean.setTRANDATE(rs.getString("TRANDATE"));
		bean.setEFTDATE(rs.getString("EFTDATE"));
		bean.setSUBMITDATE(rs.getString("SUBMITDATE"));
		bean.setISREG(rs.getString("ISREG"));
		bean.setREGID(rs.getString("REGID"));
		bean.setACCTTYPECODE(rs.getString("ACCTTYPECODE"));
		bean.setACCTNO(rs.getString("ACCTNO"));
		bean.setACCTNAME(rs.getString("ACCTNAME"));
		bean.setSUBACCTNO(rs.getString("SUBACCTNO"));
		bean.setSUBACCTDESC(rs.getString("SUBACCTDESC"));
		bean.setACCTBRC(rs.getString("ACCTBRC"));
		bean.setCDFLAG(rs.getString("CDFLAG"));
		bean.setTRANAMT(rs.getString("TRANAMT"));
		bean.setOPPACCTISIN(rs.getString("OPPACCTISIN"));
		bean.setOPPACCTNO(rs.getString("OPPACCTNO"));
		bean.setOPPACCTNAME(rs.getString("OPPACCTNAME"));
		bean.setOPPSUBACCTNO(rs.getString("OPPSUBACCTNO"));
		bean.setOPPSUBACCTDESC(rs.getString("OPPSUBACCTDESC"));
		bean.setOPPACCTBRC(rs.getString("OPPACCTBRC"));
		bean.setOPPBRCNAME(rs.getString("OPPBRCNAME"));
		bean.setVOUKIND(rs.getString("VOUKIND"));
		bean.setVOUNO(rs.getString("VOUNO"));
		bean.setPAYBANKACCTNO(rs.getString("PAYBANKACCTNO"));
		bean.setPAYBANKACCTNAME(rs.getString("PAYBANKACCTNAME"));
		bean.setPAYBANKBRCNAME(rs.getString("PAYBANKBRCNAME"));
		bean.setRECBANKACCTNO(rs.getString("RECBANKACCTNO"));
		bean.setRECBANKACCTNAME(rs.getString("RECBANKACCTNAME"));
		bean.setRECBANKBRCNAME(rs.getString("RECBANKBRCNAME"));
		bean.setBANKSETTMODE(rs.getString("BANKSETTMODE"));
		bean.setBANKVOUNO(rs.getString("BANKVOUNO"));
		bean.setCONTRACTNO(rs.getString("CONTRACTNO"));
		bean.setDUEBILLNO(rs.getString("DUEBILLNO"));
		bean.setMEMO1(rs.getString("MEMO1"));
		bean.setMEMO2(rs.getString("MEMO2"));
		bean.setMEMO3(rs.getString("MEMO3"));

		return bean;
	}

	@Override
	public FormBean[] fetchResult(BaseBean[] baseBean) throws SQLException {
		// The result array has the same length and order as the input. An empty input gives an
		// empty array, and a null input throws at baseBean.length.
		DayvoumngBean[] beans = new DayvoumngBean[baseBean.length];

		DayvoumngBean bean;

		for (int i = 0; i < baseBean.length; i++) {
			bean = new DayvoumngBean();
			// Long.decode accepts decimal, 0x or # hex, and leading-0 octal text, so a stored
			// "010" decodes as 8. A missing key throws NullPointerException at toString.
			bean.setTRANNO(Long.decode(baseBean[i].get("TRANNO").toString()));
			bean.setInstanceID(Long.decode(baseBean[i].get("INSTANCEID")
					.toString()));
			// These keys must map to String values or null; any other type fails the cast with
			// ClassCastException.
			bean.setOrgID((String)baseBean[i].get("ORGID"));
			bean.setTRANSTATUS((String)baseBean[i].get("TRANSTATUS"));
			bean.setTELLER((String)baseBean[i].get("TELLER"));
			bean.setOPERATOR((String)baseBean[i].get("OPERATOR"));
			bean.setCCY((String)baseBean[i].get("CCY"));
			bean.setBUSICODE((String)baseBean[i].get("BUSICODE"));
			bean.setTRANDATE((String)baseBean[i].get("TRANDATE"));
			bean.setEFTDATE((String)baseBean[i].get("EFTDATE"));
			bean.setSUBMITDATE((String)baseBean[i].get("SUBMITDATE"));
			bean.setISREG((String)baseBean[i].get("ISREG"));
			bean.setREGID((String)baseBean[i].get("REGID"));
			bean.setACCTTYPECODE((String)baseBean[i].get("ACCTTYPECODE"));
			bean.setACCTNO((String)baseBean[i].get("ACCTNO"));
			bean.setACCTNAME((String)baseBean[i].get("ACCTNAME"));
			bean.setSUBACCTNO((String)baseBean[i].get("SUBACCTNO"));
			bean.setSUBACCTDESC((String)baseBean[i].get("SUBACCTDESC"));
			bean.setACCTBRC((String)baseBean[i].get("ACCTBRC"));
			bean.setCDFLAG((String)baseBean[i].get("CDFLAG"));
			// TRANAMT is the one non-key value read as Object and converted with toString, so a
			// numeric value is accepted here where a cast would fail.
			Object TRANAMT=baseBean[i].get("TRANAMT");
			if(TRANAMT!=null&&!"".equals(TRANAMT)){
				bean.setTRANAMT(TRANAMT.toString());
			}
			bean.setOPPACCTISIN((String)baseBean[i].get("OPPACCTISIN"));
			bean.setOPPACCTNO((String)baseBean[i].get("OPPACCTNO"));
			bean.setOPPACCTNAME((String)baseBean[i].get("OPPACCTNAME"));
			bean.setOPPSUBACCTNO((String)baseBean[i].get("OPPSUBACCTNO"));
			bean.setOPPSUBACCTDESC((String)baseBean[i].get("OPPSUBACCTDESC"));
			bean.setOPPACCTBRC((String)baseBean[i].get("OPPACCTBRC"));
			bean.setOPPBRCNAME((String)baseBean[i].get("OPPBRCNAME"));
			bean.setVOUKIND((String)baseBean[i].get("VOUKIND"));
			bean.setVOUNO((String)baseBean[i].get("VOUNO"));
			bean.setPAYBANKACCTNO((String)baseBean[i].get("PAYBANKACCTNO"));
			bean.setPAYBANKACCTNAME((String)baseBean[i].get("PAYBANKACCTNAME"));
			bean.setPAYBANKBRCNAME((String)baseBean[i].get("PAYBANKBRCNAME"));
			bean.setRECBANKACCTNO((String)baseBean[i].get("RECBANKACCTNO"));
			bean.setRECBANKACCTNAME((String)baseBean[i].get("RECBANKACCTNAME"));
			bean.setRECBANKBRCNAME((String)baseBean[i].get("RECBANKBRCNAME"));
			bean.setBANKSETTMODE((String)baseBean[i].get("BANKSETTMODE"));
			bean.setBANKVOUNO((String)baseBean[i].get("BANKVOUNO"));
			bean.setCONTRACTNO((String)baseBean[i].get("CONTRACTNO"));
			bean.setDUEBILLNO((String)baseBean[i].get("DUEBILLNO"));
			bean.setMEMO1((String)baseBean[i].get("MEMO1"));
			bean.setMEMO2((String)baseBean[i].get("MEMO2"));
			bean.setMEMO3((String)baseBean[i].get("MEMO3"));
			beans[i] = bean;
		}

		return beans;
	}

	@Override
	public BaseBean getBaseBean() {

		// essForm must hold a DayvoumngBean, or this cast throws ClassCastException.
		DayvoumngBean bean = (DayvoumngBean) essForm;
		BaseBean returnBean = new BaseBean();
		// 设置表名
		returnBean.setTableName(getTableName());

		// Only these four keys are put, under the same names fetchResult reads. The other bean
		// fields do not reach the BaseBean.
		returnBean.put("TRANNO", bean.getTRANNO());
		returnBean.put("INSTANCEID", bean.getInstanceID());
		returnBean.put("ORGID", bean.getOrgID());
		returnBean.put("TRANSTATUS", bean.getTRANSTATUS());

		return returnBean;
	}

	@Override
	public String getColumnNames() {
		// Twelve columns, listed in the same order as the twelve placeholders of
		// getInsertValuesString and the twelve assignments of getUpdateValuesString.
		return "ID,INSTANCEID,ORGID,CONTRACTNO,FORMNO,PAYACCOUNTNO,PAYBANKACCOUNTNO,RECEIVEACCOUNTNO,RECEIVEBANKACCOUNTNO,AMOUNT,VALUEDATE,BILLNO";

	}

	@Override
	public String getInsertValuesString() {
		return "?,?,?,?,?,?,?,?,?,?,?,?";
	}

	@Override
	public String getTableName() {
		return "B_WF_TRANSMATCH";
	}

	@Override
	public String getUpdateValuesString() {
		return "ID=?,INSTANCEID=?,ORGID=?,CONTRACTNO=?,FORMNO=?,PAYACCOUNTNO=?,PAYBANKACCOUNTNO=?,RECEIVEACCOUNTNO=?,RECEIVEBANKACCOUNTNO=?,AMOUNT=?,VALUEDATE=?,BILLNO=?";
	}

	@Override
	public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
		DayvoumngBean bean = (DayvoumngBean) essForm;
	}

	@Override
	public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
		DayvoumngBean bean = (DayvoumngBean) essForm;
	}
	private void setBusinessInfo(BaseBean[] array){
		if(array!=null)
			for(int i=0;i<array.length;i++){
				array[i].put("BUSINESS_INFO", getBusinessInfo((String)array[i].get("KEYINFO")));
			}
	}
	private String getBusinessInfo(String keyInfo){
		if(keyInfo==null)return "";
		String[] ks=keyInfo.split("</>");
		if(ks.length>0){
			for(int i=0;i<ks.length;i++){
				if(ks[i].indexOf("_BUSINESS_INFO")>-1){
					String[] businessInfo=ks[i].split(">");
					if(businessInfo.length>1)
						return businessInfo[1];
				}
					
			}
			return "";
		}else{
			return "";
		}
	}
	
}
