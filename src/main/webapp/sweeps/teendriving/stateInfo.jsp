<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Teen driving laws</h1>
<% List states = (List) request.getAttribute("sortedList"); if (states != null) for (Iterator i = states.iterator(); i.hasNext();) { %>
<p><%= i.next() %></p><% } %>
<p><%= request.getAttribute("state") == null ? "" : request.getAttribute("state") %></p>
</body></html>
