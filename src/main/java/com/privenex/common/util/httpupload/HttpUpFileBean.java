/*
 * Holds one uploaded file's storage directory, generated id, display name and byte size, and
 * round-trips them through one text token. getFileInfo joins the fields with "*" plus a random
 * marker, and the String constructor parses such a token back, so the upload page can carry its
 * file list between requests.
 */
package com.privenex.common.util.httpupload;

public class HttpUpFileBean {
	
	private String filePath;
	private String fileId;
	private String fileName;
	private int fileSize;
	
	private final String seperator = "*";
	
	private String random;
	
	public HttpUpFileBean() {
		random = String.valueOf(Math.round(Math.random() * 100000));
	}
	
	/**
	 * Example: "a*42k1*42x.txt*4210*42" first splits into [a, 42k1, 42x.txt, 4210, 42], giving
	 * marker "42"; splitting on "*42" then yields path a, id k1, name x.txt, size 10.
	 */
	public HttpUpFileBean(String file_info) {
		String[] strs = file_info.split("[*]");
		if (strs != null) {
			// the last segment is the random marker that follows each separator
			random = strs[strs.length - 1];
			strs = file_info.split("[*]" + random);
			
			this.filePath = strs[0];
			this.fileId = strs[1];
			this.fileName = strs[2];
			this.fileSize = Integer.parseInt(strs[3]);
			
			// A fresh marker is drawn so the next getFileInfo output need not reuse the parsed
			// one.
			random = String.valueOf(Math.round(Math.random() * 100000));
		}
	}
	
	public String getFileId() {
		return fileId;
	}
	public String getFileName() {
		return fileName;
	}
	public String getFilePath() {
		return filePath;
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Integer division rounds down, so 1500 bytes gives 1.
	 */
	public int getFileSize_K() {
		return fileSize / 1024;
	}

	public int getFileSize_B() {
		return fileSize;
	}

	public int getFileSize_M() {
		return fileSize / (1024 * 1024);
	}
	public void setFileId(String id) {
		this.fileId = id;
	}

	public void setFileName(String name) {
		this.fileName = name;
	}

	public void setFilePath(String path) {
		this.filePath = path;
	}

	public void setFileSize(int size) {
		this.fileSize = size;
	}
	
	public String getFileFullPath() {
		return filePath + "/" + fileId;
	}
	
	public String getFileInfo() {
		return filePath + seperator + random + fileId + seperator + random + fileName + seperator + random 
		+ fileSize + seperator + random;
	}
}
