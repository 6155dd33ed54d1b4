<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Vacation sweepstakes</h1>
<logic:present name="profileBean" scope="session"><p>Welcome, <bean:write name="profileBean" property="firstName" scope="session"/></p></logic:present>
<a href="sweepProcess.do">Enter and give a gift</a>
</body></html>
