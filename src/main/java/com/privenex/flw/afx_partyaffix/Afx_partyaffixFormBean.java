package com.privenex.flw.afx_partyaffix;

import com.privenex.common.bean.FormBean;

import java.sql.Date;

/**
 * Holds one AFX_PARTYAFFIX row in wrapper fields that all start as null, so a value never set can
 * be told apart from zero or an empty string.
 */
public class Afx_partyaffixFormBean extends FormBean {

	/**
	 * Form Bean for the table AFX_PARTYAFFIX
	 */
	
	private Long affixdocid = null; /** 参与方附件ID: on table AFX_PARTYAFFIX */
	private String partytype = null; /** 参与方类型: on table AFX_PARTYAFFIX */
	private String partyid = null; /** 参与方ID: on table AFX_PARTYAFFIX */
	private String sortcode = null; /** 分类编码: on table AFX_PARTYAFFIX */
	private String doctitle = null; /** 文件标题: on table AFX_PARTYAFFIX */
	private String primword = null; /** 关键字: on table AFX_PARTYAFFIX */
	private String compress = null; /** 是否压缩: on table AFX_PARTYAFFIX */
	private String savepath = null; /** 存放路径: on table AFX_PARTYAFFIX */
	private String affixname = null; /** 文件命名: on table AFX_PARTYAFFIX */
	private String submitorg = null; /** 录入单位: on table AFX_PARTYAFFIX */
	private String submitdep = null; /** 录入部门: on table AFX_PARTYAFFIX */
	private String submitusr = null; /** 录入用户: on table AFX_PARTYAFFIX */
	/**
	 * Date-only java.sql.Date, bound directly with setDate by Afx_partyaffixPO, so any time of day
	 * is not stored.
	 */
	private Date submitdate = null; /** 录入日期: on table AFX_PARTYAFFIX */
	/**
	 * When filled by Afx_partyaffixPO.fetchResult, browcont and docsizes are never null: a SQL
	 * NULL in either column arrives as 0.
	 */
	private Integer browcont = null; /** 浏览次数: on table AFX_PARTYAFFIX */
	private String docstatus = null; /** 文件状态: on table AFX_PARTYAFFIX */
	private Integer docsizes = null; /** 文件大小: on table AFX_PARTYAFFIX */
	private String doctype = null; /** 文件类型: on table AFX_PARTYAFFIX */
	
	/**将该Bean的主键置为该类型*/
	private Long affixdocidFlag = null;

	public Long getAffixdocid() {
		return this.affixdocid;
	}

	public void setAffixdocid(Long affixdocid) {
		this.affixdocid = affixdocid;
	}

	public String getPartytype() {
		return this.partytype;
	}

	public void setPartytype(String partytype) {
		this.partytype = partytype;
	}

	public String getPartyid() {
		return this.partyid;
	}

	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}

	public String getSortcode() {
		return this.sortcode;
	}

	public void setSortcode(String sortcode) {
		this.sortcode = sortcode;
	}

	public String getDoctitle() {
		return this.doctitle;
	}

	public void setDoctitle(String doctitle) {
		this.doctitle = doctitle;
	}

	public String getPrimword() {
		return this.primword;
	}

	public void setPrimword(String primword) {
		this.primword = primword;
	}

	public String getCompress() {
		return this.compress;
	}

	public void setCompress(String compress) {
		this.compress = compress;
	}

	public String getSavepath() {
		return this.savepath;
	}

	public void setSavepath(String savepath) {
		this.savepath = savepath;
	}

	public String getAffixname() {
		return this.affixname;
	}

	public void setAffixname(String affixname) {
		this.affixname = affixname;
	}

	public String getSubmitorg() {
		return this.submitorg;
	}

	public void setSubmitorg(String submitorg) {
		this.submitorg = submitorg;
	}

	public String getSubmitdep() {
		return this.submitdep;
	}

	public void setSubmitdep(String submitdep) {
		this.submitdep = submitdep;
	}

	public String getSubmitusr() {
		return this.submitusr;
	}

	public void setSubmitusr(String submitusr) {
		this.submitusr = submitusr;
	}

	public Date getSubmitdate() {
		return this.submitdate;
	}

	public void setSubmitdate(Date submitdate) {
		this.submitdate = submitdate;
	}

	public Integer getBrowcont() {
		return this.browcont;
	}

	public void setBrowcont(Integer browcont) {
		this.browcont = browcont;
	}

	public String getDocstatus() {
		return this.docstatus;
	}

	public void setDocstatus(String docstatus) {
		this.docstatus = docstatus;
	}

	public Integer getDocsizes() {
		return this.docsizes;
	}

	public void setDocsizes(Integer docsizes) {
		this.docsizes = docsizes;
	}

	public String getDoctype() {
		return this.doctype;
	}

	public void setDoctype(String doctype) {
		this.doctype = doctype;
	}
	/**
	 * This is kept apart from affixdocid, and none of the column lists or bindings in
	 * Afx_partyaffixPO read it, so setting it writes no column.
	 */
	public Long getAffixdocidFlag() {
		return this.affixdocidFlag;
	}

	public void setAffixdocidFlag(Long affixdocidFlag) {
		this.affixdocidFlag = affixdocidFlag;
	}
}
