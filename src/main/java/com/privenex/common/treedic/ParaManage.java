/*
 * Reads and writes string parameters in EHub.ini under the working directory, keeping the loaded
 * Properties in the static aaa so the file is read only while aaa is null. It also writes and
 * reads one serialized object per file. Every method swallows exceptions and signals failure
 * through its return value.
 */
package com.privenex.common.treedic;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

public class ParaManage {
	// parameter file path
	public static final String strParaFileName = System.getProperty("user.dir")
			+ System.getProperty("file.separator") + "EHub.ini";

	// loaded parameters
	public static Properties aaa = null;

	public static String getPara(String paKey) {
		return getPara(paKey, "");
	}

	public static String getPara(String paKey, String defautlValue) {
		String strKeyValue = "";
		// Any failure, such as a missing file, returns "" rather than defautlValue, because
		// strKeyValue starts as "" and the catch leaves it unchanged.
		try {
			if (aaa == null) {
				FileInputStream in = new FileInputStream(strParaFileName);
				Properties props = new Properties();
				try {
					props.load(in);
				} finally {
					in.close();
				}
				aaa = props;
			}
			strKeyValue = aaa.getProperty(paKey, defautlValue);
		} catch (Exception e) {
		}
		return strKeyValue;
	}

	public static boolean setPara(String paKey, String paValues) {
		try {
			if (aaa == null) {
				// aaa is assigned before load, so if reading fails it stays an empty Properties
				// and later calls never read the file again.
				aaa = new Properties();
				FileInputStream in = new FileInputStream(strParaFileName);
				try {
					aaa.load(in);
				} finally {
					in.close();
				}
			}
			aaa.setProperty(paKey, paValues);
			// The whole property set is written back, replacing the file's previous contents,
			// comments and order.
			FileOutputStream out = new FileOutputStream(strParaFileName);
			try {
				aaa.store(out, "ESS Parameter Management");
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean writeObject(String paFileName, Object paObj) {
		boolean bRslt = false;
		try {
			FileOutputStream fos = new FileOutputStream(paFileName);
			try {
				ObjectOutputStream out = new ObjectOutputStream(fos);
				out.writeObject(paObj);
				out.close();
			} finally {
				fos.close();
			}
			bRslt = true;
		} catch (Exception e) {
		}
		return bRslt;
	}

	public static Object readObject(String paFileName) {
		Object obj = null;
		try {
			FileInputStream istream = new FileInputStream(paFileName);
			try {
				ObjectInputStream in = new ObjectInputStream(istream);
				obj = in.readObject();
				in.close();
			} finally {
				istream.close();
			}
		} catch (Exception e) {
		}
		return obj;
	}
}
