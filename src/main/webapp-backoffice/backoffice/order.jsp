<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Customer care order</title></head><body>
<h1>New order</h1>
<html:form action="/orderSubmit">
<p>Transaction <html:select property="transactionTypeId"><html:option value="2">Sale</html:option><html:option value="9">Authorization</html:option><html:option value="5">Credit</html:option></html:select>
   Amount <html:text property="amount"/> Division
   <logic:present name="DIVISION.LOOKUP" scope="session"><html:select property="divisionId"><html:options collection="DIVISION.LOOKUP" property="value" labelProperty="label"/></html:select></logic:present>
   Channel <html:text property="fulfillmentChannelId"/></p>
<p>Bill to <html:text property="billingFirstName"/> <html:text property="billingLastName"/> <html:text property="billingAddress1"/>
   <html:text property="billingCity"/> <html:text property="billingState"/> <html:text property="billingPostalCode"/> <html:text property="billingCountry"/>
   <html:checkbox property="billingIsShipping"/> ship to the same address</p>
<p>Card <html:select property="creditCardTypeId"><html:option value="2">Visa</html:option><html:option value="1">MasterCard</html:option></html:select>
   <html:text property="nameOnCard"/> <html:text property="cardNumber"/> <html:text property="expMonth"/>/<html:text property="expYear"/>
   <html:text property="securityCode"/></p>
<p>Comments <html:text property="comments"/> <html:submit value="Place order"/></p>
</html:form>
</body></html>
