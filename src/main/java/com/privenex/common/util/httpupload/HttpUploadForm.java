package com.privenex.common.util.httpupload;

import com.privenex.common.bean.FormBean;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class HttpUploadForm extends FormBean{
	/**
	 * Field serialVersionUID
	 */
	private static final long serialVersionUID = -5276369653024935797L;
	
	private String module;
	private int fileSize;
	private int fileNumber;
	private String fileType;
	
	/**
	 * 已经上传的附件
	 */
	private ArrayList upFileList;
	
	public void reset(ActionMapping mapping,
			HttpServletRequest request) {
	}

	private FormFile attach = null;
	
	private String fileName;
	
	private String relativePath;
	
	/**
	 * @return Returns the fileNumber.
	 */
	public int getFileNumber() {
		return fileNumber;
	}
	
	public String getFileNumberStr() {
		
		return String.valueOf(this.fileNumber);
	}
	
	/**
	 * @return Returns the fileSize.
	 */
	public int getFileSize() {
		return fileSize;
	}
	
	public String getFileSizeStr() {		
		return String.valueOf(this.fileSize);
	}
	
	/**
	 * @return Returns the fileType.
	 */
	public String getFileType() {
		return fileType;
	}
	/**
	 * @return Returns the module.
	 */
	public String getModule() {
		return module;
	}
	/**
	 * @return Returns the upFileList.
	 */
	public ArrayList getUpFileList() {
		return upFileList;
	}
	/**
	 * @param num The fileNumber to set.
	 */
	public void setFileNumber(int num) {
		this.fileNumber = num;
	}
	/**
	 * @param size The fileSize to set.
	 */
	public void setFileSize(int size) {
		this.fileSize = size;
	}
	/**
	 * @param type The fileType to set.
	 */
	public void setFileType(String type) {
		this.fileType = type;
	}
	/**
	 * @param name The module to set.
	 */
	public void setModule(String name) {
		this.module = name;
	}
	/**
	 * @param list The upFileList to set.
	 */
	public void setUpFileList(ArrayList list) {
		this.upFileList = list;
	}
	/**
	 * @return Returns the attach.
	 */
	public FormFile getAttach() {
		return attach;
	}
	/**
	 * @param file The attach to set.
	 */
	public void setAttach(FormFile file) {
		this.attach = file;
	}
	
	
	/**
	 * @return Returns the fileName.
	 */
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * @param name The fileName to set.
	 */
	public void setFileName(String name) {
		this.fileName = name;
	}
	
	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}


	
}
