/*
 * Handles a form submit inside a running flow: initParameter reuses the pool that BaseEngine
 * stored on the user after the previous request, and throws TimeoutException when the session or
 * that pool is gone. It works out _ISMENU, blanks _TY and _WF_TY2, and optionally saves a
 * transaction check before the injected submitprocess handles the request.
 */
package com.privenex.engine.controller;

import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.TimeoutException;
import com.privenex.common.util.Paras;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.process.ProcessRequest;
import com.privenex.engine.util.transactioncheck.WFTransactionCheck;
import com.privenex.pool.DataPool;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;

public class CameFromSubmit extends BaseEngine {
	private ProcessRequest submitprocess;

	private final Log logger = LogFactory.getLog(CameFromSubmit.class);

	public MainContext initParameter(MainContext maincontext,HttpServletRequest req) throws TimeoutException {
		maincontext.writeLog("提交进入引擎,并开始处理初始化数据");
		HttpSession session = req.getSession(false);
		UserContext usercontext = session == null ? null : (UserContext) session.getAttribute(Paras.get("session"));
		DataPool datapool = usercontext == null ? null : (DataPool) usercontext.getAttribute("datapool");
		if (req.getSession(false) == null || datapool == null) {
			throw new TimeoutException("处理页面的提交,网页已经过期.");
		}
	
	     // When _ISMENU is absent or not "true" it becomes _WF_TY2 if non-empty, else _TY; a
	     // "true" value is replaced only when _TY is "_WFWAIT". Example: absent _ISMENU, _WF_TY2
	     // "" and _TY "X" give "X".
	     if(datapool.get("_ISMENU")!=null)
	     {
			if(!datapool.get("_ISMENU").equals("true"))
			{
			   if(datapool.getString("_WF_TY2")==null){
				datapool.put("_ISMENU",datapool.getString("_TY"));
			   }else{
				if(!datapool.getString("_WF_TY2").equals(""))
				datapool.put("_ISMENU",datapool.getString("_WF_TY2"));
				else
				datapool.put("_ISMENU",datapool.getString("_TY"));
			     }				
			}else{ 
				System.out.println("----++----" + datapool.getString("_TY"));
				if(datapool.getString("_TY").equals("_WFWAIT"))
					datapool.put("_ISMENU",datapool.getString("_TY"));
			}
		}
		else if(datapool.getString("_WF_TY2")==null){//如果是从非菜单跳转过来,要先在这里设置标志位.
			datapool.put("_ISMENU",datapool.getString("_TY"));
		}else{
			if(!datapool.getString("_WF_TY2").equals(""))
				datapool.put("_ISMENU",datapool.getString("_WF_TY2"));
			else
				datapool.put("_ISMENU",datapool.getString("_TY"));
		}
	    // Blanking _TY lets BaseEngine copy the pool before processing, since it copies only when
	    // _TY is empty after request data is loaded.
	    datapool.put("_TY","");
	    datapool.put("_WF_TY2","");
		maincontext.setDatapool(datapool);
		
		String wftck = req.getParameter("_WF_TRANSACTION_CHECK");
		System.out.println("_WF_TRANSACTION_CHECK ======================= \n" + wftck);
		// An empty or missing _WF_TRANSACTION_CHECK skips the save.
		if ((wftck==null) || "".equals(wftck) ) {
		} else {
			System.out.println("_WF_TRANSACTION_CHECK:"+wftck);
			WFTransactionCheck save_check = new WFTransactionCheck();
			save_check.save(wftck,maincontext,req);
		}
		
		return maincontext;
	}

	public ModelAndView processRequest(MainContext context) {
		return submitprocess.processRequest(context);
	}

	public void setSubmitprocess(ProcessRequest submitprocess) {
		this.submitprocess = submitprocess;
	}

}
