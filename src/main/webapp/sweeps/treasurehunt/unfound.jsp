<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><body>
<h1>Treasure hunt</h1>
<p>Treasure <%= request.getAttribute("treasureNumber") %> is still hidden.</p>
<p>Treasures found: <%= session.getAttribute("totalTreasureNumberFound") %></p>
<a href="foundTreasure.do?treasureNumber=<%= request.getAttribute("treasureNumber") %>">Take it</a>
</body></html>
