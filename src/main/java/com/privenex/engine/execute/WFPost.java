/*
 * Finds the operators for a task assigned by role. It reads from the flow element which role and
 * which organisation to use, records the role in the MainContext, and asks Post_Service for
 * matching operators. It can then pass the list through Post_Service.filterOrgFuncOper with a flow
 * id and through filterAppMoneyOper with values taken from the datapool. Each filter is switched
 * on by a workflowctrl child whose text is exactly "true". The over-org position bypasses the task
 * policy and uses a separate Post_Service lookup.
 */
package com.privenex.engine.execute;

import com.privenex.common.util.StringUtil;
import com.privenex.engine.exception.GetRoleOperException;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.portal.Org_Service;
import com.privenex.engine.portal.Post_Service;

import org.jdom.Element;

public class WFPost {
    /**
     * The element must have a workflowctrl child, since that child's children are read without a
     * null check. taskposition must match one of the five cases, because roleid[0] is read right
     * after the switch.
     */
    public static String[] getPostAllOper(Element element, String currRole,
                                          String currOrgid, MainContext maincontext) {

        String[] operid = (String[]) null;
        String orgid = null;
        String[] roleid = (String[]) null;
        
        // Only the over-org position uses this value, and there a non-empty value replaces
        // currOrgid as the organisation.
        String _WF_DYN_ORGID = maincontext.getDatapool().getString("_WF_DYN_ORGID");
        Element workflowCtrlNode = element.getChild("workflowctrl");
        Element CHECK_ORG_ROLE_FUNC = workflowCtrlNode.getChild("checkorgrolefunc");
            
        String CHECK_ORG_ROLE_FUNC_Text = "";
        String CHECK_FUNC_FLOWID_Text = "";
            
        if(CHECK_ORG_ROLE_FUNC != null) {
        	
            CHECK_ORG_ROLE_FUNC_Text = CHECK_ORG_ROLE_FUNC.getText();
            // Blank text counts as off. The flag is compared case-sensitively and is not trimmed,
            // so only the exact text "true" turns it on.
            if(CHECK_ORG_ROLE_FUNC_Text == null || CHECK_ORG_ROLE_FUNC_Text.trim().length() == 0) {
            	CHECK_ORG_ROLE_FUNC_Text = "false";
            }
        }
            
        if(CHECK_ORG_ROLE_FUNC_Text.equals("true")) {
        	
            // A missing checkfunc_flowid leaves the flow id empty, and that keeps the filter off
            // even when the flag is true.
            Element CHECK_FUNC_FLOWID = workflowCtrlNode.getChild("checkfunc_flowid");
            if(CHECK_FUNC_FLOWID != null) {
            	CHECK_FUNC_FLOWID_Text = CHECK_FUNC_FLOWID.getText();
            }
            
        }

        Element CHECK_APP_MONEY = workflowCtrlNode.getChild("enableAppMoney");
        
        String CHECK_APP_MONEY_Flag = "";
        String CHECK_APP_MONEY_PARAMS_TEXT = "";
        
        if(CHECK_APP_MONEY != null) {
        	
            CHECK_APP_MONEY_Flag = CHECK_APP_MONEY.getText();
            
            if(CHECK_APP_MONEY_Flag == null || CHECK_APP_MONEY_Flag.trim().length() == 0) {
            	CHECK_APP_MONEY_Flag  = "false";
            }
        }
        
        if(CHECK_APP_MONEY_Flag.equals("true")) {
        	
            // Parameters are read only when the flag is on. Missing or empty params leave the
            // amount filter off.
            Element CHECK_APP_MONEY_PARAMS = workflowCtrlNode.getChild("enableAppMoney_params");
            if(CHECK_APP_MONEY_PARAMS != null) {
            	CHECK_APP_MONEY_PARAMS_TEXT = CHECK_APP_MONEY_PARAMS.getText();
            }
            
        }


        
        boolean over_org = false;

        int taskPosition = Integer.parseInt(element.getChildText("taskposition"));

        switch (taskPosition) {

        case WFConst.POST_CURRENTORG_APPOINT_POST: {

            String appointRoleid = StringUtil.cutString(element
                                                       .getChildText("taskindex"),
                                                       "(", ")");

            roleid = new String[1];
            roleid[0] = new String();
            roleid[0] = appointRoleid;

            orgid = currOrgid;
            break;
        }
        case WFConst.POST_SUPERIROR_ORG_APPOINT_POST: {

            String appointRoleid = StringUtil.cutString(element
                                                       .getChildText("taskindex"),
                                                       "(", ")");

            roleid = new String[1];
            roleid[0] = new String();
            roleid[0] = appointRoleid;

            orgid = Org_Service.getUpOrgid(currOrgid);
            break;
        }
        case WFConst.POST_APPOINT_ORG_APPOINT_POST: {

            roleid = new String[1];
            roleid[0] = new String();
            String orgRole = StringUtil.cutString(element
                                                       .getChildText("taskindex"),
                                                       "(", ")");
            // For 1024, taskindex holds "org,role" inside the parentheses. A part starting with
            // "=" is a datapool key. For example, "(=ORG,R01)" gives orgid = the datapool value of
            // ORG and roleid = "R01". With fewer than two parts, orgRoleParts[1] throws.
            String[] orgRoleParts = orgRole.split(",");
            orgid = orgRoleParts[0];
            if (orgid.startsWith("=")) {
                orgid = maincontext.getDatapool().getString(orgid
                    .substring(1));
            }
            roleid[0] = orgRoleParts[1];
            if (roleid[0].startsWith("=")) {
                roleid[0] = maincontext.getDatapool().getString(roleid[0]
                        .substring(1));
            }
            break;
        }

        case WFConst.POST_APPOINT_ORG_COLLEAGUE: {

            String appointRoleid = StringUtil.cutString(element
                                                       .getChildText("taskindex"),
                                                       "(", ")");
            roleid = new String[1];
            roleid[0] = new String();
            roleid[0] = appointRoleid;

            orgid = Org_Service.getCollageOrg(currOrgid);
            break;
        }
        case WFConst.POST_OVERORG_APPOINT_POST: {

            String appointRoleid = StringUtil.cutString(element
                                                          .getChildText("taskindex"),
                                                          "(", ")");

            over_org = true;

            roleid = new String[1];
            roleid[0] = new String();
            roleid[0] = appointRoleid;

            if(_WF_DYN_ORGID != null) {
            	if(!_WF_DYN_ORGID.equals("")) {
            		orgid = _WF_DYN_ORGID;
            	}else {
            		orgid = currOrgid;
            	}
            }else{
            	orgid = currOrgid;
            }

            break;
        }
        }

        // These writes come before the operator lookup, so the new role stays set even if a policy
        // below throws.
        maincontext.getUser().setRoleID(roleid[0]);
        maincontext.getDatapool().put("_ROLEID",roleid[0]);
        maincontext.getDatapool().put("_WF_MMROLE_FLAG","true");
        if(over_org) {
            // Over-org lookups skip taskpolicy entirely, so its value is never read or checked.
            operid = Post_Service.getAllOperId_OverOrg(roleid, orgid);
        }else {
            
            int taskpolicy = Integer.parseInt(element.getChildText("taskpolicy"));
    
            switch (taskpolicy) {
    
            case WFConst.POLICY_ALL:
            case WFConst.POLICY_LEADUP:
            case WFConst.POLICY_RADIO:
            case WFConst.POLICY_CHECK:
                operid = Post_Service.getAllOperId(roleid, orgid);
                break;
            // Average and random distribution throw GetRoleOperException here. Only the four
            // policies above return operators, and an unknown policy leaves operid null for the
            // filters below.
            case WFConst.POLICY_AVERAGE:
                throw new GetRoleOperException("按照角色平均分配策略没有实现。");
            case WFConst.POLICY_RANDOM:
                throw new GetRoleOperException("按照角色平均分配策略没有实现。");
            }

        }

        // The organisation-function filter runs first, and the amount filter then works on its
        // output, so each one narrows the list left by the one before.
        if(CHECK_ORG_ROLE_FUNC_Text.equals("true") && (!CHECK_FUNC_FLOWID_Text.equals(""))) {
        	
        	operid = Post_Service.filterOrgFuncOper(orgid, CHECK_FUNC_FLOWID_Text, operid);
        }

        if(CHECK_APP_MONEY_Flag.equals("true") && (!CHECK_APP_MONEY_PARAMS_TEXT.equals(""))) {
        	
        	// Params are split on commas and need at least three parts. The first two are datapool
        	// keys whose values go in as accno and money, and the third is passed as the flow type
        	// literally. For example, "ACC,AMT,T1" reads the datapool values of ACC and AMT and
        	// passes "T1"; any parts after the third are ignored.
        	String params[] = CHECK_APP_MONEY_PARAMS_TEXT.split(",");
        	if(params.length<3){
        		throw new GetRoleOperException("审批金额控制流程参数不足!");
        	}
        	String accno = maincontext.getDatapool().getString(params[0]);
        	String money = maincontext.getDatapool().getString(params[1]);
        	String flow_type = params[2];
        	operid = Post_Service.filterAppMoneyOper(operid, accno, money, flow_type);
        }

        return operid;
    }
}
