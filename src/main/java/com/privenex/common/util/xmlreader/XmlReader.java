/*
 * Parses an XML document, from a class-path resource or from a caller's stream, into a W3C DOM
 * kept for the life of the reader. Both constructors use parse, which drops comments and reads
 * every external entity as empty text. getDom returns the tree, and getElements collects the
 * direct child elements with one name in document order.
 */
package com.privenex.common.util.xmlreader;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 读取XML配置文件（W3C DOM）
 */
public class XmlReader {

	/**
	 * 构造参数：通过类装载器在类路径中查找资源
	 */
	public static final boolean USE_CLASSLOADER = true;

	private Document dom = null;

	/**
	 * 读取XML文件
	 * @param path 资源路径（如resources/style_para.xml）
	 * @param useClassLoader 通过类装载器在类路径中查找(调用者都传USE_CLASSLOADER)
	 * @throws Exception 文件不存在或不能解析时
	 */
	public XmlReader(String path, boolean useClassLoader) throws Exception {
		// The thread's context class loader is tried first; the loader of this class is used only
		// when the thread has none.
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		if (classLoader == null) {
			classLoader = XmlReader.class.getClassLoader();
		}
		InputStream is = classLoader.getResourceAsStream(path);
		if (is == null) {
			throw new FileNotFoundException("类路径中没有找到文件:" + path);
		}
		try {
			this.dom = parse(is);
		} finally {
			// This constructor opened the stream, so it closes it here, even when parsing fails.
			is.close();
		}
	}

	/**
	 * 从输入流读取XML
	 * @param is 输入流，由调用者关闭
	 * @throws Exception 不能解析时
	 */
	public XmlReader(InputStream is) throws Exception {
		if (is == null) {
			throw new FileNotFoundException("XML输入流为空");
		}
		this.dom = parse(is);
	}

	private Document parse(InputStream is) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Because comments are dropped, child node lists never contain comment nodes.
		factory.setIgnoringComments(true);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// 不解析外部实体，防止读取外部资源
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return builder.parse(is);
	}

	/**
	 * 取得文档对象
	 * @return Document
	 */
	public Document getDom() {
		return dom;
	}

	/**
	 * 取得父节点下指定名称的直接子元素，按文档顺序排列
	 * @param parent 父元素
	 * @param tagName 子元素名称
	 * @return 子元素数组，没有时为空数组
	 */
	public Element[] getElements(Element parent, String tagName) {
		// Only direct children are scanned. For <p><a/>x<b><a/></b><a/></p> and tagName "a", the
		// result is the two a elements directly under p.
		Vector v = new Vector();
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && tagName.equals(node.getNodeName())) {
				v.add(node);
			}
		}
		Element[] elements = new Element[v.size()];
		v.copyInto(elements);
		return elements;
	}
}
