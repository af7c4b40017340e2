/*
 * Builds Paras.inputCache from resources/input_para.xml. Each para element's ID maps to a map of
 * all its other attributes, with lowercased names and the values as written. The new cache
 * replaces the old one only after every element has been read, and a failure is logged and
 * rethrown.
 */
package com.privenex.common.util.xmlreader;

import com.privenex.common.util.Paras;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class WebInputXmlReader {

	public void read() throws Exception{
		XmlReader xmlReader = new XmlReader("resources/input_para.xml", XmlReader.USE_CLASSLOADER);
		Document dom = xmlReader.getDom();
		
		HashMap inputCache = new HashMap();
		try {
			Element root = dom.getDocumentElement();	
			Element[] objects = xmlReader.getElements(root, "para"); //得到para节点数组
			String paraID = null;
			String paraName = null;
			HashMap paraMap = null;
			for (int i = 0; i < objects.length; i++) {
				paraID = objects[i].getAttribute("ID");
				paraName = objects[i].getAttribute("Name");
				
				paraMap = new HashMap();
				NamedNodeMap attrs = objects[i].getAttributes();
				for(int j=0; j<attrs.getLength(); j++){
					Node node = attrs.item(j);
					String attrName = node.getNodeName();
					// ID is already the outer key, so it and Name are skipped. The comparison is
					// case-sensitive, so an attribute spelled "id" is kept. Example: ID="p1"
					// Name="n" MaxLength="10" gives p1 -> {maxlength=10}.
					if(attrName.equals("ID") || attrName.equals("Name")){
						continue;
					}
					// Lowercasing makes attribute names that differ only in case share one key,
					// and one value overwrites the other.
					paraMap.put(attrName.toLowerCase(), node.getNodeValue());
				}
				inputCache.put(paraID, paraMap);
			}
			Paras.inputCache = inputCache;
			System.out.println("读取input_para.xml信息成功！");
		} catch (Exception e) {
			System.out.println("读取input_para.xml信息失败！");
			e.printStackTrace();
			throw e;
		}
	}

}
