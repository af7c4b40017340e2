/*
 * Checks a signed text taken from the data pool under "_signText" and then confirms that the
 * signed content still matches the pool. Verify passes the text's GBK bytes to NetSignServer for
 * attached verification. Only when getLastErrnum reports 0 does it hand the recovered plain text
 * to parserJSXML, which compares each element found for //data with the pool entry named after it.
 */
package com.privenex.security;

import com.infosec.NetSignServer;
import com.privenex.common.util.XMLUtil;
import com.privenex.pool.DataPool;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom.Document;
import org.jdom.Element;

public class sign {
	public static boolean Verify(DataPool pool) throws Exception{
		String signtext = pool.getString("_signText");
		// A missing or empty signature is treated as a pass, and no verification is attempted.
		if(signtext ==null || signtext.length() ==0 ){
			return true;
		}
		NetSignServer signServer = new NetSignServer();
		String signature = (String) pool.get("_signText");
		byte[] s64code;
		try {
			s64code = signature.getBytes("GBK");
			signServer.NSAttachedVerify(s64code);
		} catch (Exception e) {
			// Any exception from encoding or verification yields false instead of propagating.
			e.printStackTrace();
			return false;
		}
		int ret = signServer.getLastErrnum();

		// only a successfully verified signature is compared against the pool
		if (ret == 0) {
			String _signText = new String(signServer.NSGetPlainText());
			parserJSXML(pool,_signText);
			return true;
		}
		return false;
	}
	private static void parserJSXML(DataPool pool, String xml) throws Exception {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = docBuilderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
			throw ex;
		}
		Document doc = null;
		byte[] buf = xml.getBytes();
		ByteArrayInputStream sbis = new ByteArrayInputStream(buf);

		
		doc = XMLUtil.getDocumentByXMLFile(sbis);
		Element rootElm = doc.getRootElement();
		String expression = "//data";	
		List list = XMLUtil.getChildNodes(doc,expression);		
		
		for(int i=0;i<list.size();i++){
			Element sel = (Element)list.get(i);	
			// One mismatch throws out of Verify, so a true result means every listed element
			// matched its pool value.
			if(!(pool.get(sel.getName())).equals(sel.getText())){
				throw new Exception("数据可能被修改");
			}
		}
		
	}
}
