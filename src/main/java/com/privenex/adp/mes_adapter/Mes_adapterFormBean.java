/*
 * Carries one MES_ADAPTER row between the Struts form, the BO and the table object, with one
 * property per column. adapteridFlag is an extra property with no column of its own; it holds the
 * key that an update is matched by. Numeric columns are held as Integer and may be null, and the
 * two dates are kept as strings.
 */
package com.privenex.adp.mes_adapter;

import com.privenex.common.bean.FormBean;

/**
 * mes适配器数据 FormBean
 */
public class Mes_adapterFormBean extends FormBean {

		/**
		 * The BO sets this from the key generator on add; it is the lookup key for view and edit
		 * and one of the filters in the list search.
		 */
		private Integer adapterid = null;		
		private Integer adaptertype = null;		
		private String adaptername = null;		

		private Integer adapterstate = null;
		/**
		 * Both dates are moved to and from the database as strings; no date parsing happens in
		 * this bean.
		 */
		private String createdate = null;		
		private String updatedate = null;		
		/**
		 * These text fields, like adaptername, are encoded by the PO when written and passed
		 * through its convert when read.
		 */
		private String techname = null;		
		private String endname = null;
		private String description = null;
		private String packagename = null;
		private String srfun = null;
		private String rfun = null;
		private String macfun = null;
		private String getmac = null;
		private String getcode = null;
		/**
		 * BO.update reads this as the key of the row to change. fetchResult(BaseBean[]) fills it
		 * from an ADAPTERIDFLAG entry, while the ResultSet mapping leaves it null.
		 */
		private Integer adapteridFlag = null;
		public Integer getAdapterid() {
			return adapterid;
		}
		public void setAdapterid(Integer adapterid) {
			this.adapterid = adapterid;
		}
		
		public Integer getAdaptertype() {
			return adaptertype;
		}
	
		public void setAdaptertype(Integer adaptertype) {
			this.adaptertype = adaptertype;
		}
	
		public String getAdaptername() {
			return adaptername;
		}
		public void setAdaptername(String adaptername) {
			this.adaptername = adaptername;
		}
	
		public Integer getAdapterstate() {
			return adapterstate;
		}
		public void setAdapterstate(Integer adapterstate) {
			this.adapterstate = adapterstate;
		}
		public void setTechname(String techname) {
			this.techname = techname;
		}
		public String getCreatedate() {
			return createdate;
		}
		public void setCreatedate(String createdate) {
			this.createdate = createdate;
		}
		public String getUpdatedate() {
			return updatedate;
		}
		public void setUpdatedate(String updatedate) {
			this.updatedate = updatedate;
		}
		public String getEndname() {
			return endname;
		}
		public String getTechname() {
			return techname;
		}
		public void setEndname(String endname) {
			this.endname = endname;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getPackagename() {
			return packagename;
		}
		public void setPackagename(String packagename) {
			this.packagename = packagename;
		}
		public String getSrfun() {
			return srfun;
		}
		public void setSrfun(String srfun) {
			this.srfun = srfun;
		}
		public String getRfun() {
			return rfun;
		}
		public void setRfun(String rfun) {
			this.rfun = rfun;
		}
		public String getMacfun() {
			return macfun;
		}
		public void setMacfun(String macfun) {
			this.macfun = macfun;
		}
		public String getGetmac() {
			return getmac;
		}
		public void setGetmac(String getmac) {
			this.getmac = getmac;
		}
		public String getGetcode() {
			return getcode;
		}
		public void setGetcode(String getcode) {
			this.getcode = getcode;
		}
		public Integer getAdapteridFlag() {
			return adapteridFlag;
		}
		public void setAdapteridFlag(Integer adapteridFlag) {
			this.adapteridFlag = adapteridFlag;
		}
		
}
