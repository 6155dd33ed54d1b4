<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Please use the form again</title></head><body>
<h1 id="browserBack">Please use the form again</h1><p>The form was sent already, or its page was left open too long.</p>
</body></html>
