/*
 * Keeps each operator's list of frequently used portal functions in the PORTAL_OFENFUNC table and
 * reports results as small GBK XML documents, where code is 0 on success and 1 on failure with the
 * message in mes. addFunc and delFunc each run one SQL statement through a PortalPO, then call
 * confirm and commit on the shared ESSPO.tranPersistent, and roll it back on any exception.
 * getFunc joins the operator's entries with PORTAL_FUNC and writes one row element per record.
 * Every value spliced into SQL goes through DateUtils.standInput first.
 */
package com.privenex.portal.util;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.ESSPO;
import com.privenex.common.po.PortalPO;
import com.privenex.portal.PortalApp;

public class OfenUtil {

	public static String addFunc(String operID, String funcID, String desc)
			throws Exception {
		PortalPO po = new PortalPO();
		try {
			// DESC is quoted because it is a reserved SQL keyword that is used here as a column
			// name.
			po.executeUpdate("insert into portal_ofenfunc(operid,funcid,\"DESC\")values('"
					+ DateUtils.standInput(operID) + "','" + DateUtils.standInput(funcID)
					+ "','" + DateUtils.standInput(desc) + "')");
			ESSPO.tranPersistent.confirm();
			ESSPO.tranPersistent.commit();
			return "<?xml version=\"1.0\" encoding=\"GBK\"?><data><code>0</code><mes> </mes></data>";
		} catch (Exception e) {
			// Only < is escaped in the message, and a null message becomes 错误.
			ESSPO.tranPersistent.rollback();
			return "<?xml version=\"1.0\" encoding=\"GBK\"?><data><code>1</code><mes>"
					+ (e.getMessage() != null ? e.getMessage() : "错误").replaceAll("<", "&lt;")
					+ "</mes></data>";
		}
	}

	public static String delFunc(String operID, String funcID) throws Exception {
		PortalPO po = new PortalPO();
		try {
			po.executeUpdate("delete from PORTAL_OFENFUNC where OPERID='"
					+ DateUtils.standInput(operID) + "' and FUNCID='"
					+ DateUtils.standInput(funcID) + "'");
			ESSPO.tranPersistent.confirm();
			ESSPO.tranPersistent.commit();
			return "<?xml version=\"1.0\" encoding=\"GBK\"?><data><code>0</code><mes> </mes></data>";
		} catch (Exception e) {
			ESSPO.tranPersistent.rollback();
			return "<?xml version=\"1.0\" encoding=\"GBK\"?><data><code>1</code><mes>"
					+ (e.getMessage() != null ? e.getMessage() : "错误").replaceAll("<", "&lt;")
					+ "</mes></data>";
		}
	}

	public static String getFunc(UserContext user) throws Exception {
		PortalPO po = new PortalPO();
		try {
			// The parent level IDs are computed once per UserContext and stored under
			// _orgrolefunc_, so later calls reuse the stored value.
			if (user.getAttribute("_orgrolefunc_") == null) {
				user.setAttribute("_orgrolefunc_", PortalApp
								.getParentLevelIDVec(user.getRoleID(), user
												.getRole(), user.getOrgID(),
												user));
			}
			String sql = "SELECT PORTAL_OFENFUNC.FUNCID,PORTAL_FUNC.LEVELID "
					+ ",PORTAL_FUNC.FUNCNAME,PORTAL_FUNC.URL,PORTAL_OFENFUNC.\"DESC\""
					+ " FROM PORTAL_OFENFUNC,PORTAL_FUNC"
					+ " WHERE PORTAL_FUNC.FUNCID=PORTAL_OFENFUNC.FUNCID AND PORTAL_OFENFUNC.OPERID='"
					+ DateUtils.standInput(user.getOperID()) + "'";
			BaseBean[] beans = po.query(sql);
			StringBuffer bf = new StringBuffer(
					"<?xml version=\"1.0\" encoding=\"GBK\"?><data><code>0</code>");
			for (int i = 0; i < beans.length; i++) {
				bf.append("<row>");
				String[] columnNames = beans[i].getColNames();
				// Each column name becomes an element name. & is replaced first so that the &gt;
				// and &lt; added afterwards are not escaped a second time.
				for (int j = 0; j < columnNames.length; j++)
					bf.append("<").append(columnNames[j]).append(">").append(
							beans[i].get(columnNames[j]).toString().replaceAll(
									"&", "&amp;").replaceAll(">", "&gt;")
									.replaceAll("<", "&lt;")).append("</")
							.append(columnNames[j]).append(">");
				bf.append("</row>");
			}
			bf.append("</data>");
			return bf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			if (e != null && e.getMessage() != null) {
				return "<?xml version=\"1.0\" encoding=\"GBK\"?><data><code>1</code><mes>"
						+ e.getMessage().replaceAll("<", "&lt;")
						+ "</mes></data>";
			} else {
				return "<?xml version=\"1.0\" encoding=\"GBK\"?><data><code>1</code><mes>错误</mes></data>";
			}
		}
	}
}
