<%@ include file="/includes/jsp/head.jspf" %><%@ page import="com.privenex.muupload.VandaFileUpload" %><%
    // receives the files of an upload client into ELEFILES: headers userID, ElefileHead (none: a new one),
    // docType, fileAmount and file<i> = "<name bytes>,<memo bytes>,<file bytes>"; the body holds name, memo
    // and content of each file in turn. Answers with the progress lines and the ElefileHead.
    if (user == null) {
        response.sendError(HttpServletResponse.SC_FORBIDDEN, "timeout");
        return;
    }
    response.setContentType("text/plain; charset=GBK");
    String elefileHead = new VandaFileUpload().parseRequest(request, out);
    out.println("ElefileHead=" + elefileHead);
%>
