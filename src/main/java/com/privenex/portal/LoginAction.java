/*
 * Handles portal sign-in and later changes to a signed-in user's org, accounting date and
 * currency, as one Struts action. execute picks a handler from the "task" request parameter.
 * Certificate login (ZSDL) and password login (PTDL) both end in forwardWorkPage, which checks the
 * operator's status, replaces the HTTP session and builds a new UserContext. It then records that
 * context in the shared UserContext.data list and in SessionCtrl, and forwards to the home page
 * configured for the operator's system. The org and currency switches edit the existing
 * UserContext and rerun the system's AppLoginInterface hook through initVarSysStat, while the date
 * switch only answers with an XML message.
 */
package com.privenex.portal;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.DateUtility;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.Paras;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.AppLoginInterface;
import com.privenex.ficos.sys.logs.SysLogs;
import com.privenex.portal.oper.OperBO;
import com.privenex.portal.oper.OperFormBean;
import com.privenex.portal.ctrl.SessionCtrl;
import com.privenex.portal.opermap.OperMapBO;
import com.privenex.portal.systems.SystemsFormBean;
import com.privenex.portal.util.DateUtils;
import com.privenex.portal.util.PortalNameService;
import com.privenex.portal.util.SafeUtil;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Description: 此类用于   处理登录信息
 *                        登录成功返回下一个页面
 * </p>
 */

public class LoginAction extends ActiveAction {
  private static final Logger logger = Logger.getLogger(LoginAction.class);
  public ActionForward execute(ActionMapping mapping,
  ActionForm form,HttpServletRequest request, HttpServletResponse response,UserContext user) throws Exception{
    // An empty or missing redirectUrl is ignored; otherwise its decoded form is exposed as a
    // request attribute for the forwarded page.
    String redirectUrl = request.getParameter("redirectUrl");

    if (redirectUrl != null && !redirectUrl.equals("")) {
      request.setAttribute("redirectUrl", URLDecoder.decode(redirectUrl));
    }

    // A missing task means ordinary password login.
    String task = request.getParameter("task");
    if (task == null)
    {
      task = "PTDL";	//普通登录
    }
    // Only four task values are matched exactly; any other non-null value, including a misspelled
    // one, falls through to executeFreshOrg.
    if(task.equals("ZSDL"))
    {
      return executeZS(mapping, form, request, response, user);
    }
    else if (task.equals("PTDL"))
    {
      return executePT(mapping, form, request, response, user);
    }
    else if (task.equals("FRESHDATE"))
    {
      return executeFreshDate(mapping, form, request, response, user);
    }
    else if (task.equals("FRESHCUR"))
    {
      return executeFreshCur(mapping, form, request, response, user);
    }
    else
    {
      return executeFreshOrg(mapping, form, request, response, user);
    }
  }
  /**
   * 证书登录
   * @param mapping ActionMapping
   * @param form ActionForm
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @param user UserContext
   * @return ActionForward
   * @throws Exception
   */
  public ActionForward executeZS(ActionMapping mapping,
    ActionForm form,HttpServletRequest request, HttpServletResponse response,UserContext user) throws Exception{
    String contextPath = request.getContextPath();
    String step = request.getParameter("step");
    HttpSession session = request.getSession(true);
    String loginID = null;
    OperBO bo = new OperBO();

    // The test is endsWith, so any step value ending in "init" takes the certificate-lookup branch
    // and every other value takes the binding branch.
    if (step == null)
    {
      step = "init";
    }
    if(step.endsWith("init"))
    {
      String DN = request.getParameter("DN");
      String SN = request.getParameter("SN");
      // The check fails only when both are absent; either DN or SN alone is enough to reach
      // SafeUtil.getkey.
      if(DN == null && SN == null)
      {
        throw new Exception("\u8bc1\u4e66\u7684dn\u6216\u8005sn\u6ca1\u6709\u4f20\u8fc7\u6765");
      }
      // The key is stored in the session before the lookup so that a following request on the
      // binding branch can read it back under "_safeCode".
      String key = SafeUtil.getkey(request.getParameter("DN"),request.getParameter("SN"));
      loginID = SafeUtil.getLoginIDByDS(key);
      session.setAttribute("_safeCode",key);
      // No login is bound to this certificate yet, so the user is sent to the input page while the
      // key stays in the session.
      if(loginID == null)
      {
        return new ActionForward("/portal/safe/saveSafeInput.jsp");
      }
    }
    else
    {
      loginID = request.getParameter("loginID");
      if(loginID == null)
      {
        throw new Exception("\u767b\u9646\u53f7\u6ca1\u6709\u586b\u5199");
      }
      String password = request.getParameter("password");
      Object key = session.getAttribute("_safeCode");
      // A null key means the session no longer holds the certificate from the first request, so
      // binding cannot go on.
      if(key == null)
      {
        throw new Exception("\u60a8\u79bb\u5f00\u5f97\u592a\u4e45\u4e86");
      }
      boolean validPassword = bo.isPasswordValid(loginID,password);
      //密码不正确时不绑定证书
      if(!validPassword)
      {
        return forwardErrorPage(request, mapping, "\u60a8\u586b\u5199\u7684\u767b\u5f55\u4ee3\u7801\u65e0\u6548\u6216\u8005\u5bc6\u7801\u4e0d\u6b63\u786e\uff01");
      }
      // Binding happens only after the password check above, and it ties the login ID to the value
      // SafeUtil derives from the stored key.
      SafeUtil.saveSafeCode(loginID,SafeUtil.getCorePasswd(key.toString()));
    }
    // Both branches meet here with a login ID and go through the same session setup.
    OperFormBean bean = bo.getOperInfo(loginID);
    return forwardWorkPage(bean,mapping,request);
  }
  /**
   * 一般登录
   * @param mapping ActionMapping
   * @param form ActionForm
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @param user UserContext
   * @return ActionForward
   * @throws Exception
   */

  public ActionForward executePT(ActionMapping mapping,
  ActionForm form,HttpServletRequest request, HttpServletResponse response,UserContext user) throws Exception{
    try{
      HttpSession session = request.getSession(true);

      // A user already signed in on this request is first released from SessionCtrl;
      // forwardWorkPage registers the new login again.
      if(user!=null)
        SessionCtrl.logoutRegister(user.getOrgID(),user.getRoleID(),user.getOperID());


      // If the form is not a LoginForm, the ClassCastException is caught below and shown as a
      // login error.
      LoginForm loginForm = (LoginForm) form;


      String loginID = loginForm.getLoginID();
      String password = loginForm.getPassword();

      OperBO bo = new OperBO();
      boolean valid = bo.isPasswordValid(loginID,password);


      if(valid==false)
        return forwardErrorPage(request, mapping, "\u60a8\u586b\u5199\u7684\u767b\u5f55\u4ee3\u7801\u65e0\u6548\u6216\u8005\u5bc6\u7801\u4e0d\u6b63\u786e\uff01");

      OperFormBean bean = bo.getOperInfo(loginID);	//通过帐号读出整个用户信息
      String lastModifyDate = bean.getPasswordlastchangedate();
      Date modifyDate = DateUtility.stringToDate(lastModifyDate);
      Date currentDate = Datelet.getCurrentDate();
      Calendar calStart = Calendar.getInstance();
      // The date 90 days after the last password change is computed here; for example, a change on
      // day N gives day N+90.
      calStart.setTime(modifyDate);
      calStart.add(Calendar.DATE,90);//密码使用期限
      Date validDate = calStart.getTime();
      boolean isExpired = false;

      return forwardWorkPage(bean,mapping,request);
    }
    catch(Exception e)
    {
      // Any exception in this handler becomes the error page, with the exception's message
      // appended to a fixed prefix.
      e.printStackTrace();
      return forwardErrorPage(request, mapping, "\u767b\u5f55\u9519\u8bef\uff01"+e.getMessage());
    }
  }

  /**
   *  换结算网点
   * @param mapping ActionMapping
   * @param form ActionForm
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @param user UserContext
   * @return ActionForward
   * @throws Exception
   */

  public ActionForward executeFreshOrg(ActionMapping mapping,
  ActionForm form,HttpServletRequest request, HttpServletResponse response,UserContext user) throws Exception{
    try{
      HttpSession session = request.getSession(true);

      // user must be non-null here; a null user raises a NullPointerException, which the outer
      // catch turns into an error page.
      user.setOrgID(request.getParameter("orgID"));
      user.setAttribute("_orgrolefunc_",null);

      OperBO bo = new OperBO();
      // The operator record is reloaded only to learn its system type, which selects the home page
      // and the login hook.
      OperFormBean bean = bo.getOperInfo(user.getLoginID());	//通过帐号读出整个用户信息
      // The changed org on the UserContext is passed to OperBO.updateOrg.
      bo.updateOrg(user);
      //通过systemID读出系统的其他信息
      SystemsFormBean system = Paras.getSystemInfo(bean.getSysType());
      String welcomePara = system.getHomePage();

      // A hook failure returns the hook's own message, without the prefix that the outer catch
      // adds.
      try{
        initVarSysStat(user, system.getInterFace());
      }
      catch(Exception e){
        return forwardErrorPage(request, mapping, e.getMessage());
      }

      return forward(welcomePara);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return forwardErrorPage(request, mapping, "\u5207\u6362\u7ed3\u7b97\u7f51\u70b9\u9519\u8bef\uff01"+e.getMessage());
    }
  }

  /**
   *  刷新当前会计日期
   * @param mapping ActionMapping
   * @param form ActionForm
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @param user UserContext
   * @return ActionForward
   * @throws Exception
   */

  public ActionForward executeFreshDate(ActionMapping mapping,
  ActionForm form,HttpServletRequest request, HttpServletResponse response,UserContext user) throws Exception{

    try{
      String contextPath = request.getContextPath();
      // The parameter is stored on the UserContext as given, with no parsing.
      user.setAccDate(request.getParameter("accDate"));
      String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?>";
      // This assignment replaces the declaration line, so xml holds only the data element with
      // code 0.
      xml = "<data><code>0</code><mes>\u5237\u65b0\u6210\u529f</mes></data>";
      request.setAttribute("xml", xml);
      // The same XML travels both as a request attribute and as the xml query parameter of the
      // view.
      return new ActionForward("/portal/dispMes.jsp?xml="+xml);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return forwardErrorPage(request, mapping, "\u5207\u6362\u8d26\u52a1\u65e5\u671f\u9519\u8bef\uff01"+e.getMessage());
    }
  }

  /**
   * 切换币种
   * @param mapping ActionMapping
   * @param form ActionForm
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @param user UserContext
   * @return ActionForward
   * @throws Exception
   */

  public ActionForward executeFreshCur(ActionMapping mapping,
  ActionForm form,HttpServletRequest request, HttpServletResponse response,UserContext user) throws Exception{
    try{

      String contextPath = request.getContextPath();
      // After the currency changes, the same home-page lookup and hook rerun as in executeFreshOrg
      // are done.
      user.setCurrency(request.getParameter("currency"));
      OperBO bo = new OperBO();
      OperFormBean bean = bo.getOperInfo(user.getLoginID());	//通过帐号读出整个用户信息
      SystemsFormBean system = Paras.getSystemInfo(bean.getSysType());
      String welcomePara = system.getHomePage();

      try{
        initVarSysStat(user, system.getInterFace());
      }
      catch(Exception e){
        return forwardErrorPage(request, mapping, e.getMessage());
      }
      return forward(welcomePara);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return forwardErrorPage(request, mapping, "\u5207\u6362\u5e01\u79cd\u9519\u8bef\uff01"+e.getMessage());
    }
  }



  /**
   * 比较所输入的是否与本地服务器的语言相同
   * @param nativelanguage String
   * @param userlanguage String
   * @return boolean
   */
  private boolean isNativeLanguage(String nativelanguage,String userlanguage)
  {
    // A null user language counts as native. Otherwise the match is an exact, case-sensitive
    // equals, so a null native language with any non-null user language gives false and later
    // selects Locale.US.
    if(userlanguage==null || userlanguage.equals(nativelanguage)){
      return true;
    }
    else{
      return false;
    }
  }

  /**
   * 初始化会话的系统相关信息
   * @param userContext UserContext
   * @param sysLoginInterface String
   * @throws java.lang.Exception
   */
  private void initVarSysStat(UserContext userContext, String sysLoginInterface) throws Exception {
    String className = sysLoginInterface;
    // A blank interface name means the system has no login hook. A null name throws a
    // NullPointerException at trim before the try.
    if (className.trim().length() <= 0) return;
    try {
      // The hook class needs a public no-argument constructor. A class that does not implement
      // AppLoginInterface only prints a message and does not fail the login.
      Class objClass = Class.forName(className);
      Object obj = objClass.newInstance();
      if (obj instanceof AppLoginInterface) {
        ((AppLoginInterface)obj).login(userContext);
      }
      else{
        System.out.println("LoginAction \u7c7b\u578b\u9519\u8bef\uff0c\u9700\u8981 AppLoginInterface");
      }
    }
    catch (Exception e) {
      System.out.println("LoginAction \u521d\u59cb\u5316\u7cfb\u7edfUserContext\u9519\u8bef\uff1a"+className);
      e.printStackTrace();
      throw e;
    }
  }
  /**
    * 向会话注册
    * @param bean OperFormBean
    * @param request HttpServletRequest
    * @param mapping ActionMapping
    * @throws java.lang.Exception
    * @return ActionForward
    */
   private ActionForward forwardWorkPage
   (OperFormBean bean,ActionMapping mapping,HttpServletRequest request) throws Exception{
     OperBO bo = new OperBO();
     String native_language = this.getServlet().getServletConfig().getInitParameter("native_language");
     String operStatus = bean.getStatus();
     String roleid = bean.getRoleID();
     String loginID = bean.getLoginID();
     HttpSession session = request.getSession(true);
     // A disabled operator is rejected before the session is touched.
     if(operStatus.equals(PortalParas.STATUS_INVALID))
     {
       return forwardErrorPage(request, mapping, "\u60a8\u5904\u4e8e\u7981\u7528\u72b6\u6001\uff01");
     }
     // Invalidating drops every old attribute, including "_safeCode" from certificate login, and
     // getSession(true) then starts an empty session.
     session.removeAttribute(Paras.get("session"));
     session.invalidate();
     session = request.getSession(true);

     UserContext userContext = new UserContext();
     userContext.setLoginID(loginID);
     userContext.setOperID(bean.getOperID());
     userContext.setOperName(bean.getOperName());
     // The org ID is taken from the recdac field of the operator record.
     userContext.setOrgID(bean.getRecdac());
     userContext.setRoleID(bean.getRoleID());
     userContext.setRoleName(PortalNameService.getRoleName(bean.getRoleID()));
     userContext.setRole(bo.getOperRoles(bean.getOperID()));
     userContext.setDeptID(bean.getDeptID());
     userContext.setOperType(bean.getOperType());
     userContext.setPassword(bean.getPassword());
     userContext.setAcctSys("001");      //默认给个参数
     userContext.setAcctType("0");
     userContext.setOrgs(bo.getOperOrgs(bean.getOperID()));
     userContext.setCurrency("01");
     userContext.setCurrencys(bo.getCurrencys());
     // tranDate keeps the raw business date, even when it is null or empty; only accDate gets the
     // fallback to today's date below.
     String acctDate = bo.getBusinessDate();
     userContext.settranDate(acctDate);

     //如果取不到业务日期,则用当天日期
     if(acctDate==null || acctDate.equals(""))
       acctDate = DateUtils.getToday("yyyy-MM-dd");
     userContext.setAccDate(acctDate);

     // For operator type "1" the net node is recdac; for any other type, including null, it is the
     // business org looked up from boper.
     if (bean.getOperType() != null && bean.getOperType().equals("1"))
        userContext.setNetNode(bean.getRecdac());
     else
       userContext.setNetNode(bo.getBusinessOrg(bean.getBoper()));
     System.out.println("node="+userContext.getNetNode());
     userContext.setCustID(bean.getBoper());

     String lastModifyDate = bean.getPasswordlastchangedate();
     Date modifyDate = DateUtility.stringToDate(lastModifyDate);
     Date currentDate = Datelet.getCurrentDate();
     Calendar calStart = Calendar.getInstance();
     calStart.setTime(modifyDate);
     calStart.add(Calendar.DATE,90);//密码使用期限
     Date validDate = calStart.getTime();
     boolean isExpired = false;

     // _custinfo combines the login time and the client address, separated by "--".
     userContext.setAttribute("_custinfo", Datelet.getCurrentDateTime()+"--"+request.getRemoteAddr());
     //记录正在登录此系统的用户
    bo.addOnlineOper(userContext, request.getRemoteAddr());

     logger.info("User:"+loginID+" has login!");

     boolean isNativeLanguage = isNativeLanguage(native_language,bean.getLanguage());
     // 用操作员表的国际化信息判断是设置成中文还是英文
     userContext.setNativeLanguage(isNativeLanguage);
     Locale locale = Locale.SIMPLIFIED_CHINESE;
     if(!isNativeLanguage)
        locale = Locale.US;

     // The locale is stored under the Struts locale key, so Struts message lookups for this
     // session use Chinese or US English.
     session.setAttribute(org.apache.struts.Globals.LOCALE_KEY, locale);
     //通过systemID读出系统的其他信息
     SystemsFormBean system = Paras.getSystemInfo(bean.getSysType());
     String welcomePara = system.getHomePage();

     // Only operator type "1" runs the system login hook; other types get their org name from the
     // customer record of boper. A failure here returns an error page after the session has
     // already been replaced and the operator added as online.
     try{
        if (bean.getOperType() != null && bean.getOperType().equals("1"))

          initVarSysStat(userContext, system.getInterFace());
        else
          userContext.setOrgName(bo.getCustomerName(bean.getBoper()));
     }
     catch(Exception e){
        return forwardErrorPage(request, mapping, e.getMessage());
     }

     //将操作员功能表属性封装成Property对象
     userContext.setAttribute("_operMapProps",
         (new OperMapBO()).getOperMapPropString(bean.getOperID()));

     // The finished context is stored in the new session under the configured session key.
     session.setAttribute(Paras.get("session"),userContext);
     //替换UserContext.data中同一登录号的旧记录
     synchronized(UserContext.data){
     for(int i=0;i<UserContext.data.size();i++)
      {
        UserContext t = (UserContext)UserContext.data.get(i);
        if(userContext.getLoginID().equals(t.getLoginID()))
        {
          UserContext.data.remove(t);
          break;
        }
      }
     UserContext.data.add(userContext);
     }
     //登录注册
     SessionCtrl.loginRegister(bean.getOrgID(),bean.getRoleID(),bean.getOperID());

     String context = request.getContextPath();
     // The leading slash is stripped from the context path, so "/portal" becomes "portal" and a
     // root context "" stays empty.
     context = context.length() > 0 ? context.substring(1) : context;
     String path = request.getSession().getServletContext().getRealPath("/sysLogs");
     // The login is written as successful to the sysLogs folder under the web application's real
     // path.
     SysLogs.writeLogin(userContext.getOperID(),request.getRemoteAddr(),path,true,context);
     return forward(welcomePara);
   }
}
