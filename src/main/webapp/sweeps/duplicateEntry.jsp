<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>You have already entered today</h1><html:errors/>
</body></html>
