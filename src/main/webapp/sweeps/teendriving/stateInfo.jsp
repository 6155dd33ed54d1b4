<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.rd.teendriving.StateInfo" %>
<html><body>
<h1>Teen driving laws</h1>
<table><tr><th>State</th><th>Deaths per 100k</th><th>DUI</th><th>GDL</th><th>Seat belts</th><th>Rank</th></tr>
<% List states = (List) request.getAttribute("sortedList");
   if (states != null) for (Iterator i = states.iterator(); i.hasNext();) { StateInfo s = (StateInfo) i.next(); %>
<tr><td><%= s.getStateName() %></td><td><%= s.getDeathsPer100k() %></td><td><%= s.getDUIRank() %></td><td><%= s.getGDLRank() %></td>
<td><%= s.getSeatBeltsRank() %></td><td><%= s.getTotalRank() %></td></tr>
<% } %></table>
<% StateInfo state = (StateInfo) request.getAttribute("state");
   if (state != null) { %><h2><%= state.getStateName() %>: rank <%= state.getTotalRank() %></h2><% } %>
</body></html>
