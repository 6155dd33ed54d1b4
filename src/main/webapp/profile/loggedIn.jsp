<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Welcome back</h1>
<logic:present name="sessionProfile" scope="session"><p>Member: <bean:write name="sessionProfile" property="memberName" scope="session"/> (<bean:write name="sessionProfile" property="emailAddress" scope="session" ignore="true"/>)</p></logic:present>
</body></html>
