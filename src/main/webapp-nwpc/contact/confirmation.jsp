<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>Registration of <%= ((Student) request.getAttribute("student")).getFirstName() %></h1>
<p>State: <%= request.getAttribute("stateName") %>; parent login <%= request.getAttribute("password") == null ? "" : ((Parent) request.getAttribute("parent")).getParentId() %></p>
</body></html>
