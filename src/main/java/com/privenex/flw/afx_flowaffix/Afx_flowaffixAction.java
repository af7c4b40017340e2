/*
 * Handles workflow attachments as a Struts action, choosing a handler from the inherited task and
 * step fields. Uploads and replacements write the file through the Spring "ResourceManager" bean
 * under the folder savepath + "/" + instance id and record its metadata through Afx_flowaffixBO.
 * Delete, replace and download first load that record by the "affixid" parameter and rebuild the
 * same folder path from it. Most handlers end by calling doList, which reads the _VS, _ST and _IS
 * request parameters. doUpdate falls back to doAdd when the attachment cannot be replaced in
 * place.
 */
package com.privenex.flw.afx_flowaffix;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Paras;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;
import com.privenex.engine.util.WaitTaskUnit;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.expression.ParseExpression;
import com.privenex.hibernate.PersistentTool;
import com.privenex.pool.DataPool;
import com.privenex.portal.util.resource.ResourceManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class Afx_flowaffixAction extends ActiveAction {

    // 去掉客户端文件名中的目录部分
    private static String baseName(String fn) {
        // Cuts at whichever separator comes last, so "x/y\\z.txt" gives "z.txt". With no separator
        // the index is -1 and the name is returned whole.
        int i = Math.max(fn.lastIndexOf('/'), fn.lastIndexOf('\\'));
        return i >= 0 ? fn.substring(i + 1) : fn;
    }
    

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        // Both task and step must be non-empty, even for tasks whose handlers never read step,
        // such as view, delete, linLan and update. A task matching no branch reaches the same
        // error page at the end.
        if (task == null || task.equals("")) return forwardErrorPage(request, mapping,
                ResourceReader.getMessageFromResource("error.paralose"));
        if (step == null || step.equals("")) return forwardErrorPage(request, mapping, ResourceReader
                .getMessageFromResource("error.paralose"));
        if (task.equals("list")) return doList(mapping, form, request, response, user);
        if (task.equals("new")) return doAdd(mapping, form, request, response, user);
        if (task.equals("edit")) return doEdit(mapping, form, request, response, user);
        if (task.equals("view")) return doView(mapping, form, request, response, user);
        if (task.equals("delete")) return doDelete(mapping, form, request, response, user);
        if (task.equals("query")) return doQuery(mapping, form, request, response, user);
        if (task.equals("linLan")) return doLinLan(mapping, form, request, response, user);
        if (task.equals("update")) return doUpdate(mapping, form, request, response, user);
        return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
    }

    //添加
    public ActionForward doAdd(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        // Any step other than init or submit returns null.
        if (step.equals("init")) {
            return mapping.findForward("add");
        } else if (step.equals("submit")) {
            String version=request.getParameter("_VS");
            
            Afx_flowaffixBO bo = new Afx_flowaffixBO();
            Afx_flowaffixFormBean bean = (Afx_flowaffixFormBean) form;
            bean.setSubmitorg(user.getOrgID());
            bean.setSubmitdep(user.getDeptID());
            bean.setSubmitusr(user.getOperID());
            
            // new Long and new Integer throw NumberFormatException when _IS or _VS is missing or
            // not numeric. The flow id comes from the user's datapool, not from the request.
            bean.setInstanceid(new Long(request.getParameter("_IS")));
            bean.setNodeid(request.getParameter("_ST"));
            bean.setFlowid(new Integer(((DataPool) user.getAttribute("datapool")).getString("_WF")));
            bean.setFlowverno(new Integer(request.getParameter("_VS")));
            
            Date date=new Date();
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
            // The stored file name is this 14-digit timestamp plus the upload's extension, so the
            // client's own name is never used on disk.
            String file_name=f.format(date);
            

			// A failure here is only logged with prefix "B" and swallowed, so the bean keeps
			// whatever FILENAME and affixname it already had, and the write below uses them.
			try {
				String fn = baseName(bean.getLocalFile().getFileName());

				// 获得扩展名
				int dot = fn.indexOf(".") > -1 ? fn.indexOf(".") : fn.length();
				String filename = fn.substring(0, dot);
				String extName = fn.substring(dot);
				bean.setFILENAME(filename);
				bean.setAffixname(file_name + extName);
			} catch (Exception e) {
				WorkflowLog.debug("fileup", "B" + bean.getInstanceid(), e
						.getMessage());
	            e.printStackTrace();				
			}

			String relativePath = "";
			try {
				// Rejects any save path containing ".." before it becomes part of the storage
				// folder.
				if (bean.getSavepath() != null && bean.getSavepath().indexOf("..") > -1)
					throw new RuntimeException("附件保存路径无效。");
				relativePath = bean.getSavepath() + "/" + bean.getInstanceid();
				HashMap hm=new HashMap();
				DataPool datapool = (DataPool) ((UserContext) request.getSession()
						.getAttribute(Paras.get("session")))
						.getAttribute("datapool");

				String wdsx = request.getParameter("wdsx");
				String[] wdsxs = null;
			
                // wdsx is a comma-separated list of expressions. Each is evaluated against the
                // session datapool and stored under its own text as the key. With no wdsx, an
                // empty map is passed on.
                if (wdsx!=null&&!wdsx.equals("")){
                    wdsxs=wdsx.split(",");
                

				for (int i = 0; i < wdsxs.length; i++) {
					hm.put(wdsxs[i], ParseExpression
							.mathExp(datapool, wdsxs[i]));
				}	
                }
                
                 // add_before returns the bean that is used from here on, and the write below
                 // takes its affixname and IFTEMP flag. For that reason it must run before put.
                 bean=bo.add_before(bean,hm,version);
                // 生成临时文件逻辑
				ApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(getServlet().getServletContext()); 
				ResourceManager rsMgr=(ResourceManager)appContext.getBean("ResourceManager");
	 			rsMgr.put(bean.getLocalFile().getInputStream(),relativePath, bean.getAffixname(),bean.getIFTEMP());
				/**
				 * 更新数据入库逻辑
				 */
				bo.add_data(bean,hm,version);
			} catch (Exception e) {
				WorkflowLog.debug("fileup", "C" + bean.getInstanceid(), "1:"+e.getMessage());
	            e.printStackTrace();
	            throw e;
			}

			step="list";
            return doList(mapping,form,request,response,user);
		}
        return null;
    }

    //查看
    public ActionForward doView(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        Afx_flowaffixFormBean bean = (Afx_flowaffixFormBean) form;
        Afx_flowaffixBO bo = new Afx_flowaffixBO();
        // The record is looked up by whatever key the submitted form bean carries.
        request.setAttribute("form", bo.retrieveForm(bean));
        return mapping.findForward("view");
    }

    //修改
    public ActionForward doEdit(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        if (step.equals("init")) {
            Afx_flowaffixFormBean bean = (Afx_flowaffixFormBean) form;
            Afx_flowaffixBO bo = new Afx_flowaffixBO();
            request.setAttribute("form", bo.retrieveForm(bean));
            return mapping.findForward("edit");
        } else if (step.equals("submit")) {
            
            Afx_flowaffixBO bo = new Afx_flowaffixBO();
            bo.update((Afx_flowaffixFormBean) form);
            // After the update, control passes to a new forward for the list task rather than
            // calling doList directly.
            return new ActionForward("/Afx_flowaffix.do?task=list&step=list");
        }
        return null;
    }
  
    //列表
    public ActionForward doList(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {

    	// These three parameters select the attachments through WaitTaskUnit.getAffix. They are
    	// also copied into request attributes so the list page can use them again.
    	String version = request.getParameter("_VS");
    	String stepid = request.getParameter("_ST");
    	String  instanceid = request.getParameter("_IS"); 
    	
    	
    	request.setAttribute("_VS", request.getParameter("_VS"));
        request.setAttribute("_ST", request.getParameter("_ST"));
        request.setAttribute("_IS", request.getParameter("_IS"));

        HashMap hm = new HashMap();
        // The datapool comes from the session user stored under the key from Paras.get("session"),
        // not from the user argument.
        DataPool datapool = (DataPool) ((UserContext) request.getSession()
                .getAttribute(Paras.get("session"))).getAttribute("datapool");

        BaseBean[] beans = null;

        beans=WaitTaskUnit
        .getAffix(instanceid,version,stepid,datapool);

        // 将返回的值放入request
        request.setAttribute("afx_bean", beans);

        return mapping.findForward("list");
    }

	public ActionForward doDelete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		String affixid = request.getParameter("affixid");

		if (affixid == null || affixid.length() == 0) {
			throw new RuntimeException("附件编号不存在。");
		}
		Afx_flowaffixFormBean bean_s = new Afx_flowaffixFormBean();
		bean_s.setAffixdocid(new Long(affixid));
		Afx_flowaffixBO bo_s = new Afx_flowaffixBO();
		bean_s = bo_s.retrieveForm(bean_s);
		if (bean_s == null) {
			throw new RuntimeException("没有获得附件编号为" + affixid + "的相关信息。");
		}

		String title = bean_s.getDoctitle();

		String instanceid = bean_s.getInstanceid().toString();
		String path = bean_s.getSavepath();

		String filename = bean_s.getAffixname();
		String extendname = "noname";
		// With no dot in the stored name, extendname stays "noname".
		if (filename.indexOf('.') > -1) {
			extendname = filename.substring(filename.indexOf('.'));
		}
		
		ApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(getServlet().getServletContext()); 
		ResourceManager rsMgr=(ResourceManager)appContext.getBean("ResourceManager");
			
		// This is the same folder layout that doAdd writes to, so rm finds the stored file.
		String relativePath = path + "/" + instanceid;
		// The file is removed before the record. If rm throws, remove_s never runs and the record
		// stays.
		rsMgr.rm(relativePath, filename);
		System.out.println(relativePath);
		if (true) {
			Afx_flowaffixFormBean bean = (Afx_flowaffixFormBean) form;
			Afx_flowaffixBO bo = new Afx_flowaffixBO();
			bo.remove_s(affixid);

		}

        return doList(mapping,form,request,response,user);
	}
	
	
	
	
	public ActionForward doUpdate(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		String affixid = request.getParameter("affixid");

		if (affixid == null || affixid.length() == 0) {
			throw new RuntimeException("附件编号不存在。");
		}
		Afx_flowaffixFormBean bean = new Afx_flowaffixFormBean();
		Afx_flowaffixFormBean bean_new = (Afx_flowaffixFormBean) form;

		bean.setAffixdocid(new Long(affixid));
		Afx_flowaffixBO bo = new Afx_flowaffixBO();
		bean = bo.retrieveForm(bean);
		if (bean == null) {
			throw new RuntimeException("没有获得附件编号为" + affixid + "的相关信息。");
		}

		String title = bean.getDoctitle();
		String instanceid = bean.getInstanceid().toString();
		String path = bean.getSavepath();
		String filename = bean.getAffixname();
		String extendname = "noname";
		String flag_temp = bean.getIFTEMP();
		Long Affixdocid = bean.getAffixdocid();
		boolean if_instance=true;
		// Only an attachment with IFTEMP "1" is checked. If getifinstance returns any rows for it,
		// the file is not replaced, and the request is handled as a new upload instead.
		if(flag_temp.equals("1")){
			BaseBean[] beans = bo.getifinstance(Affixdocid);
			
			if(beans!=null&&beans.length!=0){
				if_instance=false;
			}
		}
		
		if (filename.indexOf('.') > -1) {
			extendname = filename.substring(filename.indexOf('.'));
		}
		
		if(if_instance){
			String fn = baseName(bean_new.getLocalFile().getFileName());

			int dot = fn.indexOf(".") > -1 ? fn.indexOf(".") : fn.length();
			String filename_new = fn.substring(0, dot);
			bean.setFILENAME(filename_new);
			String extName = fn.substring(dot);
			// Keeps the stored base name and takes the new upload's extension. For example, stored
			// "123.doc" with upload "notes.docx" gives affixname "123.docx" and FILENAME "notes".
			bean.setAffixname((filename.indexOf('.') > -1 ? filename.substring(0, filename.indexOf('.')) : filename) + extName);
			
			bo.update(bean);
			// The record is committed before the new file is written.
			PersistentTool.commit();
			ApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(getServlet().getServletContext()); 
			ResourceManager rsMgr=(ResourceManager)appContext.getBean("ResourceManager");
				
			String relativePath = path + "/" + instanceid;
			rsMgr.put(bean_new.getLocalFile().getInputStream(),relativePath, bean.getAffixname(),flag_temp);
			// The old file is deleted only when the stored name changed. In the example, "123.doc"
			// is removed, while a same-extension upload simply overwrites the file under the same
			// name.
			if (!filename.equals(bean.getAffixname())) rsMgr.rm(relativePath, filename);
			System.out.println(relativePath);
			
			return doList(mapping,form,request,response,user);
		}else{
	
			// doAdd then runs with the current step field. It does nothing for steps other than
			// init or submit and returns null.
			task="add";
			return doAdd(mapping,form,request,response,user);
		}
		
		
	}

    //高级查询
    public ActionForward doQuery(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        if (step.equals("init")) {
            // Clears any "where" filter saved in the session, so the query page starts empty.
            // Other steps return null.
            request.getSession().removeAttribute("where");
            return mapping.findForward("query");
        }
        
        return null;
    }
    
	public ActionForward doLinLan(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		
		
		String affixid = request.getParameter("affixid");

		if (affixid == null || affixid.length() == 0) {
			throw new RuntimeException("附件编号不存在。");
		}
		Afx_flowaffixFormBean bean = new Afx_flowaffixFormBean();
		bean.setAffixdocid(new Long(affixid));
		Afx_flowaffixBO bo = new Afx_flowaffixBO();
		bean = bo.retrieveForm(bean);
		if (bean == null) {
			throw new RuntimeException("没有获得附件编号为" + affixid + "的相关信息。");
		}

		String title = bean.getDoctitle();
		String instanceid = bean.getInstanceid().toString();
		String path = bean.getSavepath();
		String filename = bean.getAffixname();
		String realfilename = bean.getFILENAME();
		String extendname = "noname";
		String temp_flag = bean.getIFTEMP();

		if (filename.indexOf('.') > -1) {
			extendname = filename.substring(filename.indexOf('.'));
		}
		
        // Sends the attachment as a download rather than rendering a page.
        request.setCharacterEncoding("GBK");
        response.setContentType("application/x-msdownload"); 
        
        // 文件名按UTF-8进行URL编码
		System.out.println("---------realfilename----------:"+realfilename+"--------URLEncoder.encode---------"+URLEncoder.encode(realfilename,"UTF-8"));
        
        // The download name is FILENAME, URL-encoded as UTF-8, plus the extension of the stored
        // name. For example, FILENAME "my file" with stored "123.pdf" gives "my+file.pdf".
        response.setHeader("Content-Disposition",
        		"attachment; filename=" + URLEncoder.encode(realfilename,"UTF-8") + extendname); 
        
		ApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(getServlet().getServletContext()); 
		ResourceManager rsMgr=(ResourceManager)appContext.getBean("ResourceManager");
		String relativePath = path + "/" + instanceid;

		// Copies the stored file into the response body. The IFTEMP flag is passed along, as it
		// was when the file was written.
		rsMgr.get(relativePath, filename,response.getOutputStream(),temp_flag);
		System.out.println(relativePath);
		return mapping.findForward("");
	}
}
