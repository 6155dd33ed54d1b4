<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Please sign in</title></head>
<body>
<h1>Please sign in to see this page</h1>
<p>After signing in you will return to: <%= session.getAttribute("preRedirectRequestURL") %></p>
</body></html>
