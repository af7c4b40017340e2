/*
 * Approval pages, each given as a description and a relative page path. The setters change the
 * shared enum constant, so a new value is seen by every later user in the same JVM.
 */
package com.privenex.engine.util;

/**
 * @Description: 审批用web页面名
 */
public enum WFApprovePage {
	//普通审批通过和不通过
	COMMON("普通审批页面，带同意和不同意","vda/ficos/common/agr_confirm.vda"), 
	//流程提交者处理页面，带继续提交和撤销
	SUBMITER("提交者处理页面，带继续提交和撤销","vda/ficos/common/ctn_confirm.vda");
	
	//本页面描述。例如：选择公司的页面
	private String description;
	//页面url。例如：/ficos/cm/select.view
	private String pageUrl;
	
	WFApprovePage(String description, String pageUrl)
	{	
		this.pageUrl = pageUrl;
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
}
