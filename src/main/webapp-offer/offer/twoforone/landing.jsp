<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- The landing page of a two-for-one package: the payer and two gift recipients. --%>
<html><head><title><bean:write name="rootOfferPackage" property="name" scope="session"/></title></head><body>
<h1 id="package"><bean:write name="rootOfferPackage" property="name" scope="session"/></h1>
<div id="errors"><html:errors/><logic:present name="baseErrors" scope="session"><html:errors name="baseErrors"/></logic:present></div>
<form method="post" action="<%= request.getContextPath() %>/twoforone/createTwoRecipient.do">
  <input type="hidden" name="currentOfferPackageRelationType" value="root"/>
  <input type="hidden" name="quantity" value="1"/>
  <logic:present name="twoForOneLandingOfferForm">
  <p>Your name <input type="text" name="billFirstName" value="<bean:write name="twoForOneLandingOfferForm" property="billFirstName" ignore="true"/>"/>
    <input type="text" name="billLastName" value="<bean:write name="twoForOneLandingOfferForm" property="billLastName" ignore="true"/>"/></p>
  </logic:present>
  <logic:notPresent name="twoForOneLandingOfferForm">
  <p>Your name <input type="text" name="billFirstName"/> <input type="text" name="billLastName"/></p>
  </logic:notPresent>
  <p>Address <input type="text" name="billAddress1"/> <input type="text" name="billAddress2"/> City <input type="text" name="billCity"/>
    State <input type="text" name="billState"/> Zip <input type="text" name="billPostalCode"/></p>
  <p>E-mail <input type="text" name="billEmailAddress"/></p>
  <p>Gift 1 <input type="text" name="shipFirstNameA"/> <input type="text" name="shipLastNameA"/> <input type="text" name="shipAddress1A"/>
    <input type="text" name="shipCityA"/> <input type="text" name="shipStateA"/> <input type="text" name="shipPostalCodeA"/></p>
  <p>Gift 2 <input type="text" name="shipFirstNameB"/> <input type="text" name="shipLastNameB"/> <input type="text" name="shipAddress1B"/>
    <input type="text" name="shipCityB"/> <input type="text" name="shipStateB"/> <input type="text" name="shipPostalCodeB"/></p>
  <p><input type="radio" name="paymentType" value="1"/> Bill me <input type="radio" name="paymentType" value="2"/> Credit card
    <input type="text" name="creditCardTypeId"/> <input type="text" name="creditCardNumber"/> <input type="text" name="nameOnCard"/>
    <input type="text" name="expMonth"/> <input type="text" name="expYear"/> <input type="text" name="securityCode"/></p>
  <input type="image" name="createOrder" src="<%= request.getContextPath() %>/images/order.gif" alt="Order"/>
</form>
</body></html>
