/*
 * Loads resources/sys_para.xml into Paras.selCache, merging into an existing map rather than
 * replacing it. Each para ID maps to a String[n][2] holding the Code and Name of its Item elements
 * in order. ID + "_default" maps to the set of codes whose default attribute is exactly "1".
 * Failures are logged and rethrown.
 */
package com.privenex.common.util.xmlreader;

import com.privenex.common.util.Paras;

import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WebSelXmlReader {

	public void read() throws Exception{
		XmlReader xmlReader = new XmlReader("resources/sys_para.xml", XmlReader.USE_CLASSLOADER);
		Document dom = xmlReader.getDom();
		
		HashMap selCache = null;
		// Reusing the existing map keeps entries from earlier loads and overwrites IDs present
		// again. Because the map is changed in place, new entries are visible before the loop ends
		// and stay there if it fails partway.
		if(Paras.selCache == null ){
			selCache = new HashMap();
		} else{
			selCache = Paras.selCache;
		}
		
		try {
			Element root = dom.getDocumentElement();	
			Element[] objects = xmlReader.getElements(root, "para"); //得到para节点数组
			String paraID = null;
			String paraName = null;
			String def = null;
			String[][] codeArr = null;
			HashSet codeSet = null;
			for(int i=0; i<objects.length; i++){
				paraID = objects[i].getAttribute("ID");
				paraName = objects[i].getAttribute("Name");
				codeSet = new HashSet();
				
				Element[] items = xmlReader.getElements(objects[i], "Item"); //得到Item节点数组
				codeArr = new String[items.length][2];
				for(int j=0; j<items.length; j++){
					String code = items[j].getAttribute("Code");
					String text = items[j].getAttribute("Name");
					codeArr[j][0] = code;
					codeArr[j][1] = text;
					def = items[j].getAttribute("default");
					// Only the exact value "1" marks a default. Several items can be defaults, so
					// the codes are collected in a set.
					if(def != null && def.equals("1")){ //默认选中的值
						codeSet.add(code);
					}
				}
				selCache.put(paraID, codeArr);
				selCache.put(paraID + "_default", codeSet);
			}
			Paras.selCache = selCache;
			System.out.println("读取sys_para.xml信息成功！");
		} catch (Exception e) {
			System.out.println("读取sys_para.xml信息失败！");
			e.printStackTrace();
			throw e;
		}
	}

}
