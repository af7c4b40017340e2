/*
 * Works out which operators receive a task from a step's XML element. The "taskposition" code
 * chooses roles relative to the current role, or one role named in "taskindex", and the
 * "taskpolicy" code then picks either all operators of those roles or a single one. Codes that
 * match no case leave the result null.
 */
package com.privenex.engine.execute;

import com.privenex.common.util.StringUtil;
import com.privenex.engine.portal.Role_Service;

import org.jdom.Element;

public class WFRole {

    public static String[] getOrgAllOper(Element element, String curr_roleid) {

        String[] operid = (String[]) null;
        String[] roleid = (String[]) null;

        // Parsed outside the try, so a missing or non-numeric "taskposition" throws
        // NumberFormatException to the caller, while later failures are only printed.
        int taskPosition = Integer.parseInt(element.getChildText("taskposition"));
        try {
            // resolve the roles the task goes to
            switch (taskPosition) {
                case WFConst.ROLE_CURRENT:
                    roleid = new String[1];
                    roleid[0] = new String();
                    roleid[0] = curr_roleid;
                    break;
                case WFConst.ROLE_COLLEAGUE:
                    roleid = Role_Service.getEquivalenceRole(curr_roleid);
                    break;
                case WFConst.ROLE_UPADMIN:
                    roleid = Role_Service.getSuperiorAdminRole(curr_roleid);
                    break;
                case WFConst.ROLE_UPBUSSI:
                    roleid = Role_Service.getSuperiorBusinessRole(curr_roleid);
                    break;
                case WFConst.ROLE_ADMIN:
                    roleid = Role_Service.getSubAdminRole(curr_roleid);
                    break;
                case WFConst.ROLE_BUSSI:
                    roleid = Role_Service.getSubBussinessRole(curr_roleid);
                    break;
                case WFConst.ROLE_DIRECT:
                    roleid = new String[1];
                    // The direct role id is cut out of "taskindex" by StringUtil.cutString on the
                    // "(" and ")" delimiters.
                    roleid[0] = StringUtil.cutString(element.getChildText("taskindex"), "(", ")");
                    break;
                // An unknown position leaves roleid null, and the null is still passed to
                // Role_Service below.
                default:
                    break;
            }

            // pick the operators of those roles according to the task policy
            int taskpolicy = Integer.parseInt(element.getChildText("taskpolicy"));
            switch (taskpolicy) {
                // These four policies all assign the task to every operator of the chosen roles;
                // AVERAGE and RANDOM each return a one-element array.
                case WFConst.POLICY_ALL:
                case WFConst.POLICY_LEADUP:
                case WFConst.POLICY_RADIO:
                case WFConst.POLICY_CHECK:
                    operid = Role_Service.getAllOperId(roleid);
                    break;
                case WFConst.POLICY_AVERAGE:
                    operid = new String[1];
                    operid[0] = Role_Service.getLeastWaitTaskOperId(roleid);
                    break;
                case WFConst.POLICY_RANDOM:
                    operid = new String[1];
                    operid[0] = Role_Service.getRandomOperId(roleid);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller gets null or whatever operid
            // held when the error struck.
            e.printStackTrace();
        }
        return operid;
    }
}
