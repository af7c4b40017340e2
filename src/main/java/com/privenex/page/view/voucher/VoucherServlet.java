/*
 * Servlet entry that branches on the "vti" parameter. Without it, posted data is loaded into the
 * session's DataPool and a hidden message is sent through HTMLSentCICSMessage, answered with a
 * short XML of success flag, error message and download value. With it, a copy of the session pool
 * plus request data is handed to BuildPrintPage, which writes either the XML configuration or the
 * printable HTML page. Both paths rely on a UserContext in the session, stored under the key given
 * by Paras.get("session"), that holds the "datapool".
 */
package com.privenex.page.view.voucher;

import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.TimeoutException;
import com.privenex.common.util.Paras;
import com.privenex.common.util.XMLUtil;
import com.privenex.engine.execute.message.HTMLSentCICSMessage;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.page.view.Servlet;
import com.privenex.pool.DataPool;
import com.privenex.pool.LoadPool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;

public class VoucherServlet extends Servlet {
    private static final long serialVersionUID = 1L;
    private static final Log logger = LogFactory.getLog(VoucherServlet.class);

    @Override
    public void perform(HttpServletRequest request, HttpServletResponse response) {
        response.setContentType("text/html;charset=GBK");
        // A missing or empty template id means a direct hidden-message request rather than a print
        // request.
        if (request.getParameter("vti") == null || request.getParameter("vti").length() <= 0) {
            //说明是直接发送隐式报文的order，不是指定模板过来的
            doSendHTMLHiddenMessage(request, response);

        } else {
            doVoucher(request, response);
        }
    }

    private void doSendHTMLHiddenMessage(HttpServletRequest request, HttpServletResponse response) {
        String flowid = request.getParameter("flowid");
        String elementid = request.getParameter("elementid");
        String message = request.getParameter("WFS");
        try {
            // getSession(false) creates no session, so a missing session or user both end in
            // TimeoutException and the redirect to the timeout page.
            UserContext user = request.getSession(false) == null ? null
                    : (UserContext) request.getSession(false).getAttribute(Paras.get("session"));
            if (user == null) {
                System.out.println("隐式发送报文时没有获得user对象，可能是session已经过期。");
                throw new TimeoutException("没有当前用户信息,可能是网页已经过期.");
            }
            // Data is written straight into the session's own pool here, unlike doVoucher, which
            // works on a copy.
            DataPool pool = (DataPool) user.getAttribute("datapool");
            // A non-blank WFS XML message takes precedence; only without it are the request
            // parameters loaded, with the false flag.
            if (message != null && message.trim().length() != 0) {
                loadAll(message, pool);
            } else {
                //把request里的数据全部装入datapool中
                LoadPool loadpool = new LoadPool();
                loadpool.loadDataFromRequest(pool, request, false);
            }
            HTMLSentCICSMessage hcm = new HTMLSentCICSMessage(flowid, elementid, pool, user);
            PrintWriter out = response.getWriter();
            // The same XML reply is also echoed to standard output before being written to the
            // response.
            System.out.println("<?xml version=\"1.0\" encoding=\"GBK\"?><data><code>" +
                    hcm.isSuccessful() + "</code><mes>" + hcm.getErrorMessage() + "</mes><down>" + hcm.returnDownloadValue() + "</down></data>");
            out.print("<?xml version=\"1.0\" encoding=\"GBK\"?><data><code>" +
                    hcm.isSuccessful() + "</code><mes>" + hcm.getErrorMessage() + "</mes><down>" + hcm.returnDownloadValue() + "</down></data>");

        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (TimeoutException e) {
            try {
                response.sendRedirect("includes/jsp/timeout.jsp");
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Each child of every workFlowPack element is stored under its poolName attribute if present,
     * else under its element name, with its text as value, e.g. <amt poolName="AMOUNT">12</amt>
     * puts AMOUNT=12.
     */
    private void loadAll(String message, DataPool pool) throws Exception {
        Document doc = null;
        // The string is encoded as GBK bytes before parsing, matching the GBK charset the
        // responses declare.
        byte[] buf = message.getBytes("GBK");
        ByteArrayInputStream sbis = new ByteArrayInputStream(buf);
        doc = XMLUtil.getDocumentByXMLFile(sbis);
        List list = XMLUtil.getChildNodes(doc, "//workFlowPack");
        for (int i = 0; i < list.size(); i++) {
            Element el = (Element) list.get(i);
            List sl = el.getChildren();
            for (int j = 0; j < sl.size(); j++) {
                Element sel = (Element) sl.get(j);
                if (sel.getAttribute("poolName") == null) {
                    pool.put(sel.getName(), sel.getText());
                } else {
                    pool.put(sel.getAttributeValue("poolName"), sel.getText());
                }
            }

        }
    }

    /**
     * doVoucher处理套打的请求，在request中包含套打必要的信息，这些信息包括套打的模板号，进行套打的数据源以及必要的数据
     *
     * @param request HttpServletRequest 用户服务端请求
     * @param response HttpServletResponse 服务端的相应
     */
    private void doVoucher(HttpServletRequest request, HttpServletResponse response) {
        String context = request.getContextPath();
        String voucher_templet_id = request.getParameter("vti");
        String where_sql = request.getParameter("_where");
        StringBuffer voucher_page = new StringBuffer();
        String param_datasource = request.getParameter("datasource");
        // Null or empty datasource both fall back to "qt", so only an explicit value reaches
        // getPage.
        String datasource = "qt";
        if (param_datasource == null) {
            datasource = "qt";
        } else if (param_datasource.equals("")) {
            datasource = "qt";
        } else {
            datasource = param_datasource;
        }

        //取得UserContext
        UserContext user = (UserContext) request.getSession().getAttribute(Paras.get("session"));
        if (user == null) {
            forwardErrorPage(request, response, "系统链接超时，请重新登录!");
            return;
        }
        DataPool ori_pool = (DataPool) user.getAttribute("datapool");
        // Working on a copy keeps request parameters out of the session's pool.
        DataPool pool = new DataPool();
        pool.putAll(ori_pool);

        //把request里的数据全部装入datapool中
        LoadPool loadpool = new LoadPool();
        loadpool.loadDataFromRequest(pool, request);

        try {
            PrintWriter out = response.getWriter();
            // Any "xml" parameter, whatever its value, selects the XML output; the early return
            // skips clearing the copied pool.
            if (request.getParameter("xml") != null) {
                out.println(new BuildPrintPage(voucher_templet_id, voucher_page, pool).getXmlConfig(context, where_sql));
                return;
            } else {
                voucher_page = new BuildPrintPage(voucher_templet_id, voucher_page, pool)
                        .getPage(context, where_sql, datasource);
                // The full page is logged at error level and to WorkflowLog before being sent.
                logger.error(voucher_page.toString());
                WorkflowLog.userWrite("---打印控件---:" + voucher_page.toString());
                out.print(voucher_page.toString());
            }
            pool.clear();
            pool = null;
        } catch (Exception e) {
            logger.error(e);
            // The exception message, such as the template-not-found text, is shown on the error
            // page.
            forwardErrorPage(request, response, e.getMessage());
        }
    }
}
