package com.privenex.portal.vote;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Result;

/**
 * 投票模板业务接口。
 */
public interface VoteTemplateService {

	/**
	 * 获取唯一的模板。
	 * @param templateId
	 * @return
	 */
	public VoteTemplate getVoteTemplate(String templateId) throws Exception;
	
	/**
	 * 获取投票模板列表。
	 * @param startIndex 开始行索引
	 * @return
	 */
	public Result getAllVoteTemplateList(int startIndex) throws Exception;
	
	/**
	 * 修改投票模板信息。
	 * @param template  新的模板信息
	 * @param userContext 当前座席
	 */
	public void updateVoteTemplate(VoteTemplate template, UserContext userContext) throws Exception;
}
