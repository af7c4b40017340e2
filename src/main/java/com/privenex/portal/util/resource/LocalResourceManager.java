/*
 * Reads, writes, deletes and promotes files on the local file system under two configured roots: a
 * permanent one and a temp one. Each method joins root + "/" + relative path + "/" + file name,
 * and isWithin checks that the canonical result stays under that root before any file is touched.
 * put and get choose the root from a flag. rm deletes the same name under both roots.
 * putFromTMPToReal moves a file from the temp tree to the same relative place in the permanent
 * tree.
 */
package com.privenex.portal.util.resource;

import com.privenex.common.util.ReadProperties;
import com.privenex.engine.util.WorkflowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * 操作文件到本地服务器
 */
public class LocalResourceManager implements ResourceManager {

	/**
	 * Read once per instance from properties; setLocalResourcePath can replace the permanent root,
	 * while the temp root is fixed for the instance's lifetime.
	 */
	private String localResourcePath = ReadProperties
			.getString("resource.local.path"); // 资源文件的根路径

	private String temp_localResourcePath = ReadProperties
			.getString("resource.local.temp.path"); // 临时资源文件的根路径
	
	/**
	 * 将本地资源文件读取到输出流中
	 * 
	 * @param relativePath
	 *            文件相对路径（相对于资源的根路径）
	 * @param fileName
	 *            本地文件名
	 * @param outStream
	 *            输出流
	 */
	public void get(String relativePath, String fileName, OutputStream outStream, String flag) {

		String localAbslutePath = null;		
		String localAbsluteFullPath = null;
		String rootPath = null;

		// Flag "1" reads from the permanent root and "0" from the temp root; a null flag throws
		// NullPointerException to the caller, because this test runs before the try.
		if(flag.equals("1")){
			rootPath = localResourcePath;
			localAbslutePath = localResourcePath + ResourceManager.FILE_SEPARATOR
					+ relativePath;
		}else if(flag.equals("0")){
			rootPath = temp_localResourcePath;
			localAbslutePath = temp_localResourcePath + ResourceManager.FILE_SEPARATOR
			+ relativePath;
		}

		localAbsluteFullPath = localAbslutePath
				+ ResourceManager.FILE_SEPARATOR + fileName;

		WorkflowLog.userWrite("get local file :" + localAbsluteFullPath);

		InputStream fis = null;

		try {

			// A relative part such as "../x" that resolves outside the root raises an IOException
			// here, which is caught below and only printed, so nothing is written to outStream.
			if (!isWithin(rootPath, localAbsluteFullPath)) {
				throw new IOException("Path outside resource folder: " + localAbsluteFullPath);
			}

			fis = new FileInputStream(localAbsluteFullPath);
			// The whole file is read into a single array whose size comes from available(), so the
			// full content is held in memory at once.
			byte[] content = new byte[fis.available()];
			fis.read(content);

			outStream.write(content);
			outStream.flush();
			// The caller's stream is closed only on success; if an exception occurs first, it
			// stays open.
			outStream.close();

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception exx) {
				exx.printStackTrace();
			}

		}

	}

	/**
	 * 上传文件到资源文件服务器
	 * 
	 * @param inputStream
	 *            输入流
	 * @param relativeTargetPath
	 *            文件目标相对路径
	 * @param fileName
	 *            文件名称
	 */
	public void put(InputStream inputStream, String relativeTargetPath,
			String fileName, String flag) {

		String localAbslutePath = null;
		String rootPath = null;

		// Unlike get, any flag other than "1", including "0", writes to the temp root.
		if(flag.equals("1")){
			rootPath = localResourcePath;
			localAbslutePath = localResourcePath + ResourceManager.FILE_SEPARATOR
			+ relativeTargetPath;
		}else{
			rootPath = temp_localResourcePath;
			localAbslutePath = temp_localResourcePath + ResourceManager.FILE_SEPARATOR
			+ relativeTargetPath;
		}

		String localAbsluteFullPath = localAbslutePath
				+ ResourceManager.FILE_SEPARATOR + fileName;

		WorkflowLog.userWrite("put local target file :" + localAbsluteFullPath);

		OutputStream fos = null;

		try {

			if (!isWithin(rootPath, localAbsluteFullPath)) {
				throw new IOException("Path outside resource folder: " + localAbsluteFullPath);
			}

			File localDir = new File(localAbslutePath);

			if (!localDir.exists()) {
				localDir.mkdirs();
			}

			fos = new FileOutputStream(localAbsluteFullPath);

			// Copies in 8 KB chunks until read returns -1, so an upload is never held in memory as
			// a whole.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}

		} catch (Exception ex) {

			ex.printStackTrace();
			// Unlike get and rm, a failure is rethrown wrapped in RuntimeException, so the caller
			// learns the upload did not happen.
			throw new RuntimeException("put local file failed: " + localAbsluteFullPath, ex);
		} finally {

			try {

				// The input stream is closed here on success and on failure alike, so the caller
				// hands over ownership of it by calling put.
				if (inputStream != null) {
					inputStream.close();
				}

				if (fos != null) {
					fos.close();
				}

			} catch (Exception exx) {
				exx.printStackTrace();
			}

		}

	}

	/**
	 * 删除指定路径，指定名称的文件
	 * 
	 * @param relativeTargetPath
	 *            资源相对路径（相对于资源的根路径）
	 * @param fileName
	 *            本地文件名
	 * 
	 */
	public void rm(String relativeTargetPath, String fileName) {

		// rm has no flag: it always targets the same relative path and name under both the
		// permanent and the temp roots.
		String localAbslutePath = localResourcePath + ResourceManager.FILE_SEPARATOR
				+ relativeTargetPath;

		String localAbsluteFullPath = localAbslutePath + ResourceManager.FILE_SEPARATOR
				+ fileName;
		
		//temp目录
		String temp_localAbslutePath = temp_localResourcePath + ResourceManager.FILE_SEPARATOR
		+ relativeTargetPath;

		String temp_localAbsluteFullPath = temp_localAbslutePath + ResourceManager.FILE_SEPARATOR
		+ fileName;
		
		WorkflowLog.userWrite("rm local target file :" + localAbsluteFullPath);

		try {

			// Both paths must pass the check; if either fails, neither file is deleted.
			if (!isWithin(localResourcePath, localAbsluteFullPath)
					|| !isWithin(temp_localResourcePath, temp_localAbsluteFullPath)) {
				throw new IOException("Path outside resource folder: " + localAbsluteFullPath);
			}

			File localDir = new File(localAbsluteFullPath);

			// File.delete returns false rather than throwing when the file is absent, so a name
			// present under only one root is still removed from the other.
			localDir.delete();
			
			File temp_localDir = new File(temp_localAbsluteFullPath);

			temp_localDir.delete();

		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	public String getLocalResourcePath() {
		return localResourcePath;
	}

	public void setLocalResourcePath(String localResourcePath) {
		this.localResourcePath = localResourcePath;
	}

	public void putFromTMPToReal(String relativeTargetPath, String fileName) {
		String localAbslutePath = localResourcePath + ResourceManager.FILE_SEPARATOR
		+ relativeTargetPath;
		String temp_localAbslutePath = temp_localResourcePath + ResourceManager.FILE_SEPARATOR
		+ relativeTargetPath;
		String localAbsluteFullPath = localAbslutePath
				+ ResourceManager.FILE_SEPARATOR + fileName;
		String temp_localAbsluteFullPath = temp_localAbslutePath
			+ ResourceManager.FILE_SEPARATOR + fileName;
		

		WorkflowLog.userWrite("put local target file :" + localAbsluteFullPath);


		try {

			if (!isWithin(localResourcePath, localAbsluteFullPath)
					|| !isWithin(temp_localResourcePath, temp_localAbsluteFullPath)) {
				throw new IOException("Path outside resource folder: " + localAbsluteFullPath);
			}

			// Only the permanent target directory is created; the temp file must already exist at
			// the matching relative path.
			File localDir = new File(localAbslutePath);

			if (!localDir.exists()) {
				localDir.mkdirs();
			}

		File temp_file = new File(temp_localAbsluteFullPath);
	
		File real_file = new File(localAbsluteFullPath);
		// renameTo reports failure with false rather than an exception, so it is turned into an
		// IOException, which is then rethrown as a RuntimeException.
		if (!temp_file.renameTo(real_file)) {
			throw new IOException("Move failed: " + temp_localAbsluteFullPath);
		}

		} catch (Exception ex) {

			ex.printStackTrace();
			throw new RuntimeException("move local file failed: " + localAbsluteFullPath, ex);
		} 
	}

	/**
	 * Adds a trailing separator to the canonical root so that root "/data/res" does not accept
	 * "/data/resX/a". For example, "/data/res/a/../../etc/f" canonicalizes to "/data/etc/f", which
	 * lacks the prefix "/data/res/" and so returns false.
	 */
	private static boolean isWithin(String root, String path) throws IOException {
		// getCanonicalPath drops the trailing "/" appended to root, which is why the next lines
		// add the platform separator back.
		String base = new File(root + ResourceManager.FILE_SEPARATOR).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		String target = new File(path).getCanonicalPath();
		return target.startsWith(base);
	}
}
