<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Page not found</title></head>
<body><h1>Page not found</h1></body></html>
