/*
 * Handles attachments for a Struts page in four tasks chosen by the task value: opening the upload
 * page, storing an uploaded file, deleting one and streaming an image. Storage and retrieval go
 * through the ResourceManager bean from the Spring context, with per-module limits and the base
 * directory read from HttpUploadConfig. The page's current file list is not kept on the server; it
 * is posted back as file_info tokens, rebuilt into HttpUpFileBean objects, edited and set again as
 * the file_list request attribute for the "fileupload" forward.
 */
package com.privenex.common.util.httpupload;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.IoUtils;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.portal.util.resource.ResourceManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class HttpUploadAction extends ActiveAction {
	
	static String FUNCTION_OPEN_UPLOAD_PAGE = "open_upload";
	static String FUNCTION_UPLOAD_FILE = "upload_file";
	static String FUNCTION_DELETE_FILE = "delete_file";
	static String FUNCTION_SHOW_IMAGE = "show_img";

	/**
	 * A missing or blank task goes to the error page, and any exception from a handler is printed
	 * and turned into an error page carrying its message.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
		
		if (task == null || task.equals("")) {
			return forwardErrorPage(request, mapping, "Task parameter does not exist in request ");
		}
		else {
			try {
				if (task.equals(FUNCTION_OPEN_UPLOAD_PAGE)) {
					return openUpLoad(mapping, form, request, response, user);
				}
				else if (task.equals(FUNCTION_UPLOAD_FILE)) {
					return upLoadFile(mapping, form, request, response, user);
				}
				else if (task.equals(FUNCTION_DELETE_FILE)) {
					return deleteFile(mapping, form, request, response, user);
				}
				else if (task.equals(FUNCTION_SHOW_IMAGE)) {
					return showImage(mapping, form, request, response, user);
				}
				else {
					return forwardErrorPage(request, mapping, "Can't match the task parameter[task=" + task + "]");
				}
			}catch(Exception e) {
				e.printStackTrace();
				return forwardErrorPage(request, mapping, e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Fills the form with the module's save path, file count, size and type limits, and starts
	 * with an empty file list.
	 */
	private ActionForward openUpLoad(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
		HttpUploadForm uploadForm = (HttpUploadForm) form;
		String module = uploadForm.getModule();
		HttpUploadConfig config = new HttpUploadConfig(module);
				
		uploadForm.setRelativePath(config.getSavePath());
		uploadForm.setFileNumber(config.getFileNumber());
		uploadForm.setFileSize(config.getFileSize());
		uploadForm.setFileType(config.getFileTypes());
		
		request.setAttribute("file_list", new ArrayList(0));
		
		return mapping.findForward("fileupload");
	}
	
	/**
	 * The size check and the path check both run before rsMgr.put, so a rejected file is never
	 * written.
	 */
	private ActionForward upLoadFile(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
		HttpUploadForm uploadForm = (HttpUploadForm) form;
		
		String[] fileInfo = request.getParameterValues("file_info");
		
		FormFile attach = uploadForm.getAttach();
		
		// A configured size of 0 means no limit; otherwise the limit is in megabytes and converted
		// to bytes, e.g. 2 becomes 2097152.
		if (uploadForm.getFileSize() != 0) {
			ActionForward fileSizeForward = checkFileSize(request, mapping, ((uploadForm.getFileSize() * 1024 * 1024)), attach.getFileSize());
			if (fileSizeForward != null) {
				return fileSizeForward;
			}
		}
		String attachId = KeyGen.getKey("http_upload", 8);
		
		String relativePath = uploadForm.getRelativePath();
		relativePath = relativePath + "/" + getDateFormat(new Date (), "yyyyMMdd");
		
		ApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(this.getServlet().getServletContext());
		ResourceManager rsMgr = (ResourceManager)appContext.getBean("ResourceManager");
		
		HttpUpFileBean fileBean = new HttpUpFileBean();
		fileBean.setFileId(attachId);
		fileBean.setFileName(uploadForm.getFileName());
		fileBean.setFilePath(relativePath);
		fileBean.setFileSize(attach.getFileSize());
		
		HttpUploadConfig config = new HttpUploadConfig(uploadForm.getModule());
		// The canonical target must fall under the module's configured save path, otherwise the
		// upload is refused.
		if (!isInsideDir(new File(config.getSavePath() + "/"), new File(fileBean.getFileFullPath(), uploadForm.getFileName()))) {
			return forwardErrorPage(request, mapping, "Invalid upload path");
		}
		
		rsMgr.put(attach.getInputStream(), fileBean.getFileFullPath(), uploadForm.getFileName(), "1");
		
		// Earlier uploads come back as file_info tokens; the new file is appended last.
		ArrayList file_list = new ArrayList();
		if (fileInfo != null) {			
			for (int i = 0; i < fileInfo.length; i++) {
				String _info = fileInfo[i];
				HttpUpFileBean _fileBean = new HttpUpFileBean(_info);					
				file_list.add(_fileBean);
			}				
		}
		
		file_list.add(fileBean);
		
		request.setAttribute("file_list", file_list);
		
		return mapping.findForward("fileupload");
	}
	
	private ActionForward deleteFile(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
		
		String delFileId = request.getParameter("del_file_id");
		String[] fileInfo = request.getParameterValues("file_info");
		
		HttpUploadForm uploadForm = (HttpUploadForm) form;
		HttpUploadConfig config = new HttpUploadConfig(uploadForm.getModule());
		File baseDir = new File(config.getSavePath() + "/");
		
		ArrayList file_list = new ArrayList();
		// Every entry whose id equals del_file_id is dropped from the list and its stored file
		// removed; with no del_file_id every entry is kept.
		if (fileInfo != null) {			
			for (int i = 0; i < fileInfo.length; i++) {
				String _info = fileInfo[i];
				HttpUpFileBean _fileBean = new HttpUpFileBean(_info);	
				if (!_fileBean.getFileId().equals(delFileId)) {
					file_list.add(_fileBean);
				}
				else {
					// the file was stored through the ResourceManager (its root + path/id/name): remove it there
					File _file = new File(_fileBean.getFileFullPath(), _fileBean.getFileName());
					// A matching file outside the configured save path is left in storage but
					// still dropped from the list.
					if (isInsideDir(baseDir, _file)) {
						ResourceManager rsMgr = (ResourceManager) WebApplicationContextUtils.getWebApplicationContext(this.getServlet().getServletContext()).getBean("ResourceManager");
						rsMgr.rm(_fileBean.getFileFullPath(), _fileBean.getFileName());
					}
				}
			}				
		}
		
		request.setAttribute("file_list", file_list);
		
		return mapping.findForward("fileupload");
	}
	
	/**
	 * Returns null after writing the image to the response, so Struts renders no forward.
	 */
	private ActionForward showImage(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
		
		String filePath = request.getParameter("file_path");
		
		// Non-image paths, or ones with a ".." segment, get an error image forward instead of file
		// data.
		if (!IoUtils.isImageFile(filePath) || hasParentSegment(filePath)) {
			return new ActionForward("/includes/images/error.gif");
		}
		
		String fileName = IoUtils.getFileName(filePath);
		String fileDirPath = IoUtils.getFileDirPath(filePath);

		String extFileName = IoUtils.getExtendFileName(fileName);
		
	    ApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(this.getServlet().getServletContext());
	    ResourceManager rsMgr = (ResourceManager)appContext.getBean("ResourceManager");
				
		// The extension becomes the MIME subtype, e.g. photo.png is sent as image/png.
		response.setContentType("image/" + extFileName);

		response.setHeader("Content-Disposition", "inline; filename=" + fileName);

        rsMgr.get(fileDirPath, fileName, response.getOutputStream(), "1");
		
		return null;
	}
	
	/**
	 * Returns null when size is within max (equal passes); otherwise an error forward whose
	 * message states the limit in whole megabytes, e.g. 2097152 bytes shows 2.
	 */
	private ActionForward checkFileSize(HttpServletRequest request, ActionMapping mapping, long max, long size) throws Exception {
		ActionForward forward = null;
		if (size > max) {
			max = max / (1024 *1024);
			forward = forwardErrorPage(request, mapping, "上传文件大小超过" + max + "M!");
		}
		
		return forward;
	}	
	
	/**
	 * Canonical paths resolve ".", ".." and links before comparing; the trailing separator keeps
	 * /data/up from matching /data/upload/x, and the base directory itself does not count as
	 * inside.
	 */
	private boolean isInsideDir(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * Splits on both slash and backslash so "a\..\b" is caught as well as "a/../b"; a name such as
	 * "a..b" passes.
	 */
	private boolean hasParentSegment(String path) {
		String[] parts = path.split("[/\\\\]");
		for (int i = 0; i < parts.length; i++) {
			if ("..".equals(parts[i])) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A new formatter per call, because SimpleDateFormat instances are not thread-safe to share.
	 */
	private String getDateFormat(Date date, String format) {
		SimpleDateFormat myFmt = new SimpleDateFormat(format);

		return myFmt.format(date);
	}
	
}
