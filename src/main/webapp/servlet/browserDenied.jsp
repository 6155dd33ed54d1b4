<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Browser not supported</title></head>
<body><h1>Your browser is not supported by this site</h1></body></html>
