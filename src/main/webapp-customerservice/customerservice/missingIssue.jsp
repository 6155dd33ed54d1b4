<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Report a missing issue</title></head><body>
<h1>Report a missing issue</h1>
<div class="errors"><html:errors/><logic:present name="baseErrors" scope="session"><html:errors name="baseErrors"/></logic:present></div>
<html:form action="/reportMissingIssue">
<p>Issue <select name="issue"><logic:iterate id="entry" name="schedule" scope="request">
  <option value="<bean:write name="entry" property="issue"/> <bean:write name="entry" property="lateYear"/>"><bean:write name="entry" property="issue"/> <bean:write name="entry" property="lateYear"/></option></logic:iterate></select></p>
<p>Reason <html:select property="reason"><html:option value="1">It never came</html:option><html:option value="2">It came damaged</html:option></html:select></p>
<p><html:checkbox property="type" value="replace"/> Send me the issue (else my subscription is extended by one issue)</p>
<p>E-mail <html:text property="emailAddress"/></p>
<logic:iterate id="group" name="userPreferenceGroupList" scope="session"><logic:iterate id="member" name="group" property="memberPreferences"><p><html:multibox property="preferences"><bean:write name="member" property="userPreference.userPreferenceId"/></html:multibox> <bean:write name="member" property="userPreference.userPreferenceName"/></p></logic:iterate></logic:iterate>
<input type="submit" value="Report"/>
</html:form>
</body></html>
