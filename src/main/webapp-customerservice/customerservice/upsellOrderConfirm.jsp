<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><head><title>Customer service</title></head><body>
<h1>Thank you for your order</h1>
<p><span id="title"><bean:write name="title" scope="session"/></span>: <span id="term"><bean:write name="term" scope="session"/></span> issues
   for <span id="price"><bean:write name="price" scope="session"/></span></p>
<p>Order <span id="orderId"><bean:write name="upsellOrder" property="orderId" scope="session"/></span></p>
<p><a href="landing.do">Customer service</a></p>
</body></html>
