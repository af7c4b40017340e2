/*
 * Tracks one pair: a .vda source file and the JSP generated from it, both resolved under an
 * application root. needReConvert compares the .vda's modification time with the time recorded at
 * the last successful conversion. convertVda2Jsp regenerates the JSP through JspModel and records
 * the new time.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.page.view.jsp.JspModel;

import java.io.File;
import java.io.FileOutputStream;

public class VdaJspBean {
	private String vdaName = null;

	private String jspName = null;

	private String vdaRealPath = null;
	
	private String jspRealPath = null;
	
	/**
	 * Stays zero until a conversion succeeds, so a bean built only by the constructor reports a
	 * stale JSP whenever the .vda exists.
	 */
	private long vdaLastModified = 0;
	
	public long getVdaLastModified() {
		return vdaLastModified;
	}

	public void setVdaLastModified(long vdaLastModified) {
		this.vdaLastModified = vdaLastModified;
	}

	public String getVdaName() {
		return vdaName;
	}

	public void setVdaName(String vdaName) {
		this.vdaName = vdaName;
	}

	public String getJspName() {
		return jspName;
	}

	public void setJspName(String jspName) {
		this.jspName = jspName;
	}
	
	public String getVdaRealPath() {
		return vdaRealPath;
	}

	public void setVdaRealPath(String vdaRealPath) {
		this.vdaRealPath = vdaRealPath;
	}

	public String getJspRealPath() {
		return jspRealPath;
	}

	public void setJspRealPath(String jspRealPath) {
		this.jspRealPath = jspRealPath;
	}

	/**
	 * 判断是否需要重新解析
	 * 
	 * @return
	 */
	public boolean needReConvert() {
		File vdaFile = new File(this.vdaRealPath);
		// With no source file there is nothing to convert, so any existing JSP is kept.
		if(!vdaFile.exists()) {
			return false;
		} else {
			File jspFile = new File(this.jspRealPath);
			if(!jspFile.exists()) {
				return true;
			} else {
				// Any difference counts, not just a newer time, so restoring an older .vda also
				// triggers regeneration.
				if(this.vdaLastModified==vdaFile.lastModified()) {
					return false;
				} else {
					return true;
				}
			}
		}
	}
	
	public VdaJspBean(String appRootRealPath,String vdaName,String jspName) {
		this.vdaName = vdaName;
		this.vdaRealPath = appRootRealPath + "/" + vdaName;
		this.jspName = jspName;
		this.jspRealPath = appRootRealPath + "/" + jspName;
	}
	
	public void convertVda2Jsp() {
		JspModel jsp=new JspModel(null,"cn");
		jsp.setXMLFile(this.vdaRealPath);
		jsp.setFileName(this.vdaName);
		
		FileOutputStream fs = null;
		try {
			File jspFile = new File(this.jspRealPath);
			// The path is split on '/', the separator the constructor inserts; missing parent
			// folders are created before the file is written.
			String folderPath = this.jspRealPath.substring(0,this.jspRealPath.lastIndexOf("/"));			
			File folder=new File(folderPath);
			if(!folder.exists()) {
				folder.mkdirs();
			}
			jsp.parseFromXML();
			fs = new FileOutputStream(jspFile);
			// The generated JSP text is written in GBK encoding.
			fs.write(jsp.getJsp().getBytes("GBK"));
		}
		catch (Exception e) {
			e.printStackTrace();
			// On failure the timestamp is left unchanged, so the next needReConvert call asks for
			// conversion again.
			return;
		}finally {
			if(fs!=null) {
				try {
					fs.close();
				} catch (Exception ignored) {
				}
			}
		}
		
		// Records the source time that needReConvert will compare against next.
		File vdaFile = new File(this.vdaRealPath);
		if(vdaFile.exists()) {
			this.vdaLastModified = vdaFile.lastModified();
		}
	}
}
