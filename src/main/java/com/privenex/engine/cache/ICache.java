package com.privenex.engine.cache;

import com.privenex.common.exp.SSException;

import java.io.IOException;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * 对工作流进行缓存
 * 
 */
public interface ICache {

	/**
	 * 通过默认的流程ID
	 * 
	 * @param workflowid
	 * @return 流程定义xml
	 * @throws JDOMException
	 * @throws IOException
	 * @throws SSException
	 */
	public Document getWorkflowDoc(String workflowid) throws IOException,
			JDOMException, SSException;

	/**
	 * 通过版本ID获取流程定义文件
	 * 
	 * @param versionid
	 * @return
	 * @throws IOException
	 * @throws JDOMException
	 * @throws SSException
	 */
	public Document getWorkflowDocVersion(String versionid) throws IOException,
			JDOMException, SSException;

	/**
	 * 获得步骤的节点信息
	 * 
	 * @param versionid
	 * @param stepid
	 * @return
	 */
	public Element getWorkStepInfo(String versionid, String stepid)
			throws IOException, JDOMException, Exception;

	/**
	 * 通过版本号去取相应的第一步
	 * 
	 * @param versionid
	 * @return
	 * @throws IOException
	 * @throws JDOMException
	 */
	public Element getStartStepInfo(String versionid) throws IOException,
			JDOMException, Exception;

	/**
	 * 获得某步骤的所有流程变量信息
	 * 
	 * @param versionid
	 * @return
	 * @throws IOException
	 * @throws JDOMException
	 */
	public List getVariables(String versionid, String stepid)
			throws IOException, JDOMException, Exception;

	/**
	 * 获得步骤的所有附件
	 * 
	 * @param versionid
	 * @return
	 * @throws IOException
	 * @throws JDOMException
	 */
	public List getAffixes(String versionid, String stepid) throws IOException,
			JDOMException, Exception;

	/**
	 * 判断流程是否含有流程变量
	 * 
	 * @param versionid
	 * @return
	 * @throws IOException
	 * @throws JDOMException
	 * @throws Exception
	 */
	public boolean hasFlowVariables(String versionid) throws IOException,
			JDOMException, Exception;

	/**
	 * Returns the version id recorded for this flow id when its definition was loaded. The flow
	 * must already be known to the cache.
	 */
	public String getVersionIDFromFlowid(String flowid) throws Exception;

	/**
	 * Returns the affix child whose affixid matches, ignoring case. The implementation throws when
	 * no affix matches rather than returning null.
	 */
	public Element getAffixByAffixID(String versionid, String affixid)
			throws Exception;
}
