/*
 * Picks operators for a task assigned by organisation in two stages. taskposition chooses
 * organisation ids relative to currOrgid, then taskpolicy chooses which of their operators get the
 * task.
 */
package com.privenex.engine.execute;

import com.privenex.common.util.StringUtil;
import com.privenex.engine.portal.Org_Service;

import org.jdom.Element;

public class WFOrg {
	
	/**
	 * A taskposition that matches no case passes a null orgid array to the Org_Service calls, and
	 * a taskpolicy that matches no case returns null. The average and random policies return
	 * exactly one id; the other four return every id from getAllOperId.
	 */
	public static String[] getOrgAllOper(Element element, String currOrgid) {
		String[] operid = (String[])null;
		String[] orgid = (String[])null;
		int taskPosition = Integer.parseInt(element.getChildText("taskposition"));
		switch(taskPosition) {
		case WFConst.ORG_CURRENT:
			
			orgid = new String[1];
			orgid[0] = new String();
			orgid[0] = currOrgid;
			break;
		case WFConst.ORG_COLLEAGUE:
			orgid = Org_Service.getEquivalenceOrg(currOrgid);
			break;
		case WFConst.ORG_SUPERIROR:
			orgid = Org_Service.getSuperiorOrg(currOrgid);
			break;
		case WFConst.ORG_DOMAIN:
			orgid = Org_Service.getSubOrg(currOrgid);
			break;
		case WFConst.ORG_APPOINT:
			orgid = new String[1];
			orgid[0] = StringUtil.cutString(element.getChildText("taskindex"),"(",")");
			break;
		}
		
		int taskpolicy = Integer.parseInt(element.getChildText("taskpolicy"));
		switch(taskpolicy) {
			case WFConst.POLICY_ALL:
			case WFConst.POLICY_LEADUP:
			case WFConst.POLICY_RADIO:
			case WFConst.POLICY_CHECK:
			operid = Org_Service.getAllOperId(orgid);
			break;
			case WFConst.POLICY_AVERAGE:
			operid = new String[1];
			operid[0] = Org_Service.getLeastWaitTaskOperId(orgid);
			break;
			case WFConst.POLICY_RANDOM:
			operid = new String[1];
			operid[0] = Org_Service.getRandomOperId(orgid);
			break;
		}
		return operid;
	}
}
