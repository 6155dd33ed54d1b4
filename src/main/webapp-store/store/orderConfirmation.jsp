<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/store.tld" prefix="store" %>
<store:getStoreIdCookie/>
<html><head><title>Order confirmation</title></head><body>
<logic:equal parameter="status" value="confirmed"><p id="status">Thank you: your direct debit order is confirmed. A confirmation e-mail is on its way.</p></logic:equal>
<logic:equal parameter="status" value="previouslyConfirmed"><p id="status">This order was already confirmed.</p></logic:equal>
<logic:equal parameter="status" value="error"><p id="status">We could not confirm this order.</p></logic:equal>
<logic:present name="storeid" scope="request"><p><a href="storeLanding.do?storeid=<bean:write name="storeid" scope="request"/>">Back to the store</a></p></logic:present>
</body></html>
