<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Register</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<html:form action="/rdSavePurchaseRegister">
Login name: <html:text property="username"/><br/>
Password: <html:password property="password"/><br/>
Confirm password: <html:password property="confirmPassword"/><br/>
Email address: <html:text property="emailAddress"/><br/>
Hint question: <html:text property="hintQuestion"/><br/>
Hint answer: <html:text property="hintAnswer"/><br/>
<% Object shown = request.getAttribute("rdProfileRegisterForm");
   if (shown == null) shown = request.getAttribute("profileRegisterChoiceForm"); %>
<input type="hidden" name="sourceId" value="<%= shown == null ? "" : String.valueOf(((com.zalvedex.preferences.business.UserPreferenceForm) shown).getSourceId()) %>"/>
<html:hidden property="choice"/>
<logic:present name="userPreferenceGroupList" scope="session">
<logic:iterate id="group" name="userPreferenceGroupList" scope="session" type="com.zalvedex.preferences.bean.UserPreferenceGroup">
<fieldset><legend><bean:write name="group" property="name"/></legend>
<logic:iterate id="member" name="group" property="memberPreferences" type="com.zalvedex.preferences.bean.UserPreferenceGroupMember">
<label><html:multibox property="preferences"><%= member.getUserPreference().getUserPreferenceId() %></html:multibox>
<bean:write name="member" property="userPreference.description"/></label><br/>
</logic:iterate></fieldset>
</logic:iterate>
</logic:present>
<html:submit value="Register"/>
</html:form>
</body></html>
