<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Already entered</title></head><body>
<h1>Already entered</h1>
<p id="message">This e-mail address has already entered the promotion.</p>
</body></html>
