/*
 * Logs the user out: it writes a logout entry under the sysLogs directory, removes the operator's
 * online record, closes persistence sessions and invalidates the HTTP session, then forwards to
 * the "logout" page unless the request carries isClosed.
 */
package com.privenex.portal;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.ficos.sys.logs.SysLogs;
import com.privenex.portal.oper.OperBO;
import com.privenex.hibernate.PersistentTool;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 用户退出Action
 */
public class LogoutAction extends ActiveAction {


    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
        System.out.println("Logout＋＋＋＋＋＋＋＋＋＋＋＋");
        
        OperBO bo = new OperBO();
        // 记入用户Log文件
        String path = request.getSession().getServletContext().getRealPath("/sysLogs");
        // The context path loses its leading slash, so "/portal" becomes "portal", while a root
        // context "" is passed as an empty string.
        SysLogs.writeLogin(user.getOperID(), request.getRemoteAddr(), path, false, request.getContextPath().length() > 0 ? request.getContextPath().substring(1) : "");
        
        bo.dltOnlineOper(user, request.getRemoteAddr());
      //isClosed为空时才跳转到退出页面
      String isClosed=request.getParameter("isClosed");
      HttpSession session = request.getSession(false);
      PersistentTool.closeAllSession();
      if (session != null) {
          try {
    		  // invalidate throws IllegalStateException on a session that is already invalidated;
    		  // that case is only printed, so the logout still completes.
    		  session.invalidate();//废弃session对象
    		  session=null;
          } catch (IllegalStateException ex) {
        	  ex.printStackTrace();
          }
      }
      if(isClosed==null){
          return forward(mapping.findForward("logout"));
      }
 // When isClosed is present, null is returned instead of the logout forward.
 return null;
    }

}
