<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Thank you</title></head><body>
<h1>Thank you for your order</h1>
<p>Order number <span id="orderId"><bean:write name="orderId" ignore="true"/></span>, total <span id="cost"><bean:write name="cost" ignore="true"/></span></p>
<logic:present name="orders" scope="session"><table id="orders">
<logic:iterate id="order" name="orders" scope="session"><tr class="order"><td><bean:write name="order" property="offerPackageRelationType"/></td>
<td class="total"><bean:write name="order" property="orderTotal"/></td><td class="payment"><bean:write name="order" property="billingProfile.paymentType"/></td>
<td><logic:iterate id="ship" name="order" property="shippingProfiles"><span class="recipient"><bean:write name="ship" property="firstName"/> <bean:write name="ship" property="lastName"/></span> </logic:iterate></td></tr>
</logic:iterate></table></logic:present>
</body></html>
