<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Thank you</title></head><body>
<h1>Thank you</h1>
<p id="message">Thank you for your interest in Heart Health for Life.</p>
</body></html>
