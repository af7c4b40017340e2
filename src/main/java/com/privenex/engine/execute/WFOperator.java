/*
 * Resolves which operator ids a task goes to, using the integer taskposition child of a flow
 * element, the current operator and the process instance.
 */
package com.privenex.engine.execute;

import com.privenex.common.util.StringUtil;
import com.privenex.engine.portal.Oper_Service;

import org.jdom.Element;

public class WFOperator {

    public WFOperator() {
    }

    /**
     * A taskposition that matches no case returns null, and a non-numeric one throws
     * NumberFormatException from Integer.parseInt. The ADMINDIRECT, BUSSIDIRECT and UPBUSSILEADER
     * cases yield one empty string.
     */
    public static String[] getAllOper(Element element, String currOperid, String instanceid) {

        String[] operid = (String[])null;

        int taskPosition = Integer.parseInt(element.getChildText("taskposition"));

        switch(taskPosition) {
            case WFConst.OPER_CURRENT:
                operid = new String[1];
                operid[0] = new String();
                operid[0] = currOperid;
                break;

            case WFConst.OPER_ADMINDIRECT:
                operid = new String[1];
                operid[0] = new String();
                break;

            case WFConst.OPER_BUSSIDIRECT:
                operid = new String[1];
                operid[0] = new String();
                break;

            case WFConst.OPER_UPADMINDLEADER:
                operid = new String[1];
                operid[0] = new String();
                // Calls getDirectAdminManager twice, so the result is the manager of the current
                // operator's manager.
                operid[0] = Oper_Service.getDirectAdminManager(Oper_Service.getDirectAdminManager(currOperid));

                break;

            case WFConst.OPER_UPBUSSILEADER:
                operid = new String[1];
                operid[0] = new String();
                break;

            case WFConst.OPER_BEFORE:
                String previous_step = element.getChildText("taskindex");
                // taskindex names an earlier step, and that step's operators in this instance are
                // reused. When the service returns null, the current operator gets the task.
                operid = Oper_Service.getPreviousStepOper(instanceid,previous_step);
                
                if(operid == null) {
                	operid = new String[1];
                	operid[0] = new String();
                	operid[0] = currOperid;
                }
                
                break;

            case WFConst.OPER_DIRECT:
                operid = new String[1];
                operid[0] = new String();
                operid[0] = StringUtil.cutString(element.getChildText("taskindex"), "(", ")");

        }

        return operid;
    }
}
