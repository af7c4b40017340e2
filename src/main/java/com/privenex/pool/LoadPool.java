/*
 * Copies incoming request data into a DataPool keyed by name. Data comes from one of two sources.
 * One is an XML document in the WFS parameter, whose workFlowPack children become pool entries and
 * may be checked as required. The other is plain request parameters: multi-valued ones are stored
 * with 1-based [i] suffixes, and an encodedFormValues parameter is URL-decoded and split into
 * name=value pairs. The ServletRequest overload tries WFS first and falls back to the parameters,
 * while the HttpServletRequest overload picks the source from isXMLInfo; deletePool removes every
 * key under the given views.
 */
package com.privenex.pool;

import com.privenex.common.util.StringUtil;
import com.privenex.common.util.XMLUtil;
import com.privenex.engine.exception.EngineBaseRuntimeException;
import com.privenex.engine.util.WorkflowLog;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class LoadPool {
	// 定义日志对象
	private static Logger logger = Logger.getLogger(LoadPool.class);

	/**
	 * 删除数据池中的域中所有对象
	 * 
	 * @param pool
	 * @param viewname
	 * @return
	 */
	public DataPool deletePool(DataPool pool, String viewname) {
		// Matching keys are collected first and removed afterwards, so the key set is not changed
		// while it is being iterated.
		Set hashSet = pool.keySet();
		Iterator iterator = hashSet.iterator();
		String info = "";
		Vector vector = new Vector();
		String name[] = StringUtil.split(viewname, ",");
		while (iterator.hasNext()) {
			info = (String) iterator.next();
			for (int i = 0; i < name.length; i++) {
				// A key matches when it starts with a view name plus a dot, e.g. viewname "a,b"
				// removes "a.x[1]" and "b.y" but not "ab.x"; a key listed twice is removed once,
				// and the second remove finds nothing.
				if (info.startsWith(name[i] + ".")) {
					vector.addElement(info);
				}
			}
		}
		for (int i = 0; i < vector.size(); i++) {
			pool.remove(vector.get(i));
		}
		return pool;
	}

	/**
	 * 解析传过来的页面域数据，进行校验，并放入数据池
	 * 
	 * @param pool
	 * @param wfd
	 */
	public void parserJSXML(DataPool pool, String wfd) throws Exception {
		WorkflowLog
				.userWrite("---page---xml-----is:"
						+ wfd);
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = docBuilderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
			throw ex;
		}
		Document doc = null;
		// getBytes() with no argument encodes the XML text in the platform default charset before
		// parsing.
		byte[] buf = wfd.getBytes();
		ByteArrayInputStream sbis = new ByteArrayInputStream(buf);
		doc = XMLUtil.getDocumentByXMLFile(sbis);
		// Only the direct children of each workFlowPack element are read, and a child named _ST,
		// in any case, is skipped.
		List list = XMLUtil.getChildNodes(doc, "//workFlowPack");
		for (int i = 0; i < list.size(); i++) {
			Element el = (Element) list.get(i);
			List sl = el.getChildren();
			for (int j = 0; j < sl.size(); j++) {
				Element sel = (Element) sl.get(j);
				if (!"_ST".equalsIgnoreCase(sel.getName())) {
					String key = null;
					// The pool key is the poolName attribute when present, otherwise the element
					// name; the element text is stored under that key either way.
					if (sel.getAttribute("poolName") == null) {
						pool.put(sel.getName(), sel.getText());
						key = sel.getName();
					} else {
						pool.put(sel.getAttributeValue("poolName"), sel
								.getText());
						key = sel.getAttributeValue("poolName");
					}
					// An element carrying a bt attribute is required: if its stored value is null
					// or empty, an exception built from the ms attribute text stops the parse, and
					// entries already put stay in the pool.
					if (sel.getAttributeValue("bt") != null) {
						if (pool.get(key) == null
								|| pool.get(key).equals("")) {
							throw new Exception(sel.getAttributeValue("ms")
									+ "不能为空！");
						}

					}

					System.out.println(sel.getName() + "====" + sel.getText());
				}
			}
		}
	}

	// 将请求过的数据放到数据池中
	private void loadDataFromRequest(DataPool pool, HttpServletRequest req)
			throws EngineBaseRuntimeException {
		logger.info("[+]load request to datapool using xml");
		// A missing or empty WFS parameter leaves the pool untouched; any parse or validation
		// failure is rethrown as EngineBaseRuntimeException carrying only the message.
		String wfd = req.getParameter("WFS");
		try {
			if (wfd != null && wfd.length() > 0) {
				this.parserJSXML(pool, wfd);
			}
		} catch (Exception e) {
			WorkflowLog.userWrite(e);
			e.printStackTrace();
			throw new EngineBaseRuntimeException(e.getMessage());
		}
		logger.info("[-]load request to datapool using xml");
	}

	/**
	 * 将数据放入到指定的数据池中
	 * 
	 * @param pool
	 *            DataPool
	 * @param req
	 *            HttpServletRequest
	 * @param isXMLInfo
	 *            boolean
	 */
	public void loadDataFromRequest(DataPool pool, HttpServletRequest req,
			boolean isXMLInfo) throws EngineBaseRuntimeException {
		WorkflowLog
				.userWrite("LoadPool loadDataFromRequest(DataPool pool,HttpServletRequest req,boolean isFrame)");
		WorkflowLog.userWrite(pool);
		// When isXMLInfo is false every request parameter is copied; when true only the WFS
		// document is used and plain parameters are ignored.
		if (!isXMLInfo) {
			Enumeration reqName = req.getParameterNames();
			String name = "";
			while (reqName.hasMoreElements()) {
				name = (String) reqName.nextElement();
				String values[] = req.getParameterValues(name);
				WorkflowLog
						.userWrite("-------request's parameters length:="
								+ String.valueOf(values.length));
				if (values == null) {
					pool.put(name, "");
				} else if (values.length == 1) {
					// 当客户端传过来的数据为encodedFormValues，意味着界面将frame进行了合并，需要特殊处理 :begin
					if ("encodedFormValues".equals(name) && values[0] != null) {
						String value = values[0];
						try {
							value = URLDecoder.decode(values[0], "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String valuesArray[] = value.split("&");
						String aValue = null;
						String aValueArray[] = null;
						if (valuesArray.length > 0) {
							for (int i = 0; i < valuesArray.length; i++) {
								aValue = valuesArray[i];
								if (aValue != null) {
									aValueArray = aValue.split("=", 2);
									if (aValueArray.length > 1) {
										pool.put(aValueArray[0],
												aValueArray[1]);
									} else {
										pool.put(aValueArray[0], "");
									}
								}
							}

						}
					} else {
						pool.put(name, values[0]);
					}
					// 当客户端传过来的数据为encodedFormValues，意味着界面将frame进行了合并，需要特殊处理 : end
					WorkflowLog.userWrite("parameter name:" + name
							+ ";parameter value:" + values[0]);
				} else {
					// Each of n values goes under name[1]..name[n], e.g. two values of "id" become
					// id[1] and id[2]; the bare name is not set.
					for (int i = 1; i <= values.length; i++) {
						pool.put(name + "[" + i + "]", values[i - 1]);
						WorkflowLog.userWrite("parameter name[" + i + "]="
								+ name + ";parameter value[" + i + "]="
								+ values[i - 1]);
					}
				}

			}
		} else {
			this.loadDataFromRequest(pool, req);
		}
		WorkflowLog.userWrite(pool);
	}

	/**
	 * 将用户表单中请求发送的数据添加到数据池中对应于相应视图中的相应域中
	 * 
	 * @param pool
	 */
	public void loadDataFromRequest(DataPool pool, ServletRequest req)
			throws EngineBaseRuntimeException {
		logger
				.info("LoadPool loadDataFromRequest(DataPool pool,ServletRequest req) ");
		// A non-empty WFS parameter takes precedence and the method returns after parsing it, so
		// no other parameter is read; this path does not decode encodedFormValues.
		String wfd = req.getParameter("WFS");
		if (wfd != null && wfd.length() > 0) {
			try {
				this.parserJSXML(pool, wfd);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				throw new EngineBaseRuntimeException(e.getMessage());
			}
		}
		Enumeration reqName = req.getParameterNames();
		String name = "";
		while (reqName.hasMoreElements()) {
			name = (String) reqName.nextElement();
			String values[] = req.getParameterValues(name);
			logger.info("-------length:=" + String.valueOf(values.length));
			if (values == null) {
				pool.put(name, "");
			} else if (values.length == 1) {
				pool.put(name, values[0]);
				logger.info("parameter name:" + name + ";parameter value:"
						+ values[0]);
			} else {
				for (int i = 1; i <= values.length; i++) {
					pool.put(name + "[" + i + "]", values[i - 1]);
					logger.info("parameter name[" + i + "]=" + name
							+ ";parameter value[" + i + "]=" + values[i - 1]);
				}
			}

		}
	}
}
