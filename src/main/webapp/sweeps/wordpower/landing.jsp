<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Word Power</h1><p>Price <%= request.getAttribute("productPrice") %></p>
<p id="available"><%= Boolean.TRUE.equals(request.getAttribute("isSerialCodeAvailable")) ? "Serial codes available" : "Sold out: no serial code left" %></p>
<% if (request.getAttribute("defaultTrackingId") != null) { %><p>Tracking id <%= request.getAttribute("defaultTrackingId") %></p><% } %>
</body></html>
