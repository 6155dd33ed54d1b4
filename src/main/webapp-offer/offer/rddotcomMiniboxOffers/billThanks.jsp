<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- The minibox offer's bill-me order is placed; the reader may pay for it now by card. --%>
<html><head><title>Thank you</title></head><body>
<h1>Thank you for your order</h1>
<div id="errors"><html:errors/><logic:present name="baseErrors" scope="session"><html:errors name="baseErrors"/></logic:present></div>
<logic:present name="orders" scope="session"><table id="orders">
<logic:iterate id="order" name="orders" scope="session"><tr class="order"><td><bean:write name="order" property="offerPackageRelationType"/></td>
<td class="total"><bean:write name="order" property="orderTotal"/></td><td class="payment"><bean:write name="order" property="billingProfile.paymentType"/></td></tr>
</logic:iterate></table></logic:present>
<html:form action="/rddotcomMiniboxOffers/miniBoxDispatch"><h2>Pay now by card</h2>
  <input type="hidden" name="quantity" value="1"/>
  <p>Your name <html:text property="billFirstName"/> <html:text property="billLastName"/></p>
  <p>Address <html:text property="billAddress1"/> <html:text property="billAddress2"/> City <html:text property="billCity"/>
    State <html:text property="billState"/> Zip <html:text property="billPostalCode"/> E-mail <html:text property="billEmailAddress"/></p>
  <p>Card <html:text property="creditCardTypeId"/> <html:text property="creditCardNumber"/> <html:text property="nameOnCard"/>
    <html:text property="expMonth"/> <html:text property="expYear"/> <html:text property="securityCode"/></p>
  <input type="image" name="updateOrder" src="<%= request.getContextPath() %>/images/pay.gif" alt="Pay now"/>
</html:form>
</body></html>
