<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>You have entered already</title></head><body>
<h1 id="duplicateEntry">You have entered already</h1><p>Only one entry per person.</p>
</body></html>
