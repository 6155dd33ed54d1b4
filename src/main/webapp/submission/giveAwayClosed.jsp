<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Holiday giveaway</title></head><body>
<h1 id="closed">The giveaway is closed</h1><p>Come back for the next one.</p>
</body></html>
