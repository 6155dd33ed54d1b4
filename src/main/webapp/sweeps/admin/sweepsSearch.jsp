<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.sweeps.bean.SweepsEntryPoint" %>
<html><body>
<h1>Sweepstakes entry points</h1>
<form action="getSweepsByName.do">Name <input name="description"/> <input type="submit" value="Search"/></form>
<form action="getSweepsById.do">Id <input name="sweepsEntryPointId"/> from <input name="startDate"/> to <input name="endDate"/>
  (MM/dd/yy) <input type="submit" value="Count entries"/></form>
<% if (request.getParameter("sweepsEntryPointId") != null) { %><p>No entry point <%= request.getParameter("sweepsEntryPointId") %></p><% } %>
<% List seps = (List) session.getAttribute("sepList");
   if (seps != null) { %>
<table><tr><th>Id</th><th>Landing page</th><th>Description</th><th>Active</th><th>Frequency</th></tr>
<% for (Iterator i = seps.iterator(); i.hasNext();) { SweepsEntryPoint sep = (SweepsEntryPoint) i.next(); %>
<tr><td><%= sep.getSweepsEntryPointId() %></td><td><%= sep.getSweepsLandingPageId() %></td><td><%= sep.getDescription() %></td>
<td><%= sep.getActive() %></td><td><%= sep.getFrequency() %></td></tr>
<% } %></table>
<% } %>
</body></html>
