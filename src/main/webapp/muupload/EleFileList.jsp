<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="java.sql.ResultSet,com.privenex.muupload.ExecSql" %>
<%@ include file="/includes/jsp/loginRequired.jspf" %>
<%
    // the electronic files (ELEFILES on jdbc/hd_data): each file opens through /dispFile, its thumbnail
    // comes from /JPEGServlet; the form sends a file as an upload client does (headers + raw body)
    Includes.getHead(out, "Electronic files", null, false, null, false, null);
    ResultSet rs = new ExecSql().getFileList();
%>
<h3>Electronic files</h3>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>File ID</th><th>No.</th><th>Name</th><th>Memo</th><th>Uploaded</th><th>Teller</th><th>Thumbnail</th></tr>
<% try {
       while (rs.next()) {
           String q = "ElefileID=" + java.net.URLEncoder.encode(rs.getString("ELEFILEID"), "GBK") + "&seqNO=" + rs.getInt("SEQNO"); %>
  <tr>
    <td><%=rs.getString("ELEFILEID")%></td>
    <td><%=rs.getInt("SEQNO")%></td>
    <td><a href="<%=ctx%>/dispFile?<%=q%>"><%=rs.getString("FILENAME")%></a></td>
    <td><%=rs.getString("MEMO") == null ? "" : rs.getString("MEMO")%></td>
    <td><%=rs.getDate("UPLOADDATE")%></td>
    <td><%=rs.getString("TELLERCODE")%></td>
    <td><a href="<%=ctx%>/dispFile?<%=q%>&small=1"><img src="<%=ctx%>/JPEGServlet?<%=q%>&small=1" alt="thumbnail"></a></td>
  </tr>
<%     }
   } finally {
       rs.getStatement().getConnection().close();
   } %>
</table>
<h4>Store a file</h4>
<form name="eleForm" onsubmit="return sendFile(this)">
  <table>
    <tr><td>File</td><td><input type="file" name="file"></td></tr>
    <tr><td>Memo</td><td><input type="text" name="memo"></td></tr>
    <tr><td>Document type</td><td><input type="text" name="docType" value="01"></td></tr>
    <tr><td>File ID (empty: a new one)</td><td><input type="text" name="ElefileHead"></td></tr>
  </table>
  <input type="submit" value="Store">
</form>
<pre id="answer"></pre>
<script>
function sendFile(f) {
  var file = f.file.files[0];
  if (!file) return false;
  var name = new TextEncoder().encode(file.name), memo = new TextEncoder().encode(f.memo.value);
  var xhr = new XMLHttpRequest();
  xhr.open("POST", "<%=ctx%>/muupload/upload.jsp");
  xhr.setRequestHeader("userID", "<%=user.getOperID()%>");
  xhr.setRequestHeader("docType", f.docType.value);
  if (f.ElefileHead.value != "") xhr.setRequestHeader("ElefileHead", f.ElefileHead.value);
  xhr.setRequestHeader("fileAmount", "1");
  xhr.setRequestHeader("file0", name.length + "," + memo.length + "," + file.size);
  xhr.onload = function () { document.getElementById("answer").textContent = xhr.responseText; location.reload(); };
  xhr.send(new Blob([name, memo, file]));
  return false;
}
</script>
<% Includes.getFoot(out); %>
