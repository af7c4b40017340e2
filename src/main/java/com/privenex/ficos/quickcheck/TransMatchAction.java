/*
 * Serves the transaction-match screen. execute rejects a missing task, records task and step as
 * request attributes, and sends "match" to doMatch and "dotask" to doWFTask. doMatch puts the
 * caller's user and organisation on the TransBean form. It then either forwards to the list page
 * for the init step, or runs the paged match through TransMatchBO and writes the rows to the
 * response as JSON. Any exception from a handler is printed and turned into an error page.
 */
package com.privenex.ficos.quickcheck;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Result;
import com.privenex.common.webapp.ActiveAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TransMatchAction extends ActiveAction {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
        // An absent or empty task stops the request before any attribute is set.
        if (task == null || task.equals("")) {
            return forwardErrorPage(request, mapping, "Task parameter does not exist in request ");
        }

        // A null task or step is stored as an empty string, so the forwarded page never reads
        // null.
        request.setAttribute("task", (task == null) ? "" : task);
        request.setAttribute("step", (step == null) ? "" : step);

        try {
            if (task.equals("match")) {
                return doMatch(mapping, form, request, response, user);
            }
            else if (task.equals("dotask")){                
            	return doWFTask(mapping, form, request, response, user);
            } 
            else {
                return forwardErrorPage(request, mapping, "Can't match the task parameter[task=" + task + "]");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return forwardErrorPage(request, mapping, e.getMessage(),e);
        }
    }
    private ActionForward doWFTask(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
    	TransBean formBean = (TransBean) form;
    	return new ActionForward("");
    }
    private ActionForward doMatch(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
        TransBean formBean = (TransBean) form;
        // The organisation is taken from the logged-in user, so orgID on the form reflects that
        // user rather than a submitted value.
        formBean.setUser(user);
        formBean.setOrgID(user.getOrgID());

        if ("init".equals(step)) {
            // 直接转向初始画面
            return mapping.findForward("listTransPage");
        } else {
        	Result transList = getTransMatchService().matchTransInfo(formBean, getPageNo(request));
        	
        	// Returning null tells Struts that the response is already written, so no forward
        	// follows.
        	response.setContentType("text/html; charset=GBK");
            response.getWriter().write(getJsonData(transList));
            return null;
        }
    }

    /**
     * A new BO is built per call, so the where clause and form set on its PO by one request are
     * not seen by another.
     */
    private TransMatchService getTransMatchService() {
        return new TransMatchBO();
    }
    
    /**
     * 得到页号
     * @param request
     * @return
     */
    private int getPageNo(HttpServletRequest request) {
        String start = request.getParameter("start");
        // Offsets map to pages of ten, numbered from 1: start=25 gives 25/10=2, so page 3; with no
        // start the result is page 1.
        int startNum = (start == null) ? 0 : Integer.parseInt(start);
        return (startNum/10)+1;
    }
    
    /**
     * 得到符合前台JS的json格式
     * @param result
     * @return
     */
    private String getJsonData(Result result){
        List list = result2List(result);
        JSONArray jsonArray = JSONArray.fromObject(list);
        // The keys are single-quoted, e.g. {'totalProperty':42,'root':[...]}, with the Result's
        // counter and this page's rows.
        return "{'totalProperty':"+result.getCounter()+",'root':"+jsonArray.toString()+"}";
    }
    
    /**
     * Result转化成List
     * @param result
     * @return
     */
    private List result2List(Result result) {
        // A null Result or bean array gives an empty list, so root becomes [].
        if(result==null || result.getBaseBeans()==null){
            return new ArrayList(0);
        }
        
        BaseBean[] baseBeans=result.getBaseBeans();
        List list=new ArrayList();
        for(int i=0;i<baseBeans.length;i++){
                list.add(baseBeans[i].getHashMap());
        }
        return list;
    }

}
