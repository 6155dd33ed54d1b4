<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/store.tld" prefix="store" %>
<html><head><title>Checkout</title></head><body>
<h1>Checkout</h1>
<div class="errors"><html:errors/>
<logic:present name="errorMsg" scope="request"><logic:iterate id="msg" name="errorMsg" scope="request"><p><bean:write name="msg"/></p></logic:iterate></logic:present></div>
<form action="order.do" method="post">
<h2>Billing address</h2>
<logic:iterate id="field" name="billingFormFields" scope="session">
  <p><bean:write name="field" property="label"/>: <input type="text" name="<bean:write name="field" property="name"/>" value="<bean:write name="field" property="value" ignore="true"/>"/></p>
</logic:iterate>
<h2>Shipping address</h2>
<p><input type="checkbox" name="isShippingBilling" value="true" checked="checked"/> same as billing</p>
<logic:iterate id="field" name="shippingFormFields" scope="session">
  <p><bean:write name="field" property="label"/>: <input type="text" name="<bean:write name="field" property="name"/>"/></p>
</logic:iterate>
<h2>Payment</h2>
<logic:iterate id="method" name="paymentTypes" scope="session">
<p><input type="radio" name="payment" value="<bean:write name="method" property="paymentMethodId"/>"<logic:equal name="method" property="defaultPaymentMethodYesNo" value="true"> checked="checked"</logic:equal>/> <bean:write name="method" property="descriptionLocal"/>
<logic:equal name="method" property="installmentsYesNo" value="true">
   <input type="radio" name="installment<bean:write name="method" property="paymentMethodId"/>" value="1" checked="checked"/> <bean:message key="billing.payment.full"/>
   <input type="radio" name="installment<bean:write name="method" property="paymentMethodId"/>" value="2"/> <bean:message key="billing.payment.installments"/></logic:equal>
<logic:notEqual name="method" property="installmentsYesNo" value="true"><input type="hidden" name="installment<bean:write name="method" property="paymentMethodId"/>" value="1"/></logic:notEqual></p>
</logic:iterate>
<p>Card type: <select name="creditCardType"><logic:iterate id="type" name="creditCardTypesList" scope="session">
  <option value="<bean:write name="type" property="creditCarTypeId"/>"><bean:write name="type" property="name"/></option></logic:iterate></select></p>
<p>Name on card: <input type="text" name="nameOnCard"/> Number: <input type="text" name="creditCardNumber"/>
   Expires: <input type="text" size="2" name="expirationMonth"/>/<input type="text" size="4" name="expirationYear"/></p>
<p><bean:message key="orderForm.directDebit.displayname"/>: <bean:message key="orderForm.bankAccountName"/> <input type="text" name="bankAccountName"/>
   <bean:message key="orderForm.bankAccountNumber"/> <input type="text" name="bankAccountNumber"/> <bean:message key="orderForm.bankName"/> <input type="text" name="bankName"/>
   <bean:message key="orderForm.bankCode"/> <input type="text" name="bankCode"/> Bank location <input type="text" name="bankLocation"/>
   Country code <input type="text" size="2" name="countryCode"/></p>
<store:optout><p><input type="checkbox" name="optOutCheck" value="Y"/> No more offers from us
   <input type="checkbox" name="optOutCheckPartner" value="Y"/> No offers from our partners</p></store:optout>
<input type="submit" name="method" value="<bean:message key="orderForm.submit"/>"/>
<input type="submit" name="method" value="<bean:message key="orderForm.update"/>"/>
</form>
</body></html>
