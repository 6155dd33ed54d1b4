<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Change your address</title></head><body>
<h1>Change your address</h1>
<div class="errors"><html:errors/><logic:present name="baseErrors" scope="session"><html:errors name="baseErrors"/></logic:present></div>
<html:form action="/changeAddress">
<logic:notPresent name="account" scope="session">
<h2>Current address</h2>
<p>Magazine <html:select property="productId"><option value="-1">Choose</option><logic:iterate id="product" name="products" scope="session">
  <option value="<bean:write name="product" property="productId"/>"><bean:write name="product" property="title" ignore="true"/></option></logic:iterate></html:select>
   Account number <html:text property="accountNumber"/></p>
<p>Name <html:text property="currentFirstName"/> <html:text property="currentLastName"/></p>
<p>Address <html:text property="currentAddress1"/> <html:text property="currentAddress2"/> City <html:text property="currentCity"/></p>
<p>State <html:select property="currentState"><html:options collection="states" property="stateAbbreviation" labelProperty="stateName"/></html:select>
   Country <html:select property="currentCountry"><html:options collection="countries" property="countryId" labelProperty="countryName"/></html:select>
   Zip code <html:text property="currentPostalCode"/> Phone <html:text property="currentPhone"/></p>
</logic:notPresent>
<h2>New address</h2>
<p>Name <html:text property="newFirstName"/> <html:text property="newLastName"/></p>
<p>Address <html:text property="newAddress1"/> <html:text property="newAddress2"/> City <html:text property="newCity"/></p>
<p>State <html:select property="newState"><html:options collection="states" property="stateAbbreviation" labelProperty="stateName"/></html:select>
   Country <html:select property="newCountry"><html:options collection="countries" property="countryId" labelProperty="countryName"/></html:select>
   Zip code <html:text property="newPostalCode"/> Phone <html:text property="newPhone"/></p>
<p>From <html:select property="addressEffectiveMonth"><html:options collection="months" property="value" labelProperty="label"/></html:select>
   <html:select property="addressEffectiveDay"><html:options collection="days" property="value" labelProperty="label"/></html:select>
   <html:select property="addressEffectiveYear"><html:options collection="years" property="value" labelProperty="label"/></html:select></p>
<p>E-mail <html:text property="emailAddress"/></p>
<logic:iterate id="group" name="userPreferenceGroupList" scope="session"><logic:iterate id="member" name="group" property="memberPreferences"><p><html:multibox property="preferences"><bean:write name="member" property="userPreference.userPreferenceId"/></html:multibox> <bean:write name="member" property="userPreference.userPreferenceName"/></p></logic:iterate></logic:iterate>
<input type="submit" value="Change my address"/>
</html:form>
</body></html>
