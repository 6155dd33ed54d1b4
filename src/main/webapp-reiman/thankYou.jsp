<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><body>
<h1>Thank you, <%= request.getAttribute("userFirstName") %>!</h1>
</body></html>
