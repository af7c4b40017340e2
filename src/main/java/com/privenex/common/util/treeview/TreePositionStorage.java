/*
 * A servlet that handles GET the same as POST. With a treetable parameter it builds the balance
 * query from the date and subject-range parameters, renders the tree table and writes it as GBK
 * text, or writes the exception message if building fails. Without that parameter it stores a tree
 * node position per tree title in a session map and redirects to ifmTreeView.jsp.
 */
package com.privenex.common.util.treeview;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class TreePositionStorage extends HttpServlet {

	public void doGet(HttpServletRequest req,
			HttpServletResponse resp)
			throws ServletException, IOException {
		doPost(req, resp);
	}

	public void doPost(HttpServletRequest req,
			HttpServletResponse resp)
			throws ServletException, IOException {
		String treetable = req.getParameter("treetable");
		if (treetable != null) {
			resp.setContentType("text/html");
			resp.setCharacterEncoding("GBK");
			PrintWriter out = resp.getWriter();
			SQL sql = new SQL(req.getParameter("begindate"), req.getParameter("enddate"),req.getParameter("beginsubcode"),req.getParameter("endsubcode"));
			// The treetable value serves as the context path of the script tag. The six captions
			// after the first follow the order of the numeric columns.
			CreateTableTree tree = new CreateTableTree(treetable,new String[] { "科目编号/科目名称" ,"期初余额","借方发生额","贷方发生额","期末余额","借方累计","贷方累计"},true);
			try {
				tree.build(tree, sql);
			} catch(Exception e){
				e.printStackTrace();
				out.print("构造会计科目树错误 : "+e.getMessage());
				return;
			} finally {
				// Also runs when an error occurs, so the statement and result set are closed
				// before the early return.
				sql.close();
			}
			out.print(tree.toString());
		} else {
			String treeTitle = req.getParameter("treeTitle");
			String treeNodePostion = req.getParameter("_TREENODEPOSITION_");
			HttpSession session = req.getSession();
			HashMap treeNode = (HashMap) session.getAttribute("_TREENODEPOSITION_");
			// The first call in a session creates the map; a repeated title replaces its earlier
			// position.
			if (treeNode == null) {
				treeNode = new HashMap();
			}
			treeNode.put(treeTitle, treeNodePostion);
			session.setAttribute("_TREENODEPOSITION_", treeNode);
			String returnPage = req.getContextPath()+ "/includes/jsp/ifmTreeView.jsp";
			resp.sendRedirect(returnPage);
		}
	}
}
