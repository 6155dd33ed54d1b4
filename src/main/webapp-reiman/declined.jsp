<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><body>
<h1>Thank you</h1>
<p>You will not receive the second e-mail.</p>
</body></html>
