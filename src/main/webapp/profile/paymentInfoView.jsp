<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Your payment details</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<p><bean:write name="currentPaymentInfoForm" property="cardTypeName" ignore="true"/> <bean:write name="currentPaymentInfoForm" property="cardNumber" ignore="true"/>,
<bean:write name="currentPaymentInfoForm" property="nameOnCard" ignore="true"/>, expires <bean:write name="currentPaymentInfoForm" property="expiryMonth" ignore="true"/>/<bean:write name="currentPaymentInfoForm" property="expiryYear" ignore="true"/></p>
<logic:present name="purchaseChoice" scope="session"><p><a href="/processGatedContentOrder.do">Place your order</a></p></logic:present>
</body></html>
