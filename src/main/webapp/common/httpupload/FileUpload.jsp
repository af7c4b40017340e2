<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="java.util.ArrayList,java.net.URLEncoder,com.privenex.common.util.IoUtils,com.privenex.common.util.httpupload.HttpUploadForm,com.privenex.common.util.httpupload.HttpUpFileBean" %>
<%
    // the generic upload page of a module: the form (httpUploadForm: module, relativePath, fileSize in MB,
    // fileNumber, fileType = allowed extensions) and file_list (HttpUpFileBean of the files uploaded so far,
    // carried from post to post in the file_info fields)
    HttpUploadForm f = (HttpUploadForm) request.getAttribute("httpUploadForm");
    ArrayList files = (ArrayList) request.getAttribute("file_list");
    if (files == null) files = new ArrayList();
    String fileType = f.getFileType() == null ? "" : f.getFileType();
    Includes.getHead(out, "Upload files", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Upload files (<%=f.getModule()%>)</h3>
<form name="uploadForm" method="post" enctype="multipart/form-data" action="<%=ctx%>/HttpUpload.do" onsubmit="return checkFile(this)">
  <input type="hidden" name="task" value="upload_file">
  <input type="hidden" name="module" value="<%=f.getModule()%>">
  <input type="hidden" name="relativePath" value="<%=f.getRelativePath()%>">
  <input type="hidden" name="fileSize" value="<%=f.getFileSizeStr()%>">
  <input type="hidden" name="fileNumber" value="<%=f.getFileNumberStr()%>">
  <input type="hidden" name="fileType" value="<%=fileType%>">
  <input type="hidden" name="fileName" value="">
  <input type="hidden" name="del_file_id" value="">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>File</th><th>Size (KB)</th><th></th></tr>
<% for (int i = 0; i < files.size(); i++) {
       HttpUpFileBean fb = (HttpUpFileBean) files.get(i);
       String path = fb.getFileFullPath() + "/" + fb.getFileName(); %>
    <tr>
      <td><input type="hidden" name="file_info" value="<%=fb.getFileInfo()%>"><%=fb.getFileName()%></td>
      <td><%=fb.getFileSize_K()%></td>
      <td>
<% if (IoUtils.isImageFile(fb.getFileName())) { %>
        <a href="<%=ctx%>/HttpUpload.do?task=show_img&file_path=<%=URLEncoder.encode(path, "GBK")%>" target="_blank">Show</a>
<% } %>
        <a href="#" onclick="deleteFile('<%=fb.getFileId()%>'); return false;">Delete</a>
      </td>
    </tr>
<% } %>
  </table>
  <p>Allowed: <%=fileType%>; at most <%=f.getFileSize()%> MB a file, <%=f.getFileNumber()%> files.</p>
<% if (f.getFileNumber() == 0 || files.size() < f.getFileNumber()) { %>
  <p><input type="file" name="attach"> <input type="submit" value="Upload"></p>
<% } %>
</form>
<script>
function checkFile(f) {
  var name = f.attach.value.replace(/^.*[\\\/]/, "");
  if (name == "") return false;
  var ext = name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf(".") + 1).toLowerCase();
  if (("," + f.fileType.value.toLowerCase() + ",").indexOf("," + ext + ",") < 0) {
    alert("Files of type '" + ext + "' may not be uploaded here (allowed: " + f.fileType.value + ").");
    return false;
  }
  f.fileName.value = name;
  return true;
}
function deleteFile(id) {
  var f = document.uploadForm;
  f.task.value = "delete_file";
  f.del_file_id.value = id;
  f.submit();
}
</script>
<% Includes.getFoot(out); %>
