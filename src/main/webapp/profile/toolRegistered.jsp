<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>You can now use the tool</h1>
<p>Thank you for registering, <bean:write name="toolRegisterForm" property="firstName" ignore="true"/> (<bean:write name="toolRegisterForm" property="emailAddress" ignore="true"/>).</p>
</body></html>
