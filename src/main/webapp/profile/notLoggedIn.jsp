<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Please log in</h1>
<p>You need to log in to see this page; you will be brought back to <%= session.getAttribute("preRedirectRequestURL") %>.</p>
</body></html>
