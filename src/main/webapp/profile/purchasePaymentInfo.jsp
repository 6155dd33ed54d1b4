<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>How would you like to pay?</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<html:form action="/savePaymentInfo">
Card type: <html:select property="cardType"><html:option value="1">Visa</html:option><html:option value="2">MasterCard</html:option><html:option value="3">American Express</html:option></html:select><br/>
Card number: <html:text property="cardNumber"/><br/>
Security code: <html:text property="securityCode"/><br/>
Name on card: <html:text property="nameOnCard"/><br/>
Expires: <html:text property="expiryMonth" size="2"/>/<html:text property="expiryYear" size="4"/><br/>
<html:submit value="Save"/>
</html:form>
</body></html>
