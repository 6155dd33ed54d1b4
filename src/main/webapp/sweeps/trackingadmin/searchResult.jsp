<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.trackingadmin.bean.*" %>
<html><body>
<h1>Tracking admin: search</h1>
<form action="searchTrkid.do" method="post">
  Id <input name="id"/> Name <input name="name"/> Description <input name="description"/>
  <input type="submit" value="Search tracking ids"/>
  <input type="submit" value="Search link ids" onclick="this.form.action='searchLid.do'"/>
</form>
<table>
<tr><th>Id</th><th>Name</th><th>Description</th><th>TeamSite files</th></tr>
<% Collection results = (Collection) request.getAttribute("searchResult");
   for (Iterator i = results.iterator(); i.hasNext();) {
       SearchItem item = (SearchItem) i.next(); %>
<tr><td><%= item.getId() %></td><td><%= item.getName() %></td><td><%= item.getDescription() %></td>
<td><% for (Iterator f = item.getTeamsiteFiles().iterator(); f.hasNext();) {
         TeamsiteFile file = (TeamsiteFile) f.next(); %><%= file.getArea() %>:<%= file.getPath() %> <% } %></td></tr>
<% } %>
</table>
<p><%= results.size() %> found</p>
</body></html>
