<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Thank you</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<logic:present name="emailAddress"><p>For <bean:write name="emailAddress"/></p></logic:present>
<logic:present name="optStatTransId" scope="session"><p>Your request number: <bean:write name="optStatTransId" scope="session"/></p></logic:present>
<logic:present name="userOptedInPreferences"><p>Signed up for:</p><ul><logic:iterate id="p" name="userOptedInPreferences"><li class="in"><bean:write name="p" property="description"/></li></logic:iterate></ul></logic:present>
<logic:present name="userOptedOutPreferences"><p>No longer receiving:</p><ul><logic:iterate id="p" name="userOptedOutPreferences"><li class="out"><bean:write name="p" property="description"/></li></logic:iterate></ul></logic:present>
</body></html>
