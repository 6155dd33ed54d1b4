<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Sorry, something went wrong</h1>
<html:errors/>
<p><%= session.getAttribute("errorMessage") == null ? "" : session.getAttribute("errorMessage") %></p>
</body></html>
