<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>E-mail us</title></head><body>
<h1>E-mail us</h1>
<div class="errors"><html:errors/><logic:present name="baseErrors" scope="session"><html:errors name="baseErrors"/></logic:present></div>
<html:form action="/email">
<logic:notPresent name="account" scope="session">
<p>Account number <input type="text" name="accountNumber"/></p>
<p>Name <input type="text" name="firstName"/> <input type="text" name="lastName"/></p>
<p>Address <input type="text" name="address1"/> <input type="text" name="address2"/> City <input type="text" name="city"/></p>
<p>State <select name="state"><logic:iterate id="state" name="states" scope="session"><option value="<bean:write name="state" property="stateAbbreviation"/>"><bean:write name="state" property="stateName"/></option></logic:iterate></select>
   Zip code <input type="text" name="zip"/></p>
</logic:notPresent>
<p>About <select name="reason"><option value="Subscription">My subscription</option><option value="Billing">My bill</option><option value="Other">Something else</option></select></p>
<p>E-mail <html:text property="emailAddress"/></p>
<p><textarea name="comments" rows="5" cols="60"></textarea></p>
<logic:iterate id="group" name="userPreferenceGroupList" scope="session"><logic:iterate id="member" name="group" property="memberPreferences"><p><html:multibox property="preferences"><bean:write name="member" property="userPreference.userPreferenceId"/></html:multibox> <bean:write name="member" property="userPreference.userPreferenceName"/></p></logic:iterate></logic:iterate>
<input type="submit" value="Send"/>
</html:form>
</body></html>
