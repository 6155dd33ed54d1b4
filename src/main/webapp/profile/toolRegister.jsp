<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Register for the tool</h1>
<html:errors/>
<html:form action="/saveEUFOTToolRegistrationForm">
First name: <html:text property="firstName"/><br/>
Email address: <html:text property="emailAddress"/><br/>
<html:hidden property="sourceId"/>
<input type="submit" value="Register"/>
</html:form>
</body></html>
