<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Music download</h1>
<html:errors/>
<% if ("1".equals(request.getAttribute("validationFlag"))) { %><p>Your download is ready.</p><% } %>
<html:form action="/musicDownloadEmailValidation">E-mail <html:text property="emailId"/> <html:submit value="Download"/></html:form>
</body></html>
