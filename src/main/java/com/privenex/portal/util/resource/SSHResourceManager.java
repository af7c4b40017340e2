/*
 * Provides the same file operations as the local manager, but on a remote server over SFTP using
 * j2ssh. Each public operation first rejects ".." segments with leavesBase, then opens a fresh
 * password-authenticated connection via getSshConnection, runs its SFTP calls, and disconnects in
 * a finally block; no connection is reused. Server, credentials and the two remote roots are read
 * from properties per instance. The server, credentials and permanent root have setters; the temp
 * root does not.
 */
package com.privenex.portal.util.resource;

import com.sshtools.j2ssh.SftpClient;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolState;
import com.sshtools.j2ssh.authentication.PasswordAuthenticationClient;
import com.sshtools.j2ssh.transport.ConsoleKnownHostsKeyVerification;
import com.privenex.common.util.ReadProperties;
import com.privenex.engine.util.WorkflowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 对文件资源服务器的操作实现
 */
public class SSHResourceManager implements ResourceManager {

	private String server = ReadProperties.getString("resource.ssh.server"); // 资源服务器

	private String user = ReadProperties.getString("resource.ssh.user"); // ssh用户名称

	private String password = ReadProperties.getString("resource.ssh.password"); // ssh密码

	/**
	 * Remote paths are plain string joins with "/" and are never canonicalized, so leavesBase is
	 * the only check on the relative parts.
	 */
	private String resourcePath = ReadProperties.getString("resource.ssh.path"); // 资源文件的根路径

	private String temp_resourcePath = ReadProperties
			.getString("resource.ssh.temp.path"); // 资源文件的根路径临时文件目录

	public String getServer() {
		return server;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 将远程资源文件读取到输出流中
	 * 
	 * @param relativePath
	 *            远程文件相对路径（相对于资源的根路径）
	 * @param fileName
	 *            远程文件名
	 * @param outStream
	 *            输出流
	 */
	public void get(String relativePath, String fileName, OutputStream outStream, String flag) {

		String remoteAbsluteFilePath = null; // 远程文件绝对路径（包括文件名称），flag=1 表示从正式空间下载，否则从临时文件夹中下载

		// Flag "1" downloads from the permanent root and any other value from the temp root; a
		// null flag throws NullPointerException before the try.
		if(flag.equals("1")){
			remoteAbsluteFilePath = resourcePath
			+ ResourceManager.FILE_SEPARATOR + relativePath
			+ ResourceManager.FILE_SEPARATOR + fileName;
		}else{
			remoteAbsluteFilePath = temp_resourcePath
			+ ResourceManager.FILE_SEPARATOR + relativePath
			+ ResourceManager.FILE_SEPARATOR + fileName;
		}

		WorkflowLog
				.userWrite("Get file from ssh server :" + remoteAbsluteFilePath);

		SshClient ssh;

		try {

			// The check sits inside the try, so a rejected path is only printed, and the caller
			// sees an untouched outStream rather than an exception.
			if (leavesBase(relativePath) || leavesBase(fileName)) {
				throw new IllegalArgumentException("Invalid resource path: " + remoteAbsluteFilePath);
			}

			ssh = getSshConnection();

			// A null connection means authentication failed; get then returns without error and
			// without writing anything.
			if (ssh != null) {

				try {
					SftpClient sftp = ssh.openSftpClient();

					sftp.get(remoteAbsluteFilePath, outStream);

					sftp.quit();
				} finally {
					// Disconnecting in finally closes the connection even when the transfer
					// throws.
					ssh.disconnect();
				}
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	/**
	 * 上传文件到资源文件服务器
	 * 
	 * @param inputStream
	 *            上传的输入流
	 * @param relativeTargetPath
	 *            文件路径（相对路径）
	 * @param fileName
	 *            文件名称
	 */
	public void put(InputStream inputStream, String relativeTargetPath,
			String fileName, String flag) {

		String absluteTargetPath = null;

		if(flag.equals("1")){
			absluteTargetPath = resourcePath + ResourceManager.FILE_SEPARATOR
				+ relativeTargetPath;
		}else{
			absluteTargetPath = temp_resourcePath + ResourceManager.FILE_SEPARATOR
				+ relativeTargetPath;
		}

		String fullFileName = absluteTargetPath + ResourceManager.FILE_SEPARATOR
				+ fileName;

		WorkflowLog.userWrite("put ssh server target file :" + fullFileName);

		SshClient ssh;

		try {

			if (leavesBase(relativeTargetPath) || leavesBase(fileName)) {
				throw new IllegalArgumentException("Invalid resource path: " + fullFileName);
			}

			ssh = getSshConnection();

			if (ssh != null) {

				try {
					SftpClient sftp = ssh.openSftpClient();

					// Creates the remote target directory, including missing parents, before the
					// upload.
					sftp.mkdirs(absluteTargetPath);

					sftp.put(inputStream, fullFileName);

					sftp.quit();
				} finally {
					ssh.disconnect();
				}
			}

		} catch (IllegalArgumentException ex) {

			ex.printStackTrace();
		} catch (Exception ex) {

			ex.printStackTrace();
			throw new RuntimeException("put ssh file failed: " + fullFileName, ex);
		}

	}

	/**
	 * 删除指定路径指定名称的文件
	 * 
	 * @param relativeTargetPath
	 *            相对路径
	 * @param fileName
	 *            文件名称
	 */
	public void rm(String relativeTargetPath, String fileName) {

		
		// rm has no flag: it removes the same relative name from both the permanent and the temp
		// roots.
		String absluteTargetPath = resourcePath
				+ ResourceManager.FILE_SEPARATOR + relativeTargetPath;

		String fullFileName = absluteTargetPath
				+ ResourceManager.FILE_SEPARATOR + fileName;
		
		String temp_absluteTargetPath = temp_resourcePath
				+ ResourceManager.FILE_SEPARATOR + relativeTargetPath;

		String temp_fullFileName = temp_absluteTargetPath
			+ ResourceManager.FILE_SEPARATOR + fileName;

		WorkflowLog.userWrite("rm ssh server target file :" + fullFileName);

		SshClient ssh;

		try {

			if (leavesBase(relativeTargetPath) || leavesBase(fileName)) {
				throw new IllegalArgumentException("Invalid resource path: " + fullFileName);
			}

			ssh = getSshConnection();

			if (ssh != null) {

				try {
					SftpClient sftp = ssh.openSftpClient();

					// The permanent copy is removed first. If that rm throws, the temporary copy is
					// still removed.
					try {
						sftp.rm(fullFileName);
					} finally {
						sftp.rm(temp_fullFileName);
					}

					sftp.quit();
				} finally {
					ssh.disconnect();
				}
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * 开启与ssh服务器的连接
	 * 
	 * @return 认证成功时返回连接，否则返回null
	 * @throws Exception
	 */
	private SshClient getSshConnection() throws Exception {

		WorkflowLog.userWrite("Connect to host :" + server);

		SshClient ssh = new SshClient();
		// server is "host" (port 22) or "host:port"; the host key is checked against ~/.ssh/known_hosts
		int colon = server.indexOf(':');
		// For example, "host:2222" splits at index 4 into host "host" and port 2222. A non-numeric
		// port makes parseInt throw, and that exception reaches the calling operation's catch.
		ssh.connect(colon < 0 ? server : server.substring(0, colon), colon < 0 ? 22 : Integer.parseInt(server.substring(colon + 1)), new ConsoleKnownHostsKeyVerification());

		PasswordAuthenticationClient pwd = new PasswordAuthenticationClient();
		pwd.setUsername(user);
		pwd.setPassword(password);

		// Any result other than COMPLETE returns null, and callers then skip their operation.
		int result = ssh.authenticate(pwd);

		// 4 表示认证完成
		if (result == AuthenticationProtocolState.COMPLETE) {

			// The returned connection is open and authenticated; each caller must disconnect it,
			// which they do in finally.
			return ssh;

		} else {

			ssh.disconnect();
			return null;
		}

	}

	public void putFromTMPToReal(String relativeTargetPath, String fileName) {
		String Real_absluteTargetPath = resourcePath + ResourceManager.FILE_SEPARATOR
		+ relativeTargetPath;
		String temp_absluteTargetPath = temp_resourcePath + ResourceManager.FILE_SEPARATOR
		+ relativeTargetPath;
		
		
		
		String real_AbsluteFullPath = Real_absluteTargetPath
			+ ResourceManager.FILE_SEPARATOR + fileName;
		String temp_AbsluteFullPath = temp_absluteTargetPath
		+ ResourceManager.FILE_SEPARATOR + fileName;
	

		WorkflowLog.userWrite("put ssh server target file :" + real_AbsluteFullPath);


		SshClient ssh;

		try {

			if (leavesBase(relativeTargetPath) || leavesBase(fileName)) {
				throw new IllegalArgumentException("Invalid resource path: " + real_AbsluteFullPath);
			}

			ssh = getSshConnection();

			if (ssh != null) {

				try {
					SftpClient sftp = ssh.openSftpClient();

					// Creates the permanent directory so that the target of the rename exists on
					// the server.
					sftp.mkdirs(Real_absluteTargetPath);
					// The move is a server-side rename, so no file content passes through this
					// process.
					sftp.rename(temp_AbsluteFullPath, real_AbsluteFullPath);
					sftp.quit();
				} finally {
					ssh.disconnect();
				}
			}

		} catch (Exception ex) {

			// Unlike put, a failed move is only printed, so the caller is not told whether the
			// file reached the permanent root.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when a segment is exactly "..". For example, "a/../b" splits into
	 * ["a","..","b"] and returns true, while "a..b" stays one segment and returns false; null also
	 * returns false.
	 */
	private static boolean leavesBase(String path) {
		if (path == null) {
			return false;
		}
		// The Java literal "[/\\\\]" is the regex [/\\], which splits on either a forward slash or
		// a backslash.
		String[] segments = path.split("[/\\\\]");
		for (int i = 0; i < segments.length; i++) {
			if ("..".equals(segments[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Standalone run that configures a connection through the setters and uploads one local file,
	 * with flag "1", to test/aaa/bbb/test1.txt under the permanent root.
	 */
	public static void main(String[] args) throws Exception {
		
		SSHResourceManager m = new SSHResourceManager();
		m.setServer("192.168.10.11");
		m.setUser("demo");
		m.setPassword("<password>");
		m.setResourcePath("/home/demo/doc");
		
		System.out.println("start connect");		
		File file = new File("d:/config.xml");
		FileInputStream inputStream = new FileInputStream(file); 
		m.put(inputStream, "test/aaa/bbb", "test1.txt", "1");
		System.out.println("connect success");
		System.out.println("disconnect success");
	}

}
