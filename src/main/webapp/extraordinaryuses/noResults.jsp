<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>No results</title></head><body>
<h1 id="noResults">Sorry, nothing was found</h1><p>Please try other words.</p>
</body></html>
