<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Sign up</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<logic:present name="userPreference" scope="session"><p><bean:write name="userPreference" property="userPreference.description" scope="session"/></p></logic:present>
<html:form action="/collectSinglePreference">
First name: <html:text property="firstname"/><br/>
Email address: <html:text property="emailAddress"/><br/>
<html:hidden property="sourceId"/>
<logic:present name="userPreference" scope="session"><label><html:multibox property="preferences"><bean:write name="userPreference" property="userPreference.userPreferenceId" scope="session"/></html:multibox> Yes, sign me up</label><br/></logic:present>
<html:submit value="Sign up"/>
</html:form>
</body></html>
