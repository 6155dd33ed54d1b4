<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><body>
<h1>This sweepstakes is closed</h1>
</body></html>
