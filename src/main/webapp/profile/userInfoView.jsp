<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Your login details</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<bean:define id="shown" name="org.apache.struts.action.mapping.instance" property="name" type="java.lang.String"/>
<p>Login name: <bean:write name="<%= shown %>" property="username" ignore="true"/><br/>
Email address: <bean:write name="<%= shown %>" property="emailAddress" ignore="true"/><br/>
Hint question: <bean:write name="<%= shown %>" property="hintQuestion" ignore="true"/>
<logic:present name="rdProfileUserInfoForm"><br/>Reader's Digest subscriber: <bean:write name="rdProfileUserInfoForm" property="rdSubscriber" ignore="true"/></logic:present></p>
</body></html>
