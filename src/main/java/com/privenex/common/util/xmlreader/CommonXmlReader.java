/*
 * Loads resources/common_para.xml through XmlReader and replaces Paras.commonCache with a map from
 * each para element's ID attribute to its Name attribute. A failure while reading the elements is
 * logged and rethrown, and the previous cache is left in place.
 */
package com.privenex.common.util.xmlreader;

import com.privenex.common.util.Paras;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CommonXmlReader {
	
	/**
	 * 读信息
	 * @throws Exception 
	 */
	public void read() throws Exception{
		XmlReader xmlReader = new XmlReader("resources/common_para.xml", XmlReader.USE_CLASSLOADER);
		Document dom = xmlReader.getDom();
		try {
			Element root = dom.getDocumentElement();	
			Element[] objects = xmlReader.getElements(root, "para"); //得到para节点数组
			HashMap common = new HashMap();
			for (int i = 0; i < objects.length; i++) {
				// When two para elements share an ID, the later one's Name overwrites the earlier
				// one.
				common.put( objects[i].getAttribute("ID"), objects[i].getAttribute("Name") );
			}
			Paras.commonCache = common;
			System.out.println("读取common_para.xml信息成功！");
		} catch (Exception e) {
			System.out.println("读取common_para.xml信息失败！");
			e.printStackTrace();
			throw e;
		}
	}
	
}
