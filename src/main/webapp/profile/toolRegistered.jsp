<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><body>
<h1>You can now use the tool</h1>
</body></html>
