/*
 * Carries one node property setting between FLW_NODE_DEFINE_DETAIL rows and callers: configId is
 * the DEFINEID, nodeId the FLOWSTEP, property and value the PROPNAME and PROPVALUE, and preValue
 * the PREVALUE. flowDefine is set by getNodePropertyConfigs. The save methods overwrite configId,
 * and the four-argument save also overwrites nodeId.
 */
package com.privenex.flw.flw_define;

public class NodePropertyConfig {
	
	private String configId;
	private Flw_defineFormBean flowDefine;
	private String nodeId;
	private NodeProperty property;
	private String value;
	private String preValue;
	
	public Flw_defineFormBean getFlowDefine() {
		return flowDefine;
	}
	public void setFlowDefine(Flw_defineFormBean flowDefine) {
		this.flowDefine = flowDefine;
	}
	public NodeProperty getProperty() {
		return property;
	}
	public void setProperty(NodeProperty property) {
		this.property = property;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getConfigId() {
		return configId;
	}
	public void setConfigId(String configId) {
		this.configId = configId;
	}
	public String getNodeId() {
		return nodeId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	public String getPreValue() {
		return preValue;
	}
	public void setPreValue(String preValue) {
		this.preValue = preValue;
	}
}
