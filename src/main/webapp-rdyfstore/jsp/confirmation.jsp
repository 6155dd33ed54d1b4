<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Order confirmation</title></head><body>
<h1>Thank you for your order</h1>
<p>Order <span id="orderId"><bean:write name="orderConfOrderId" scope="request"/></span>,
   confirmation <span id="confirmationId"><bean:write name="orderConfirmation" property="confirmationId" scope="session"/></span></p>
<p>Bill to <bean:write name="orderConfirmation" property="billingFirstName" scope="session"/>
   <bean:write name="orderConfirmation" property="billingLastName" scope="session"/>,
   <bean:write name="orderConfirmation" property="billingAddress1" scope="session"/>,
   <bean:write name="orderConfirmation" property="billingCity" scope="session"/></p>
<logic:present name="cart" scope="request"><logic:iterate id="item" name="cart" property="allCartItem" scope="request">
<p class="item"><bean:write name="item" property="title"/> x <bean:write name="item" property="quantity"/></p></logic:iterate></logic:present>
</body></html>
