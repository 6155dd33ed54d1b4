<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Supply gone</title></head><body>
<h1>Supply gone</h1>
<p id="message">Sorry, the supply for this promotion is gone.</p>
</body></html>
