<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Vacation sweepstakes: give a gift</h1><html:errors/>
<html:form action="/vacationSweepsGiftSubmit"><html:hidden property="sourceId"/> <html:hidden property="trkid"/>
First name <html:text property="firstName"/> Last name <html:text property="lastName"/> E-mail <html:text property="emailAddress"/>
Address <html:text property="address1"/> <html:text property="address2"/> City <html:text property="city"/>
State <html:text property="subdivisionCode"/> Zip <html:text property="postalCode"/>
<logic:present name="userPreferenceGroupList" scope="session">
<logic:iterate id="group" name="userPreferenceGroupList" scope="session" type="com.zalvedex.preferences.bean.UserPreferenceGroup">
<fieldset><legend><bean:write name="group" property="name"/></legend>
<logic:iterate id="member" name="group" property="memberPreferences" type="com.zalvedex.preferences.bean.UserPreferenceGroupMember">
<label><html:multibox property="preferences"><%= member.getUserPreference().getUserPreferenceId() %></html:multibox>
<bean:write name="member" property="userPreference.description"/></label>
</logic:iterate></fieldset>
</logic:iterate>
</logic:present>
<html:submit value="Enter"/></html:form>
</body></html>
