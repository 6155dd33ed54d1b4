<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Your details</title></head><body>
<h1>Your details</h1>
<div class="errors"><html:errors/></div>
<html:form action="/rDYFConfirmOrder">
<h2>Billing address</h2>
<p>First name <html:text property="billFirstName"/> Last name <html:text property="billLastName"/></p>
<p>Address <html:text property="billAddress1"/> <html:text property="billAddress2"/></p>
<p>City <html:text property="billCity"/> State <html:text property="billState" size="2"/> Zip code <html:text property="billPostalCode" size="10"/></p>
<p>E-mail <html:text property="billEmailAddress"/> Phone <html:text property="billPhone"/></p>
<h2>Shipping address</h2>
<p><html:checkbox property="sameAsBilling"/> same as billing</p>
<p>First name <html:text property="shipFirstName"/> Last name <html:text property="shipLastName"/></p>
<p>Address <html:text property="shipAddress1"/> <html:text property="shipAddress2"/></p>
<p>City <html:text property="shipCity"/> State <html:text property="shipState" size="2"/> Zip code <html:text property="shipPostalCode" size="10"/></p>
<p>Catalog code <html:text property="catalogCodeUserEntry" size="2"/></p>
<logic:iterate id="group" name="userPreferenceGroupList" scope="session"><logic:iterate id="member" name="group" property="memberPreferences"><p><html:multibox property="preferences"><bean:write name="member" property="userPreference.userPreferenceId"/></html:multibox> <bean:write name="member" property="userPreference.userPreferenceName"/></p></logic:iterate></logic:iterate>
<h2>Payment</h2>
<p>Card type <html:select property="creditCardTypeId"><logic:iterate id="type" name="creditCardTypesList" scope="session">
  <option value="<bean:write name="type" property="creditCarTypeId"/>"><bean:write name="type" property="name"/></option></logic:iterate></html:select></p>
<p>Name on card <html:text property="nameOnCard"/> Number <html:text property="creditCardNumber"/> Security code <html:text property="securityCode" size="4"/></p>
<p>Expires <html:select property="expMonth"><html:options collection="months" property="value" labelProperty="label"/></html:select>
   <html:select property="expYear"><html:options collection="years" property="value" labelProperty="label"/></html:select></p>
<input type="submit" value="Continue"/>
</html:form>
</body></html>
