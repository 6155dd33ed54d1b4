<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- After an order is created: the orders so far, the upsell and the order button. --%>
<html><head><title>Your order</title></head><body>
<h1>Your order</h1>
<div id="errors"><html:errors/><logic:present name="baseErrors" scope="session"><html:errors name="baseErrors"/></logic:present></div>
<logic:present name="orders" scope="session"><table id="orders">
<logic:iterate id="order" name="orders" scope="session"><tr class="order"><td><bean:write name="order" property="offerPackageRelationType"/></td>
<td class="total"><bean:write name="order" property="orderTotal"/></td><td class="payment"><bean:write name="order" property="billingProfile.paymentType"/></td>
<td><logic:iterate id="ship" name="order" property="shippingProfiles"><span class="recipient"><bean:write name="ship" property="firstName"/> <bean:write name="ship" property="lastName"/></span> </logic:iterate></td></tr>
</logic:iterate></table></logic:present>
<form method="post" action="<%= request.getContextPath() %>/commitOrder.do"><input type="submit" value="Place my order"/></form>
</body></html>
