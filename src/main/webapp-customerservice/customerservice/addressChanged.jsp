<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><head><title>Customer service</title></head><body>
<h1>Your address is changed</h1>
<p>From <span id="effectiveDate"><bean:write name="confirmation" property="effectiveDate" format="MM/dd/yyyy"/></span> we will send to:</p>
<p id="newAddress"><bean:write name="newAddress" property="firstName" scope="session"/> <bean:write name="newAddress" property="lastName" scope="session"/><br/>
   <bean:write name="newAddress" property="address1" scope="session"/> <bean:write name="newAddress" property="address2" scope="session" ignore="true"/><br/>
   <bean:write name="newAddress" property="city" scope="session"/>, <bean:write name="newAddress" property="state" scope="session"/> <bean:write name="newAddress" property="postalCode" scope="session"/></p>
<p>Instead of: <bean:write name="confirmation" property="oldAddress.address1"/>, <bean:write name="confirmation" property="oldAddress.city"/></p>
<p><a href="landing.do">Customer service</a></p>
</body></html>
