<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Random forward 2</title></head>
<body>
<h1>Version 2</h1>
<%@ include file="/servlet/session.jspf" %>
</body></html>
