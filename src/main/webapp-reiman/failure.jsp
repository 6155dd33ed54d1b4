<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><body>
<h1>Sorry, the survey is not available</h1>
</body></html>
