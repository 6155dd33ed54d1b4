<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Redirected</title></head>
<body>
<h1>Redirected</h1>
<p>Query: <%= request.getQueryString() %></p>
</body></html>
