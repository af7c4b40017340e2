<%@ include file="/includes/jsp/head.jspf" %><%@ include file="/includes/jsp/loginRequired.jspf" %>
<%
    // Excel -> form (EXCELFORM_MAIN/EXCELFORM_CONFIG), opened by a form page: type 2 reads the values of a
    // filled file at the cells its template marked and answers with a script that sets the opener's fields;
    // type 1 registers a template (an .xls whose marked cells hold the field names) under the Excel form id.
    String excelID = request.getParameter("EXCELID");
    if (excelID == null || !excelID.matches("\\d+")) excelID = "1";
    Includes.getHead(out, "Excel form", null, true, null, false, null);
%>
<h3>Fill the form from an Excel file</h3>
<form name="fillForm" method="post" enctype="multipart/form-data" action="<%=ctx%>/ExcelToForm?EXCELID=<%=excelID%>&type=2">
  File <input type="file" name="file"> <input type="submit" value="Fill">
</form>
<h3>Register the template of Excel form <%=excelID%></h3>
<form name="templateForm" method="post" enctype="multipart/form-data" action="<%=ctx%>/ExcelToForm?EXCELID=<%=excelID%>&type=1">
  Template <input type="file" name="file"> <input type="submit" value="Register">
</form>
<% Includes.getFoot(out); %>
