<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><body>
<h1>Thank you, <%= request.getParameter("senderName") %></h1>
<p>Your friends will hear about our sweepstakes.</p>
</body></html>
