<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Pick your prizes</h1><p>Today: <%= request.getAttribute("dailyDIYprize") %> (<%= request.getAttribute("dailyDIYdate") %>)</p>
</body></html>
