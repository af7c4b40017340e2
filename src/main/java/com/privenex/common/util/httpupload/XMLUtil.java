package com.privenex.common.util.httpupload;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * 读取上传配置文件（如resources/HttpUpLoad.xml），格式：
 * <pre>
 * &lt;HttpUpLoad&gt;
 *   &lt;module name="模块名"&gt;
 *     &lt;save_path&gt;...&lt;/save_path&gt;
 *     &lt;file_type&gt;doc&lt;/file_type&gt;
 *     &lt;file_type&gt;pdf&lt;/file_type&gt;
 *     &lt;file_size&gt;...&lt;/file_size&gt;
 *     &lt;file_num&gt;...&lt;/file_num&gt;
 *   &lt;/module&gt;
 * &lt;/HttpUpLoad&gt;
 * </pre>
 */
public class XMLUtil {

	private Document doc = null;

	/**
	 * 从类路径读取配置文件
	 * @param resource 类路径中的资源名
	 * @throws Exception 资源不存在或不能解析时
	 */
	public XMLUtil(String resource) throws Exception {
		this.doc = com.privenex.common.util.XMLUtil.getDocumentByClassName(resource);
	}

	/**
	 * 取得模块下配置项的值
	 * @param module 模块名
	 * @param key 配置项
	 * @return 值（去掉首尾空白），模块或配置项不存在时为null
	 */
	public String getValue(String module, String key) {
		Element moduleElement = getModule(module);
		if (moduleElement == null) {
			return null;
		}
		return moduleElement.getChildTextTrim(key);
	}

	/**
	 * 取得模块下同名配置项的全部值，按文档顺序
	 * @param module 模块名
	 * @param key 配置项
	 * @return 值数组，模块不存在时为null
	 */
	public String[] getValues(String module, String key) {
		Element moduleElement = getModule(module);
		if (moduleElement == null) {
			return null;
		}
		List list = moduleElement.getChildren(key);
		String[] values = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			values[i] = ((Element) list.get(i)).getTextTrim();
		}
		return values;
	}

	private Element getModule(String module) {
		if (doc == null || module == null) {
			return null;
		}
		List modules = doc.getRootElement().getChildren("module");
		for (int i = 0; i < modules.size(); i++) {
			Element e = (Element) modules.get(i);
			if (module.equals(e.getAttributeValue("name"))) {
				return e;
			}
		}
		return null;
	}
}
