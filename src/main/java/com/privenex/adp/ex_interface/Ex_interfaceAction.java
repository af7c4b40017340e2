/*
 * Serves the external interface screens for two requests. Task list shows the interfaces joined
 * with their adapter names, ten rows a page. Task edit with step init shows one interface, looked
 * up by the infid parameter, together with a page of its parameters from Fun_parameterBO. task and
 * step are inherited fields that must both be non-empty. queryBean turns the single-row lookup
 * into a BaseBean under request attribute bean, and paged results go under result. Any other
 * task/step pair, and every exception, ends on the error page.
 */
package com.privenex.adp.ex_interface;

import com.privenex.adp.fun_parameter.Fun_parameterBO;
import com.privenex.adp.fun_parameter.Fun_parameterFormBean;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.PortalPO;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 外部接口(EX_INTERFACE): 接口列表和接口页面(同时列出接口的参数).
 * 接口参数(Fun_parameterAction)增删改和排序后回到本页面.
 */
public class Ex_interfaceAction extends ActiveAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		// step is required even for list, which ignores it. A missing value sends the message from
		// resource key error.paralose to the error page.
		if (task == null || task.equals("") || step == null || step.equals(""))
			return forwardErrorPage(request, mapping,
					ResourceReader.getMessageFromResource("error.paralose"));
		try {
			PortalPO po = new PortalPO();
			String infid = request.getParameter("infid");
			if (task.equals("list")) {
				String strPageNO = request.getParameter("pageNO");
				// No pageNO means page 1; a non-numeric one throws NumberFormatException, which
				// the catch turns into the error page.
				po.setResultPage(10, strPageNO == null ? 1 : Integer.parseInt(strPageNO));
				request.setAttribute("result", po.queryResult("SELECT i.INFID,i.INFNAME,i.ADAPTERID,a.ADAPTERNAME "
						+ "FROM EX_INTERFACE i LEFT JOIN MES_ADAPTER a ON a.ADAPTERID=i.ADAPTERID ORDER BY i.INFID"));
				return mapping.findForward("list");
			} else if (task.equals("edit") && step.equals("init")) {
				// 接口本身及其参数(参数按ORDERID排序,分页同参数列表)
				Integer id = Integer.valueOf(infid.trim());
				// A missing infid fails in trim and a non-numeric one in Integer.valueOf, and both
				// are caught below. Besides the list columns this lookup also fetches PACKAGENAME
				// for the edit page.
				BaseBean bean = queryBean("SELECT i.INFID,i.INFNAME,i.ADAPTERID,a.ADAPTERNAME,a.PACKAGENAME "
						+ "FROM EX_INTERFACE i LEFT JOIN MES_ADAPTER a ON a.ADAPTERID=i.ADAPTERID WHERE i.INFID=?", id);
				// An unknown id throws with a message naming it; the catch below still shows its
				// generic message and passes the exception along.
				if (bean == null)
					throw new Exception("没有编号为" + id + "的外部接口!");
				// The form bean serves only as the filter: its infid limits the parameter query to
				// this interface.
				Fun_parameterFormBean param = new Fun_parameterFormBean();
				param.setInfid(id);
				String strPageNO = request.getParameter("pageNO");
				request.setAttribute("bean", bean);
				request.setAttribute("result", new Fun_parameterBO().query(strPageNO == null ? 1 : Integer.parseInt(strPageNO), param));
				return mapping.findForward("edit");
			}
			// Reached for an unknown task, or for edit with any step other than init.
			return forwardErrorPage(request, mapping,
					ResourceReader.getMessageFromResource("error.paralose"));
		} catch (Exception e) {
			return forwardErrorPage(request, mapping, "处理外部接口出错!", e);
		}
	}

	/**
	 * The id is bound as the only parameter. Only the first row is read, and every column is
	 * copied under its label, which BaseBean upper-cases; no row gives null. Closing the statement
	 * in finally also closes its result set, on both the return and the exception paths.
	 */
	private BaseBean queryBean(String sql, Integer id) throws Exception {
		PreparedStatement ps = PortalPO.commonPersistent.getConnection().prepareStatement(sql);
		try {
			ps.setInt(1, id.intValue());
			ResultSet rs = ps.executeQuery();
			if (!rs.next())
				return null;
			ResultSetMetaData meta = rs.getMetaData();
			BaseBean bean = new BaseBean();
			for (int i = 1; i <= meta.getColumnCount(); i++)
				bean.put(meta.getColumnLabel(i), rs.getObject(i));
			return bean;
		} finally {
			ps.close();
		}
	}
}
