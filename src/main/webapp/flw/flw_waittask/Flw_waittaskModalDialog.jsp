<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/flw/flw_waittask/Flw_waittaskStep.jspf" %>
