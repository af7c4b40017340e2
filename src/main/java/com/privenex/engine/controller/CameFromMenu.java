/*
 * Starts a workflow from a menu link: initParameter builds a fresh pool for each menu request,
 * records how the menu was reached, sets _SM and the user's role, and clears the user's cached
 * query state before BaseEngine loads the request and the injected menuprocess handles it.
 */
package com.privenex.engine.controller;

import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.TimeoutException;
import com.privenex.common.util.Paras;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.process.ProcessRequest;
import com.privenex.pool.DataPool;
import com.privenex.pool.LoadPool;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;

public class CameFromMenu extends BaseEngine {
	private ProcessRequest menuprocess;

	private final Log logger = LogFactory.getLog(CameFromSubmit.class);

	public MainContext initParameter(MainContext maincontext,HttpServletRequest req) throws TimeoutException {
		maincontext.writeLog("菜单进入引擎,并开始处理初始化数据");
		DataPool newdp = new DataPool();
        String pfb = req.getParameter("_PFB");
        pfb = (pfb == null) ? "" : pfb;
        // Boolean's string constructor gives true only for "true" in any case, so a missing or
        // other _PFB starts with no outer pool; otherwise the user's previous pool is refreshed
        // from this request and nested as _OUTTER_DATAPOOL.
        Boolean b = new Boolean(pfb);
        if (b.booleanValue()) {
           DataPool datapool = (DataPool) ((UserContext)req.getSession().getAttribute(Paras.get("session"))).getAttribute("datapool");
           LoadPool loadpool = new LoadPool();
           loadpool.loadDataFromRequest(datapool,req, false); 
           newdp.put("_OUTTER_DATAPOOL", datapool);
           newdp.put("_PFB", "true");
         } else {
           newdp.put("_PFB", "false");
         }
        // With _WF_TY2 present the supplied WF_MENU_URL is kept; otherwise the raw query string is
        // stored as WF_MENU_URL.
        if(req.getParameter("_WF_TY2")!=null){
          newdp.put("_WF_TY2",req.getParameter("_WF_TY2"));
          newdp.put("WF_MENU_URL",req.getParameter("WF_MENU_URL"));}
        else
          newdp.put("WF_MENU_URL",req.getQueryString());      
          maincontext.setDatapool(newdp);
          
        // The first menu entry records the user's role under MAIN_CONTEXT; later entries restore
        // that role, undoing role changes made since.
        if(maincontext.getUser().getAttribute("MAIN_CONTEXT")==null)
           maincontext.getUser().setAttribute("MAIN_CONTEXT",maincontext.getUser().getRoleID());
        else
           maincontext.getUser().setRoleID(maincontext.getUser().getAttribute("MAIN_CONTEXT").toString());
        String showmode = req.getParameter("_SM");
        showmode = (showmode == null) ? "false" : showmode;
        
        b = new Boolean(showmode);
        if (b.booleanValue()) {
          maincontext.getDatapool().put("_SM", "true");
          } else {
          maincontext.getDatapool().put("_SM", "false");
          }
        maincontext.getUser().removeAttribute("sqlcache");
        maincontext.getUser().removeAttribute("temppool");
        return maincontext;
	}

	public ModelAndView processRequest(MainContext context) {
		return menuprocess.processRequest(context);
	}

	public void setMenuprocess(ProcessRequest menuprocess) {
		this.menuprocess = menuprocess;
	}

}
