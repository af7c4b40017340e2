/*
 * Static helpers reading step data from a JDOM step element: page URL text, numeric type attribute
 * and next step id.
 */
package com.privenex.engine.cache;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class FlowService {

	private static Logger logger = Logger.getLogger(FlowService.class);

	public static String getURL(Element element) {
		logger.info("FlowXMLCache getURL(Element element)");
		String url = "";
		url = element.getChildText("pageurl");
		logger.info("url:=" + url);
		return url;
	}

	/**
	 * A missing type attribute or nextstepid child gives null, which Integer.parseInt rejects with
	 * NumberFormatException; the -1 start value is never returned.
	 */
	public static int getType(Element element) {
		logger.info("FlowXMLCache  getType(Element element)");
		int type = -1;
		type = Integer.parseInt(element.getAttributeValue("type"));
		logger.info("type:=" + String.valueOf(type));
		return type;
	}

	public static int getNextStepId(Element element) {
		int stepid = -1;
		stepid = Integer.parseInt(element.getChildText("nextstepid"));
		return stepid;
	}
}
