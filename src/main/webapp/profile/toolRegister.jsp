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
<logic:present name="userPreferenceGroupList" scope="session">
<logic:iterate id="group" name="userPreferenceGroupList" scope="session" type="com.zalvedex.preferences.bean.UserPreferenceGroup">
<fieldset><legend><bean:write name="group" property="name"/></legend>
<logic:iterate id="member" name="group" property="memberPreferences" type="com.zalvedex.preferences.bean.UserPreferenceGroupMember">
<label><html:multibox property="preferences"><%= member.getUserPreference().getUserPreferenceId() %></html:multibox>
<bean:write name="member" property="userPreference.description"/></label><br/>
</logic:iterate></fieldset>
</logic:iterate>
</logic:present>
<input type="submit" value="Register"/>
</html:form>
</body></html>
