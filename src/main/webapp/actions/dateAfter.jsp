<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>After the date</title></head>
<body>
<h1>After the date</h1>
<p>Survey submit redirect: <%= session.getAttribute("redirectsurveysubmit") %></p>
</body></html>
