<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Pay your bill</title></head><body>
<h1>Pay your bill</h1>
<div class="errors"><html:errors/><logic:present name="baseErrors" scope="session"><html:errors name="baseErrors"/></logic:present></div>
<p>Balance <span id="balance"><bean:write name="account" property="accountBalance" scope="session" ignore="true"/></span></p>
<html:form action="/payment">
<p><html:radio property="paymentType" value="0"/> this subscription <html:radio property="paymentType" value="1"/> everything I owe</p>
<p>Card type <html:select property="cardType"><html:option value="1">MasterCard</html:option><html:option value="2">Visa</html:option><html:option value="3">Discover</html:option><html:option value="4">American Express</html:option></html:select></p>
<p>Name on card <html:text property="nameOnCard"/> Number <html:text property="cardNumber"/>
   Expires <html:text property="expMonth" size="2"/>/<html:text property="expYear" size="2"/></p>
<p>E-mail <html:text property="emailAddress"/></p>
<logic:iterate id="group" name="userPreferenceGroupList" scope="session"><logic:iterate id="member" name="group" property="memberPreferences"><p><html:multibox property="preferences"><bean:write name="member" property="userPreference.userPreferenceId"/></html:multibox> <bean:write name="member" property="userPreference.userPreferenceName"/></p></logic:iterate></logic:iterate>
<input type="submit" value="Pay"/>
</html:form>
</body></html>
