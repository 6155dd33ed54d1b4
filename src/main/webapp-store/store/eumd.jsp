<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><head><title>Store</title></head><body>
<p id="eumd">Thank you: <bean:write name="eumdForm" property="email"/> will hear from us.</p>
<p><a href="cart.do">Cart</a></p>
</body></html>
