<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><body>
<h1>Thank you for registering your school</h1>
</body></html>
