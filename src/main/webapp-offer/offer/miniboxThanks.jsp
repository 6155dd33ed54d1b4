<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/offer.tld" prefix="offer" %>
<html><head><title>Thank you</title></head><body>
<h1>Thank you for your order</h1>
<p>Order number <span id="orderId"><bean:write name="orderId"/></span>, total <span id="cost"><bean:write name="cost"/></span></p>
<p><a id="next" href="<bean:write name="successURL"/>">Continue</a></p>
</body></html>
