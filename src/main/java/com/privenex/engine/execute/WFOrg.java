package com.privenex.engine.execute;

import com.privenex.common.util.StringUtil;
import com.privenex.engine.portal.Org_Service;

import org.jdom.Element;

public class WFOrg {
	
	/**
	 * Works in two steps. First taskposition picks the organisations, then taskpolicy picks
	 * operators within them. An unlisted taskposition leaves orgid null for the second step. An
	 * unlisted taskpolicy returns null.
	 */
	public static String[] getOrgAllOper(Element element, String currOrgid) {
		String[] operid = (String[])null;
		String[] orgid = (String[])null;
		int taskPosition = Integer.parseInt(element.getChildText("taskposition"));
		switch(taskPosition) {
		case 10:
			
			orgid = new String[1];
			orgid[0] = new String();
			orgid[0] = currOrgid;
			break;
		case 11:
			orgid = Org_Service.getEquivalenceOrg(currOrgid);
			break;
		case 12:
			orgid = Org_Service.getSuperiorOrg(currOrgid);
			break;
		case 13:
			orgid = Org_Service.getSubOrg(currOrgid);
			break;
		case 14:
			orgid = new String[1];
			orgid[0] = StringUtil.cutString(element.getChildText("taskindex"),"(",")");
			break;
		}
		
		int taskpolicy = Integer.parseInt(element.getChildText("taskpolicy"));
		switch(taskpolicy) {
			// Codes 45, 48, 49 and 50 all return every operator of the chosen organisations.
			case 45:
			case 48:
			case 49:
			case 50:
			operid = Org_Service.getAllOperId(orgid);
			break;
			case 46:
			operid = new String[1];
			operid[0] = Org_Service.getLeastWaitTaskOperId(orgid);
			break;
			case 47:
			operid = new String[1];
			operid[0] = Org_Service.getRandomOperId(orgid);
			break;
		}
		return operid;
	}
}
