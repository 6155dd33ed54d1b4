<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Random forward 1</title></head>
<body>
<h1>Version 1</h1>
<%@ include file="/servlet/session.jspf" %>
</body></html>
