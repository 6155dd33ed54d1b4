<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Instant win sweepstakes</h1><html:errors/><p><%= session.getAttribute("errorMessage") == null ? "" : session.getAttribute("errorMessage") %></p>
</body></html>
