<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>This page is not for your account</h1><p><a href="logout.do">Log out</a></p>
</body></html>
