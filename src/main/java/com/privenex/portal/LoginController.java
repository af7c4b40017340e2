/*
 * Runs a second login flow as a Spring controller that answers mostly with small XML messages
 * through portal/dispMes.jsp, using code "0" for success and "1" for failure. The "getCustMes"
 * task checks a confirmation code against the session's "_QRM" value and stores the user's
 * SAFETYPE in the session. The "submit" task compares the posted safety code with
 * PORTAL_USERSAFETY and keeps a failed-attempt count in PORTAL_USERREGISTER.TRYTIMES. After a
 * match, writeSession checks status, login limits and password age, then replaces the session with
 * a new UserContext.
 */
package com.privenex.portal;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.DateUtility;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.Paras;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.portal.ctrl.SessionCtrl;
import com.privenex.portal.oper.OperBO;
import com.privenex.portal.oper.OperFormBean;
import com.privenex.portal.opermap.OperMapBO;
import com.privenex.portal.util.PortalNameService;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class LoginController extends AbstractController {

  /**
   *  处理请求
   * @param req HttpServletRequest
   * @param res HttpServletResponse
   * @return ModelAndView
   */
  protected ModelAndView handleRequestInternal(HttpServletRequest req,
                                               HttpServletResponse res) {

    String task = req.getParameter("task");

    try{
      //对于打开自己的jsp直接返回
      if(task==null){
        return new ModelAndView("/index.jsp");
      }
      //提交修改
      if(task.equals("submit")){
        return doSubmit(req,res);
      }else if(task.equals("getCustMes")){
        return doGetCustMes(req,res);
      }

      else if(task.equals("open")){
        return doOpen(req,res);
      }
      else{
        // A null ModelAndView tells Spring that no view is to be rendered for an unrecognised
        // task.
        return null;
      }

    }
    catch(Exception e){
      e.printStackTrace();
      return forwardErrorPage(req,e.getMessage());
    }
  }


  /**
   * 登陆处理
   * @param req HttpServletRequest
   * @param res HttpServletResponse
   * @return ModelAndView
   * @throws java.lang.Exception
   */
  private ModelAndView doSubmit(HttpServletRequest req,HttpServletResponse res)
      throws Exception{
    PersistentTool pt = null;
    BaseBean[] beans = null;
    int i;
    String userID = req.getParameter("userID");

    PageRoll pr = new PageRoll();
    // The safety row and the register row are joined on LOGINID, and the user ID is quoted through
    // escapeSql.
    pr.setSql("SELECT SAFETYPE,SAFECODE,TRYTIMES FROM PORTAL_USERSAFETY,PORTAL_USERREGISTER "+
              "WHERE PORTAL_USERSAFETY.LOGINID=PORTAL_USERREGISTER.LOGINID "+
              "AND PORTAL_USERREGISTER.LOGINID='"+escapeSql(userID)+"'");

    try{
      pt = PersistentTool.getInstance("resources/workflow.cfg.xml",false);
      beans = pt.query(pr);
      if(beans.length==0){
        throw new Exception("\u8be5\u7528\u6237\u4e0d\u5b58\u5728");
      }
      String TryTimes = beans[0].get("TRYTIMES").toString();
      // The account is refused only when TRYTIMES exceeds 3, so a count of 3 may still try and a
      // count of 4 is blocked.
      if(Integer.parseInt(TryTimes)>3){
        throw new Exception("\u5bc6\u7801\u9519\u8bef\u8d85\u8fc7\u4e09\u6b21");
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return genXmlMes("1",e.getMessage());
    }

    String SafeType = beans[0].get("SAFETYPE").toString();
    String SafeCode = beans[0].get("SAFECODE").toString();
    // SAFETYPE 0 and any other value share one branch, so every safety type is checked as a plain
    // code comparison.
    i = Integer.parseInt(SafeType);
    switch(i){
      case 0:
      default:
        // A missing safeCode parameter throws a NullPointerException outside any try, which
        // handleRequestInternal turns into the error page.
        if(!req.getParameter("safeCode").equals(SafeCode)){
          try{
            // The true flag opens a transactional instance for the update, which is committed here
            // or rolled back on failure; either way the answer is a wrong-password message.
            pt = PersistentTool.getInstance("resources/workflow.cfg.xml",true);
            pt.execute("UPDATE PORTAL_USERREGISTER SET TRYTIMES=TRYTIMES+1 WHERE LOGINID='"+escapeSql(userID)+"'");
            PersistentTool.commit();
          }
          catch(Exception e){
            PersistentTool.rollback();
            e.printStackTrace();
            return genXmlMes("1","\u5bc6\u7801\u4e0d\u6b63\u786e");
          }
          return genXmlMes("1","\u5bc6\u7801\u4e0d\u6b63\u786e");
        }
    }

        try{
            pt = PersistentTool.getInstance("resources/workflow.cfg.xml",true);
            // A match resets the failure count to zero; if the reset fails, the user sees a
            // wrong-password message and the session is not written.
            pt.execute("UPDATE PORTAL_USERREGISTER SET TRYTIMES=0 WHERE LOGINID='"+escapeSql(userID)+"'");
            PersistentTool.commit();
          }
          catch(Exception e){
            PersistentTool.rollback();
            e.printStackTrace();
            return genXmlMes("1","\u5bc6\u7801\u4e0d\u6b63\u786e");
          }
    writeSession(req,userID);
    return genXmlMes("0","0");
  }

  /**
   * 转义SQL字符串中的单引号
   * @param value String
   * @return String
   */
  private static String escapeSql(String value){
    // Single quotes are doubled, so O'Neil becomes O''Neil; null stays null and is concatenated
    // into the SQL as the text null.
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * 向会话中注册
   * @param req HttpServletRequest
   * @param loginID String
   * @throws java.lang.Exception
   */
  private void writeSession(HttpServletRequest req,String loginID)
          throws Exception{
  HttpSession session = req.getSession(true);
   OperBO bo = new OperBO();
     OperFormBean bean = bo.getOperInfo(loginID);
     String operStatus = bean.getStatus();

     // The login count is taken before the status check and compared with three SessionCtrl
     // limits, each producing its own exception message.
     int checkLoginNum = SessionCtrl.checkLoginNum(bean.getOrgID(),bean.getRoleID(),bean.getOperID());

      if(operStatus.equals(PortalParas.STATUS_INVALID))
     {         throw new Exception("\u60a8\u5904\u4e8e\u7981\u7528\u72b6\u6001\uff01");
      }
     if(checkLoginNum==SessionCtrl.ORG_ROLE_SATURATION)
     {        throw new Exception("\u60a8\u6240\u5c5e\u89d2\u8272\u5df2\u7ecf\u8fbe\u5230\u5141\u8bb8\u767b\u5f55\u7684\u6700\u5927\u6570\u91cf\uff0c\u8bf7\u7a0d\u540e\u518d\u767b\u5f55\uff01");
      }
     if(checkLoginNum==SessionCtrl.OPER_SATURATION)
     {       throw new Exception("\u60a8\u5df2\u7ecf\u8fbe\u5230\u5141\u8bb8\u767b\u5f55\u7684\u4e2a\u4eba\u6700\u5927\u6570\u91cf\uff0c\u8bf7\u7a0d\u540e\u518d\u767b\u5f55\uff01");
      }
     if(checkLoginNum==SessionCtrl.TOTAL_SATURATION)
     {       throw new Exception("\u7cfb\u7edf\u603b\u767b\u5f55\u6570\u91cf\u5df2\u7ecf\u8fbe\u5230\u6700\u5927\u8bb8\u53ef\u6570\u91cf\uff01");
     }
     UserContext userContext = new UserContext();
     userContext.setLoginID(loginID);
     userContext.setOperID(bean.getOperID());
     userContext.setOperName(bean.getOperName());
     userContext.setOrgID(bean.getOrgID());
     userContext.setRoleID(bean.getRoleID());
     userContext.setRoleName(PortalNameService.getRoleName(bean.getRoleID()));
     userContext.setRole(bo.getOperRoles(bean.getOperID()));
     userContext.setDeptID(bean.getDeptID());
     userContext.setOperType(bean.getOperType());
     userContext.setPassword(bean.getPassword());
     userContext.setOrgName(PortalNameService.getOrgName(bean.getOrgID()));
    //判断密码是否过期
     String lastModifyDate = bean.getPasswordlastchangedate();
     Date modifyDate = DateUtility.stringToDate(lastModifyDate);
     Date currentDate = Datelet.getCurrentDate();
     Calendar calStart = Calendar.getInstance();
     calStart.setTime(modifyDate);
     calStart.add(Calendar.DATE,90);//密码使用期限
     Date validDate = calStart.getTime();
     boolean isExpired = true;

     // The password counts as expired only when the date 90 days after the last change is earlier
     // than now; an equal date is still valid.
     if(validDate.compareTo(currentDate) >= 0)
      isExpired = false;

      if(isExpired)
      {   throw new Exception("\u5bc6\u7801\u8fc7\u671f\uff0c\u8bf7\u4fee\u6539\u5bc6\u7801\uff01\uff01\uff01");
     }

    logger.info("User:"+loginID+" has login!");

     //将操作员功能表属性封装成Property对象
     userContext.setAttribute("_operMapProps",
         (new OperMapBO()).getOperMapPropString(bean.getOperID()));

     // The old session is discarded before the new context is stored, so nothing from before the
     // login survives. The locale is always simplified Chinese here.
     session.removeAttribute(Paras.get("session"));
     session.invalidate();
     session = req.getSession(true);
     session.setAttribute(Paras.get("session"),userContext);
     Locale locale = Locale.SIMPLIFIED_CHINESE;
      session.setAttribute(org.apache.struts.Globals.LOCALE_KEY, locale);


  }

    /**
     * 查询客户信息，并判断确认码是否正确
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @return ModelAndView
   */
    private ModelAndView doGetCustMes(HttpServletRequest req,
                                      HttpServletResponse res){

      String qrm = req.getParameter("_QRM");

      try{
        // A missing _QRM parameter throws a NullPointerException that is caught below and returned
        // as code "1" with a null message.
        if (!qrm.equals(req.getSession().getAttribute("_QRM"))){
          throw new Exception("\u60a8\u8f93\u5165\u7684\u786e\u8ba4\u7801\u4e0d\u6b63\u786e");
        }
        String userID = req.getParameter("userID");

        PersistentTool pt;
        pt = PersistentTool.getInstance("resources/workflow.cfg.xml",false);
        PageRoll pr = new PageRoll();
        pr.setSql("SELECT SAFETYPE FROM PORTAL_USERSAFETY WHERE LOGINID='"+escapeSql(userID)+"'");
        BaseBean[] beans = null;
        beans = pt.query(pr);
        if(beans.length==0){
          throw new Exception("\u8be5\u7528\u6237\u4e0d\u5b58\u5728");
        }
        // The safety type is kept in the session and also returned as the message text of a
        // success reply.
        req.getSession().setAttribute("SafeType",beans[0].get("SAFETYPE").toString());
        return genXmlMes("0",beans[0].get("SAFETYPE").toString());
      }
      catch(Exception e){
        return genXmlMes("1",e.getMessage());
      }
    }

    /**
     *引导进入系统
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @return ModelAndView
     */
    private ModelAndView doOpen(HttpServletRequest req,HttpServletResponse res){
      return new ModelAndView("portal/welcome.jsp");
    }

  /**
   * 生成返回的XML消息
   * @param code String
   * @param mes String
   * @return ModelAndView
   */
  private ModelAndView genXmlMes(String code,String mes){
    String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?>";
    // code and mes are inserted without escaping. For example, code "1" and mes "x" give the
    // declaration followed by <data><code>1</code><mes>x</mes></data>.
    xml += "<data><code>"+code+"</code><mes>"+mes+"</mes></data>";
    System.out.println(xml);
    // The XML is appended to the view name as the xml query parameter for dispMes.jsp.
    return new ModelAndView("portal/dispMes.jsp?xml="+xml);
  }

  /**
   * 返回错误信息
   * @param request HttpServletRequest
   * @param message String
   * @return ModelAndView
   */
  public ModelAndView forwardErrorPage(HttpServletRequest request,
                                       String message) {

    // The message reaches the error view as the errorMsg request attribute.
    request.setAttribute("errorMsg",message);
    return new ModelAndView("/includes/jsp/error.jsp");
  }
}
