<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Error</title></head>
<body><h1>Sorry, something went wrong</h1><p>Please try again later.</p></body></html>
