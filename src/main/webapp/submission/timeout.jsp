<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Your session timed out</title></head><body>
<h1 id="timeout">Your session timed out</h1><p>Please open the form again.</p>
</body></html>
