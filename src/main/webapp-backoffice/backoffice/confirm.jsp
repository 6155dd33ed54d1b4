<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Customer care order</title></head><body>
<h1>Order</h1>
<p>Order number <span id="orderId"><bean:write name="order.orderId" scope="session" ignore="true"/></span></p>
<logic:present name="order.errors" scope="session"><ul id="errors"><logic:iterate id="error" name="order.errors" scope="session"><li><bean:write name="error"/></li></logic:iterate></ul></logic:present>
<p><a href="order.do">New order</a></p>
</body></html>
