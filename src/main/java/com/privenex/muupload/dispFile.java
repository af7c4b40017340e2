/*
 * Servlet that sends a stored file, found by the ElefileID and seqNO parameters, back to the
 * client as an attachment. When a small parameter is present, it writes the bean's thumbnail
 * output instead of the full data and labels it JPEG unless the extension is bmp. Otherwise the
 * content type is guessed from the file name's extension. POST requests are handled exactly like
 * GET.
 */
package com.privenex.muupload;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @function 文件显示
 */

public class dispFile extends HttpServlet {

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        String ElefileID = request.getParameter("ElefileID");
        String seqNO = request.getParameter("seqNO");
        ExecSql es = new ExecSql();
        // A missing or non-numeric seqNO throws NumberFormatException before anything is written
        // to the response.
        FileBean bean = es.getFileDB(ElefileID, Integer.parseInt(seqNO));

        // 缩略图除bmp外都以JPEG输出
        response.setContentType(request.getParameter("small") != null && !bean.getExtName().equals("bmp")
                ? "image/jpeg" : getContentTypeByFile(bean.getFileNme()));
        System.out.println(getContentTypeByFile(bean.getFileNme()));
        response.setHeader("Content-Disposition", "attachment; filename="
                + bean.getFileNme());
        OutputStream os = response.getOutputStream();
        try {
            if (request.getParameter("small") == null) {
                bean.outPutData(os);
            } else {
                bean.outPutDataSmall(os);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ServletException(e);
        }

    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doGet(request, response);
    }

    /**
     * Keeps cutting at the first dot while one remains after position 0, so "a.tar.JPG" ends as
     * "JPG", then "jpg". A name with no dot, or only a leading one like ".gif", is compared whole
     * and gets the download type.
     */
    private String getContentTypeByFile(String fileName) {
        String extName = fileName;
        int i = 0;
        while ((i = extName.indexOf(".")) > 0) {
            extName = extName.substring(i + 1);
        }
        extName = extName.toLowerCase();
        if (extName.equals("mp3")) {
            return "audio/mpeg";
        } else if (extName.equals("avi")) {
            return "video/x-msvideo";
        } else if (extName.equals("bmp")) {
            return "image/bmp";
        } else if (extName.equals("gif")) {
            return "image/gif";
        } else if (extName.equals("jpg")) {
            return "image/jpeg;charset=GBK";
        } else if (extName.equals("doc")) {
            return "application/word";
        } else if (extName.equals("htm")) {
            return "text/html;charset=gb_2312";
        } else {
            return "application/x-msdownload";
        }
    }
}
