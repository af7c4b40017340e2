/*
 * Reads the style entries from style_para.xml and publishes them as Paras.styleMap, keyed by ID.
 * Each value is a map with the keys name, cssPath, imgPath and classPath. Paras.isPreview picks
 * how the file is opened: as a classpath stream through getResourceAsStream, or by path through
 * XmlReader's class-loader mode. Opening the file sits inside the try, so load failures are logged
 * and rethrown as well.
 */
package com.privenex.common.util.xmlreader;

import com.privenex.common.util.Paras;

import java.io.InputStream;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 根据配置文件style_para.xml配置信息读取样式以及相关的路径信息
 */
public class StyleXmlReader {

	/**
	 * 读取style_para.xml配置文件的配置信息，加载到系统中去
	 * @throws Exception
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	public void read() throws Exception{
		
		try {
			XmlReader xmlReader = null;
			if(Paras.isPreview){
				System.out.println("is Preview");
				// The leading slash makes the path absolute from the classpath root instead of
				// relative to this class's package.
				InputStream is = getClass().getResourceAsStream("/resources/style_para.xml");
				xmlReader = new XmlReader(is);
			}else{
				System.out.println("is not Preview");
				xmlReader = new XmlReader("resources/style_para.xml", XmlReader.USE_CLASSLOADER);
			}
			
			Document dom = xmlReader.getDom();
			Element root = dom.getDocumentElement();	
			Element[] objects = xmlReader.getElements(root, "style"); //得到style节点数组
			HashMap styleHM = new HashMap();
			HashMap styleContentHM = null;

			String styleID = null;
			String styleName = null;
			String cssPath = null;
			String imgPath = null;
			String classPath = null;
			// A missing attribute is stored as an empty string, since DOM getAttribute returns
			// that for absent attributes. A repeated ID keeps only the last style.
			for (int i = 0; i < objects.length; i++) {
				styleID = objects[i].getAttribute("ID");
				styleName = objects[i].getAttribute("Name");
				cssPath = objects[i].getAttribute("CssPath");
				imgPath = objects[i].getAttribute("ImgPath");
				classPath = objects[i].getAttribute("ClassPath");
				styleContentHM = new HashMap();
				
				styleContentHM.put("name", styleName);
				styleContentHM.put("cssPath", cssPath);
				styleContentHM.put("imgPath", imgPath);
				styleContentHM.put("classPath", classPath);
				
				styleHM.put(styleID, styleContentHM);
			}
			// The map is assigned only after every style has been read, so a failure leaves the
			// previous styleMap untouched.
			Paras.styleMap = styleHM;
			System.out.println("读取style_para.xml信息成功！");
		} catch (Exception e) {
			System.out.println("读取style_para.xml信息失败！");
			e.printStackTrace();
			throw e;
		}
	}
}
