/*
 * Carries one workflow attachment between a Struts form and Afx_flowaffixBO. It holds the uploaded
 * file, the flow affix columns that the BO queries and writes, and a few request-only values.
 * flow_affixid selects the affix definition in the workflow XML. affixdocidFlag names the row that
 * updateFile rewrites. IFTEMP holds "0" or "1" as the BO decides.
 */
package com.privenex.flw.afx_flowaffix;

import com.privenex.common.bean.FormBean;

import org.apache.struts.upload.FormFile;

public class Afx_flowaffixFormBean extends FormBean {
	/**
	 * Compared as a string with the affixid attribute of each affixes element in the workflow XML;
	 * add_before and add_data need it set.
	 */
	private Integer flow_affixid = null;

	/**
	 * Struts upload handle for the attached file.
	 */
	private FormFile localFile = null;
	/**
	 * Primary key; add_before fills it from KeyGen, and update, retrieveForm and the attribute
	 * rows select by it.
	 */
	private Long affixdocid = null; //字段描述:文档ID
	private Long instanceid = null; //字段描述:实例ID
	private Integer flowid = null; //字段描述:流程ID
	private Integer flowverno = null; //字段描述:流程版本
	private String nodeid = null; //字段描述:归档节点
	private String primword = null; //字段描述:归档关键词
	private String compress = null; //字段描述:压缩标志
	private String savepath = null; //字段描述:文档路径
	private String partyid = null; //字段描述:分区ID
	private String sortcode = null; //字段描述:文档分类
	/**
	 * Together with instanceid and flowid, picks the earlier records that add_before deletes
	 * before a new one is added.
	 */
	private String doctitle = null; //字段描述:附件名称
	private String affixname = null; //字段描述:文档名称
	private String submitorg = null; //字段描述:提交机构
	private String submitdep = null; //字段描述:提交部门
	private String submitusr = null; //字段描述:提交人员
	/**
	 * add_before fills it with the current date string, and query matches it with a like clause.
	 */
	private String submitdate = null; //字段描述:提交时间
	/**
	 * add_before starts this count and docsizes at 0.
	 */
	private Integer browcont = null; //字段描述:浏览次数
	/**
	 * add_before sets this to "0" for a new record.
	 */
	private String docstatus = null; //字段描述:文档状态
	private Integer docsizes = null; //字段描述:文档大小
	private String doctype = null; //字段描述:文档类型
	/**
	 * Key of the row that updateFile writes, so a bean can target one row while carrying a
	 * different affixdocid.
	 */
	private Long affixdocidFlag = null; //字段描述:文档ID

	public String getIFTEMP() {
		return IFTEMP;
	}
	public void setIFTEMP(String flag) {
		IFTEMP = flag;
	}

	/**
	 * Set by add_before to "0" when the request map has the affix's document variable and "1"
	 * otherwise; updateFile always sets "1".
	 */
	private String IFTEMP = null;
	private String FILENAME = null;
	
	public String getFILENAME() {
		return FILENAME;
	}
	public void setFILENAME(String filename) {
		FILENAME = filename;
	}
	public Long getAffixdocid() {
		return affixdocid;
	}
	public void setAffixdocid(Long affixdocid) {
		this.affixdocid = affixdocid;
	}
	public Long getInstanceid() {
		return instanceid;
	}
	public void setInstanceid(Long instanceid) {
		this.instanceid = instanceid;
	}
	public Integer getFlowid() {
		return flowid;
	}
	public void setFlowid(Integer flowid){
		this.flowid = flowid;
	}
	public Integer getFlowverno() {
		return flowverno;
	}
	public void setFlowverno(Integer flowverno){
		this.flowverno = flowverno;
	}
	public String getNodeid() {
		return nodeid;
	}
	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}
	public String getPrimword() {
		return primword;
	}
	public void setPrimword(String primword) {
		this.primword = primword;
	}
	public String getCompress() {
		return compress;
	}
	public void setCompress(String compress) {
		this.compress = compress;
	}
	public String getSavepath() {
		return savepath;
	}
	public void setSavepath(String savepath) {
		this.savepath = savepath;
	}
	public String getPartyid() {
		return partyid;
	}
	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}
	public String getSortcode() {
		return sortcode;
	}
	public void setSortcode(String sortcode) {
		this.sortcode = sortcode;
	}
	public String getDoctitle() {
		return doctitle;
	}
	public void setDoctitle(String doctitle) {
		this.doctitle = doctitle;
	}
	public String getAffixname() {
		return affixname;
	}
	public void setAffixname(String affixname) {
		this.affixname = affixname;
	}
	public String getSubmitorg() {
		return submitorg;
	}
	public void setSubmitorg(String submitorg) {
		this.submitorg = submitorg;
	}
	public String getSubmitdep() {
		return submitdep;
	}
	public void setSubmitdep(String submitdep) {
		this.submitdep = submitdep;
	}
	public String getSubmitusr() {
		return submitusr;
	}
	public void setSubmitusr(String submitusr) {
		this.submitusr = submitusr;
	}
	public String getSubmitdate() {
		return submitdate;
	}
	public void setSubmitdate(String submitdate) {
		this.submitdate = submitdate;
	}
	public Integer getBrowcont() {
		return browcont;
	}
	public void setBrowcont(Integer browcont){
		this.browcont = browcont;
	}
	public String getDocstatus() {
		return docstatus;
	}
	public void setDocstatus(String docstatus) {
		this.docstatus = docstatus;
	}
	public Integer getDocsizes() {
		return docsizes;
	}
	public void setDocsizes(Integer docsizes){
		this.docsizes = docsizes;
	}
	public String getDoctype() {
		return doctype;
	}
	public void setDoctype(String doctype) {
		this.doctype = doctype;
	}

	public Long getAffixdocidFlag() {
		return affixdocidFlag;
	}
	public void setAffixdocidFlag(Long affixdocidFlag) {
		this.affixdocidFlag = affixdocidFlag;
	}
	public FormFile getLocalFile() {
		return localFile;
	}
	public void setLocalFile(FormFile localFile) {
		this.localFile = localFile;
	}
	public Integer getFlow_affixid() {
		return flow_affixid;
	}
	public void setFlow_affixid(Integer flow_affixid) {
		this.flow_affixid = flow_affixid;
	}

}
