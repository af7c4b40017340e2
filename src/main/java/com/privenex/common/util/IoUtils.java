/*
 * Static and instance helpers for files: deleting, reading and writing whole files, joining and
 * normalising paths, and splitting names into directory, file name and extension. The delete,
 * write and read methods that take a base directory first pass the target through checkInside.
 * checkInside compares canonical paths and rejects a target that resolves outside that directory.
 * The random-name helpers build upload names that getRealFile can reverse.
 */
package com.privenex.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class IoUtils {

	public static final String IMAGE_FILE_NAME="jpg,jpeg,png,gif,";

	public static final String FILE_SEPARATOR="/";

	public IoUtils() {
	}

	/**
	 * When locate is given and the target falls outside it, nothing is deleted and no error is
	 * reported; when locate is null, the path is used as given.
	 */
	public static void rmPath(String locate,String path) {
		File file=new File(locate,path);
		if (locate!=null) {
			try {
				checkInside(new File(locate),file);
			} catch (IOException e) {
				return;
			}
		}
		if (file.exists())
			file.delete();
	}

	private static void checkInside(File base,File target) throws IOException {
		String basePath=base.getCanonicalPath();
		String targetPath=target.getCanonicalPath();
		// Adding the separator stops a sibling such as /data/upload2 from matching the base
		// /data/up; the base itself is still accepted.
		String prefix=basePath.endsWith(File.separator) ? basePath : basePath+File.separator;
		if (!targetPath.equals(basePath)&&!targetPath.startsWith(prefix))
			throw new IOException("File is outside of directory "+base.getPath()+": "+target.getPath());
	}

	public static void rmPath(String path) {
		File file=new File(path);
		if (file.exists())
			file.delete();
	}

	public String[] getDirFiles(String path) {
		File file=new File(path);
		if (file.isDirectory())
			return file.list();
		return new String[0];
	}

	/**
	 * combines paths
	 *
	 * @param basedir
	 *            String
	 * @param value
	 *            String
	 * @return String
	 */
	public String combineDir(String basedir,String value,String def_val) {
		String rst=combineFile(basedir,value,def_val);
		if (!rst.endsWith("/"))
			rst=rst+"/";
		return rst;
	}

	/**
	 * combines files
	 *
	 * @param basedir
	 *            String
	 * @param value
	 *            String
	 * @return String
	 */
	public String combineFile(String basedir,String value,String def_val) {
		// Example: basedir /srv and value img/a.png give /srv/img/a.png; a value starting with /
		// is kept whole; a blank value falls back to def_val.
		String rst=def_val;
		basedir=formatFilePath(basedir);
		if (basedir!=null&&!basedir.endsWith("/"))
			basedir=basedir+"/";
		if (value!=null&&value.trim().length()>0) {
			if (basedir==null) {
				rst=value;
			} else if (value.startsWith("/")) {
				rst=value;
			} else {
				rst=basedir+value;
			}
		}
		return formatFilePath(rst);
	}

	/**
	 * formats file or path name
	 *
	 * @param f
	 *            String
	 * @return String
	 */
	public String formatFilePath(String f) {
		if (f==null)
			return null;
		java.io.File x=new java.io.File(f);
		// Relative names resolve against the working directory, and backslashes become forward
		// slashes so that the / checks in combineFile work.
		return x.getAbsolutePath().replace('\\','/');
	}

	/**
	 * check dir existing
	 *
	 * @param path
	 *            String
	 * @return boolean: true - success
	 */
	public static boolean checkDirExists(String path,boolean write) {
		File p=new File(path);
		if (p.exists()&&p.isDirectory()) // exists
		return true;
		else if (!write) // not exists
		return false; // return
		// otherwise write is true, so try to create it
		if (!p.mkdirs()) {
			System.err.println("can't create dir: "+p);
			return false;
		}
		return true;
	}

	/**
	 * write binary file
	 *
	 * @param filepath
	 *            String
	 * @param filename
	 *            String
	 * @param filecontent
	 *            byte[]
	 * @throws IOException
	 */
	public static void writeBinFile(String filepath,String filename,byte[] filecontent,boolean write)
					throws IOException {
		String file_name=filepath+"/"+filename;
		File f=new File(file_name);
		checkInside(new File(filepath+"/"),f);
		// When write is true the file is always overwritten; when it is false the file is written
		// only if it is absent, and an existing file is left unchanged.
		if (write) {
			FileOutputStream fos=new FileOutputStream(f);
			try {
				fos.write(filecontent);
			} finally {
				fos.close();
			}
		}
		if (!write&&!f.exists()) {
			FileOutputStream fos=new FileOutputStream(f);
			try {
				fos.write(filecontent);
			} finally {
				fos.close();
			}
		}
	}

	/**
	 * write binary file
	 *
	 * @param filepath
	 *            String
	 * @param filename
	 *            String
	 * @param filecontent
	 *            byte[]
	 * @throws IOException
	 */
	public static void writeBinFile(String filepath,String filename,byte[] filecontent)
					throws IOException {
		String file_name=filepath+"/"+filename;
		File f=new File(file_name);
		checkInside(new File(filepath+"/"),f);
		FileOutputStream fos=new FileOutputStream(f);
		try {
			fos.write(filecontent);
		} finally {
			fos.close();
		}
	}

	/**
	 * read binary file
	 *
	 * @param filepath
	 *            String
	 * @param filename
	 *            String
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] readFile(String filepath,String filename) throws IOException {
		// filepath and filename are joined with no separator, so filepath may end in a name
		// prefix, and in that case the base is its parent directory. Example: /data/up/img_ plus
		// 1.png reads /data/up/img_1.png and checks it against /data/up.
		File file=new File(filepath+filename);
		String dir=String.valueOf(filepath);
		File base=(dir.length()==0||dir.endsWith("/")||dir.endsWith(File.separator))
				? new File(dir)
				: new File(dir).getAbsoluteFile().getParentFile();
		checkInside(base,file);
		FileInputStream fis=new FileInputStream(file);
		byte[] buffer=new byte[1024];
		BufferedInputStream bis=new BufferedInputStream(fis);
		ArrayList fout=new ArrayList(); // byte[]列表，每行一维
		int len=0;
		int cl=0; // Blob长度
		try {
		while ((len=bis.read(buffer,0,1024))!=-1) {
			cl+=len;
			// buffer is reused on each read, so full chunks are cloned and short ones are copied
			// at their real length; cl sums the total size for the final array.
			if (len==1024)
				fout.add(buffer.clone());
			else { // 截取buffer的有用长度
				byte[] tbuf=new byte[len];
				for (int j=0; j<len; j++) {
					tbuf[j]=buffer[j];
				}
				fout.add(tbuf);
			}
		}
		} finally {
			bis.close();
		}
		// 将byte[]按顺序连接起来作为Blob的内容
		byte[] blobResult=new byte[cl];
		byte[] b=(byte[])null;
		cl=0;
		// The second pass copies the chunks in order into one array of exactly cl bytes.
		for (int i=0; i<fout.size(); i++) {
			b=(byte[])fout.get(i);
			for (int j=0; j<b.length; j++)
				blobResult[j+cl]=b[j];
			cl+=b.length;
		}
		return blobResult;
	}

	public static String getRandomFile(String fileName) {
      // A random number and __ are put in front of the name; getRealFile strips everything through
      // the first __, so a.txt becomes something like 123__a.txt and then a.txt again.
      return String.valueOf(Math.abs(new Random().nextInt()))+"__"+fileName;
  }

	public static String getRandomFileName(String fileName) {
    int random=Math.abs(new Random().nextInt());
    // The name must contain a dot; the extension keeps its dot, so photo.JPG gives a number
    // followed by .JPG.
    String extName=fileName.substring(fileName.lastIndexOf("."));

    return String.valueOf(random)+extName;
	}

  public static String getRealFile (String randomFile) {
      int pos=randomFile.indexOf("__");
      return randomFile.substring(pos+2);
  }
	
	
	 public static String getExtendFileName(String fileName) {
    if (fileName==null) {
      return null;
    }
    // The last dot wins: a.tar.gz gives gz, which is returned without the dot.
    int index=fileName.lastIndexOf('.');
    if (index==-1) {
      return null;
    }
    else {
      return fileName.substring(index+1);
    }
	}

	public static boolean isImageFile(String fileName) {
		int index;

    String extendFileName=getExtendFileName(fileName);
    if (extendFileName==null) {
      return false;
    }
    // Commas on both sides force a whole-token match, so png matches but pn or ng do not; the
    // check ignores case.
    index=(","+IMAGE_FILE_NAME).indexOf(","+extendFileName.toLowerCase()+",");
    if (index==-1) {
      return false;
    }
    else {
      return true;
    }
	}

	/**
	 * 在文件路径中分解出文件名
	 *
	 * @param filePath
	 *            String 文件路径
	 * @return String 文件名
	 */
	public static String getFileName(String filePath) {
    if (filePath==null) {
      return null;
    }
    // Only / counts as a separator; a path without one gives null, not the name itself.
    int index=filePath.lastIndexOf(FILE_SEPARATOR);
    if (index!=-1) {
      return filePath.substring(index+1);
    }
    else  {
      return null;
    }
	}

	/**
	 * 在文件路径中分解出文件目录路径
	 *
	 * @param filePath
	 *            String 文件路径
	 * @return String 文件目录路径
	 */
	public static String getFileDirPath(String filePath) {
    if (filePath==null) {
      return null;
    }
    int index=filePath.lastIndexOf(FILE_SEPARATOR);
    if (index!=-1) {
      // Example: a/b/c.txt gives a/b, and /x gives an empty string.
      return filePath.substring(0,index);
    }
    else  {
      return null;
    }
	}


}
