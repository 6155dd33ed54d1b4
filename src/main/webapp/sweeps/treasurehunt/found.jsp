<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><body>
<h1>Treasure found</h1>
<p>Treasure <%= request.getParameter("treasureNumber") %> is yours.</p>
<p>Treasures found: <%= session.getAttribute("totalTreasureNumberFound") %></p>
</body></html>
