<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Your login details</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<p>Login name: <bean:write name="profileUserInfoForm" property="username" ignore="true"/><br/>
Email address: <bean:write name="profileUserInfoForm" property="emailAddress" ignore="true"/><br/>
Hint question: <bean:write name="profileUserInfoForm" property="hintQuestion" ignore="true"/></p>
</body></html>
