<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><body>
<h1>Recent winners</h1>
<p><%= request.getAttribute("recentWinnerRecord") %></p>
</body></html>
