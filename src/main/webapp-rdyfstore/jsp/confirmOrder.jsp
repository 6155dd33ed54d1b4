<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Confirm your order</title></head><body>
<h1>Confirm your order</h1>
<div class="errors"><html:errors/></div>
<p>Bill to <bean:write name="rDYFCustInfoForm" property="billFirstName" scope="session"/> <bean:write name="rDYFCustInfoForm" property="billLastName" scope="session"/>,
   <bean:write name="rDYFCustInfoForm" property="billAddress1" scope="session"/>, <bean:write name="rDYFCustInfoForm" property="billCity" scope="session"/></p>
<p>Ship to <bean:write name="rDYFCustInfoForm" property="shipFirstName" scope="session"/> <bean:write name="rDYFCustInfoForm" property="shipLastName" scope="session"/>,
   <bean:write name="rDYFCustInfoForm" property="shipAddress1" scope="session"/>, <bean:write name="rDYFCustInfoForm" property="shipCity" scope="session"/></p>
<p>Paid by <span id="cardType"><bean:write name="rDYFCustInfoForm" property="creditCardType" scope="session" ignore="true"/></span>,
   catalog <span id="catalogCode"><bean:write name="rDYFCustInfoForm" property="catalogCode" scope="session" ignore="true"/></span></p>
<p>Subtotal <bean:write name="cartTotal" scope="session" ignore="true"/> Shipping <bean:write name="shipping" scope="session" ignore="true"/>
   Total <span id="orderTotal"><bean:write name="orderTotal" scope="session" ignore="true"/></span></p>
<form action="rDYFOrderDispatch.do" method="post"><input type="hidden" name="payment" value="444"/>
<input type="image" name="submitOrder" alt="Place order"/> <input type="image" name="changeOrder" alt="Change"/></form>
</body></html>
